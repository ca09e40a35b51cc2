/*
 * Callback contract that delivers a list of KindBean entries; it has the same payload type as
 * KindView but is a separate hook, plus inherited failure reporting.
 */
package app.machine.view;

import com.melvenia.guokuai.bean.KindBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

import java.util.List;

/**
 * 功能模块:机具图文报价
 * 功能介绍:获取商户机品牌型号列表结果接口View
 */
public interface MerchantKindView extends FailureCallback {
    void getMerchantKindListResult(ObjModeBean<List<KindBean>> result);
}
