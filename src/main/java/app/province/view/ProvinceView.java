/*
 * Receives the province list result from ProvincePresenter; failures arrive through the inherited
 * FailureCallback method.
 */
package app.province.view;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;

import app.network.api.FailureCallback;

import java.util.List;

public interface ProvinceView extends FailureCallback {
    void getRegionResult(ObjModeBean<List<ProvinceBean>> bean);
}
