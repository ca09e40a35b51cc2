/*
 * Receives a string result through setRegionResult and a ProvinceBean list through
 * getFullDistrictResult, with failures inherited from FailureCallback.
 */
package app.login.callback;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;

import app.network.api.FailureCallback;

import java.util.List;

public interface RegionView extends FailureCallback{

    void setRegionResult(ObjModeBean<String> objectBean);
    void getFullDistrictResult(ObjModeBean<List<ProvinceBean>> objectBean);

}
