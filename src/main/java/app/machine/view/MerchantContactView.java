/*
 * Callback contract that delivers a list of MerchantContactBean entries together with an Id
 * string, with failures going through the inherited FailureCallback.
 */
package app.machine.view;

import com.melvenia.guokuai.bean.MerchantContactBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

import java.util.List;

/**
 * 功能模块:机具图文报价
 * 功能介绍:商户联系人信息结果接口View
 */
public interface MerchantContactView extends FailureCallback {
    void getMachineMerContactResult(ObjModeBean<List<MerchantContactBean>> result,String Id);
}
