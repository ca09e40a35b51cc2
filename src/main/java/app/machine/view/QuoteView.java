/*
 * Callback contract with one hook for a quote list of MachineBean entries and one for a String
 * shelf operation result that is tagged with a shelfCode.
 */
package app.machine.view;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

/**
 * 功能模块:机具图文报价
 * 功能介绍:我的机具报价结果接口View
 */
public interface QuoteView extends FailureCallback {
    void getMyQuoteListResult(ObjModeBean<BaseResultBean<MachineBean>> result);
    void operateShelfResult(ObjModeBean<String> result,int shelfCode);
}
