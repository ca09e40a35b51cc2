/*
 * Callback contract that receives the String result of a quote image upload, plus inherited
 * failure reporting.
 */
package app.machine.view;

import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

/**
 * 功能模块:机具图文报价
 * 功能介绍:上传报价图片结果接口View
 */
public interface QuoteImgUploadView extends FailureCallback {
    void uploadQuoteImgResult(ObjModeBean<String> result);
}
