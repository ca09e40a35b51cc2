/*
 * Callback contract through which a screen receives the machine city list, with failures reported
 * through the inherited FailureCallback.
 */
package app.machine.view;

import com.melvenia.guokuai.bean.CityBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

import java.util.List;

/**
 * 功能模块:机具图文报价
 * 功能介绍:获取城市列表结果接口View
 */
public interface CityView extends FailureCallback {
    void getMachineCityListResult(ObjModeBean<List<CityBean>> result);
}
