/*
 * Callback contract with separate hooks for the add result and the update result, each carrying a
 * MachineBean, plus inherited failure reporting.
 */
package app.machine.view;

import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

/**
 * 功能模块:机具图文报价
 * 功能介绍:机具新增/编辑结果接口View
 */
public interface MachineSaveView extends FailureCallback {
    void addMachineResult(ObjModeBean<MachineBean> result);
    void updateMachineResult(ObjModeBean<MachineBean> result);
}
