package com.melvenia.guokuai.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Des:Activity基类
 * -----------------------------------------------------------
 * Registers every screen with EventBus for its lifetime: the screens declare @Subscribe handlers
 * but never register themselves.
 */
public class BaseActivity extends AppCompatActivity {

    public Handler baseHandler;

    public BaseActivity getActivity() {
        return this;
    }

    /**
     * 主线程Handler，首次调用时创建
     */
    public Handler getBaseHandler() {
        if (baseHandler == null) {
            baseHandler = new Handler(Looper.getMainLooper());
        }
        return baseHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            // EventBus refuses a class without any @Subscribe method; such a screen receives no
            // events.
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 显示或隐藏软键盘
     *
     * @param show true shows it for the focused view, false hides it
     */
    public void showSoftInput(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = getCurrentFocus();
        if (show) {
            if (focus != null) {
                imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            View view = focus != null ? focus : getWindow().getDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
