/*
 * Callback contract for quote image results: one hook delivers a BaseResultBean of QuoteImgBean,
 * the other a String delete result with an int type, plus inherited failure reporting.
 */
package app.machine.view;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.QuoteImgBean;

import app.network.api.FailureCallback;

/**
 * 功能模块:机具图文报价
 * 功能介绍:报价图片操作结果接口View
 */
public interface QuoteImgView extends FailureCallback {
    void getQuoteImgResult(ObjModeBean<BaseResultBean<QuoteImgBean>> result);
    void deleteQuoteImgResult(ObjModeBean<String> result,int type);
}
