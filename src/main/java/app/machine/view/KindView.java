/*
 * Callback contract through which a screen receives a list of KindBean entries, with failures
 * reported through the inherited FailureCallback.
 */
package app.machine.view;

import com.melvenia.guokuai.bean.KindBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

import java.util.List;

/**
 * 功能模块:机具图文报价
 * 功能介绍:获取机具型号及品牌列表结果接口View
 */
public interface KindView extends FailureCallback {
    void getKindListResult(ObjModeBean<List<KindBean>> result);
}
