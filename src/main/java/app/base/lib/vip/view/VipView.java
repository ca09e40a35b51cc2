package app.base.lib.vip.view;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.PayInfoBean;
import com.melvenia.guokuai.bean.VipConfigBean;

import app.network.api.FailureCallback;

import java.util.List;

/**
 * 会员开通View：价格列表、下单、支付结果校验；失败通过requestFailureWithCode回传请求码
 */
public interface VipView extends FailureCallback {
    /**
     * vipType is the "type" the list was asked for: "1" gold, "2" diamond.
     */
    void getVipConfigResult(ObjModeBean<List<VipConfigBean>> objModeBean, String vipType);
    void openVipResult(ObjModeBean<PayInfoBean> objModeBean);
    void checkVipResult(ObjModeBean<String> objModeBean);
}
