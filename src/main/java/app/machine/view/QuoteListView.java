/*
 * Callback contract that delivers a quote list as a BaseResultBean of MachineBean, the same
 * payload type as MachineListView, plus inherited failure reporting.
 */
package app.machine.view;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

/**
 * 功能模块:机具图文报价
 * 功能介绍:获取全城市报价结果接口View
 */
public interface QuoteListView extends FailureCallback {
    void getQuoteListResult(ObjModeBean<BaseResultBean<MachineBean>> result);
}
