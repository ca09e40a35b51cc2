package app.base.core.wechat.program;

import android.content.Context;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.PayInfoBean;
import com.melvenia.guokuai.bean.PayResultEvent;

import app.base.lib.pay.model.PayResultCode;
import app.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the WeChat SDK calls (mini program launch, WeChat sign-in, WeChat pay); the SDK is
 * not served and WeChat is never installed. Launch and sign-in show the "WeChat not installed"
 * toast and nobody is signed in; pay posts a PayResultEvent with PAY_RESULT_CODE_FAIL, which the
 * pay screens wait for on EventBus.
 */
public class WechatJumper {

    /**
     * Opens a WeChat mini program: launch(programId).
     */
    public static final String programType = "mini_program";
    /**
     * WeChat sign-in, whose code would arrive as a WxLoginEvent: jump().
     */
    public static final String LOGIN_TYPE = "login";

    public Context context;
    /**
     * programType or LOGIN_TYPE; for pay(), the WeChat app id of the order.
     */
    public String type;

    public WechatJumper(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void launch(String programId) {
        CommonUtils.showToastRes(context, R.string.uninstall_wechat);
    }

    public void jump() {
        CommonUtils.showToastRes(context, R.string.uninstall_wechat);
    }

    public void pay(PayInfoBean payInfo) {
        PayResultEvent event = new PayResultEvent();
        event.setStatus(PayResultCode.PAY_RESULT_CODE_FAIL);
        EventBus.getDefault().post(event);
    }
}
