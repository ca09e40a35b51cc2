/*
 * Callback contract with two hooks: one delivers a MachineContactBean after a fetch, the other a
 * String result after a set, plus inherited failure reporting.
 */
package app.machine.view;

import com.melvenia.guokuai.bean.MachineContactBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

/**
 * 功能模块:机具图文报价
 * 功能介绍:我方联系人信息结果接口View
 */
public interface MachineContactView extends FailureCallback {
    void getMachineContactResult(ObjModeBean<MachineContactBean> result);
    void setMachineContactResult(ObjModeBean<String> result);
}
