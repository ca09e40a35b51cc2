package app.common.callback;

import com.melvenia.guokuai.bean.AuthInfoBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;

import app.network.api.FailureCallback;

import java.util.List;

/**
 * Receives the region tree and the certification application result; failures arrive through
 * FailureCallback.
 */
public interface CertApplyView extends FailureCallback {

    void getFullDistrictResult(ObjModeBean<List<ProvinceBean>> objModeBean);

    void applyCertResult(ObjModeBean<AuthInfoBean> objModeBean);
}
