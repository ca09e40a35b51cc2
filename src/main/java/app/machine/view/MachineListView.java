/*
 * Callback contract that delivers a BaseResultBean of MachineBean entries to a screen, with
 * failures going through the inherited FailureCallback.
 */
package app.machine.view;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

/**
 * 功能模块:全民代理
 * 功能介绍:获取机具列表结果接口View
 */
public interface MachineListView extends FailureCallback {
    void getMachineResult(ObjModeBean<BaseResultBean<MachineBean>> result);
}
