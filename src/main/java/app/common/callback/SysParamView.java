/*
 * Callback delivering the system-parameter list to a screen, together with a sharerId string
 * passed alongside it.
 */
package app.common.callback;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SysParamBean;

import app.network.api.FailureCallback;

import java.util.List;

public interface SysParamView extends FailureCallback {
    void getSysParamResult(ObjModeBean<List<SysParamBean>> objModeBean, String sharerId);
}
