/*
 * Shows the launch screen and decides where the app goes next. onCreate finishes at once when the
 * intent only brought an existing task to the front. Otherwise it starts a one-second animation
 * whose end opens MainActivity, but only once the is_first_use preference is false. On first use
 * the protocol dialog shows instead: agreeing stores the flag, runs App's initializers and opens
 * GuideActivity, while declining ends the process.
 */
package com.melvenia.guokuai.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.common.App;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.login.activity.GuideActivity;
import com.microquation.linkedme.android.LinkedME;

import app.util.DialogUtils;
import app.util.SpUtils;
import app.util.StatusBarUtils;
import app.util.CommonUtils;

public class WelcomeActivity extends BaseActivity {

    // 进入首页，并透传启动参数
    private void startMainActivity() {
        Intent main = new Intent(getActivity(), MainActivity.class);

        // Six string extras are copied so MainActivity receives the launch parameters unchanged; a
        // missing extra is passed on as null.
        if (this.getIntent() != null) {
            main.putExtra("id", getIntent().getStringExtra("id"));
            main.putExtra("title", getIntent().getStringExtra("title"));
            main.putExtra("content", getIntent().getStringExtra("content"));
            main.putExtra("icon", getIntent().getStringExtra("icon"));
            main.putExtra("url", getIntent().getStringExtra("url"));
            main.putExtra("type", getIntent().getStringExtra("type"));
        }

        CommonUtils.startActivityWithAnim(this, main);
        // The activity finishes so that back from MainActivity does not return to this screen.
        finish();
    }

    private void startFadeAnimation(View target) {
        // Start and end alpha are both 1, so the view stays opaque and the animation acts as a
        // one-second delay before onAnimationEnd.
        AlphaAnimation animation = new AlphaAnimation(1f, 1f);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is re-read at the end of the animation so the check sees its current
                // value. If the dialog is accepted within that second, finish has already run, and
                // isFinishing keeps MainActivity from also opening.
                final Boolean isFirst = SpUtils.getBoolean(WelcomeActivity.this, "is_first_use", true);
                if (!isFinishing() && !isFirst) {
                    startMainActivity();
                }
            }

        });
        target.startAnimation(animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_welcome, null);
        setContentView(view);

        // 设置通栏
        StatusBarUtils.setTransparent(this);

        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        startFadeAnimation(view);

        final Boolean isFirst = SpUtils.getBoolean(this, "is_first_use", true);
        if (isFirst) {
            try {
                showProtocolDialog();
            } catch (Exception e) {
                startMainActivity();
            }
        }
    }

    public void showProtocolDialog() {
        DialogUtils.getInstance().showProtocolDialog(getActivity(), CommonUtils.buildStyledText(this, getString(R.string.user_protocol_tips)),
                getString(R.string.nonuse), getString(R.string.agree), v -> {
                    System.exit(0);
                    Process.killProcess(Process.myPid());
                }, v -> {
                    // The flag is written first, so the next launch skips the dialog; the App
                    // initializers run only after consent.
                    SpUtils.putBoolean(this, "is_first_use", false);
                    App.instance.initCrashReport();
                    App.instance.initLinkedMe();
                    LinkedME.getInstance().setPrivacyStatus(true);
                    App.instance.initPush();
                    App.instance.initStatistics();
                    App.instance.initShare();
                    App.instance.initWebView();
                    GuideActivity.start(getActivity());
                    finish();
                });
    }
}
