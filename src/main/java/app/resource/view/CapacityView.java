/*
 * Callback with separate result methods for the general capacity list and the list fetched by
 * model; errors come through FailureCallback.
 */
package app.resource.view;

import com.melvenia.guokuai.bean.CapacityBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

import java.util.List;

public interface CapacityView extends FailureCallback {
    void getCapacityResult(ObjModeBean<List<CapacityBean>> bean);
    void getCapacityByModelResult(ObjModeBean<List<CapacityBean>> bean);
}
