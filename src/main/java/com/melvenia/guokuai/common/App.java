package com.melvenia.guokuai.common;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.microquation.linkedme.android.LinkedME;
import com.melvenia.guokuai.push.service.MyPushIntentService;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import org.litepal.LitePal;

import app.util.SpUtils;

/**
 * Des:Application
 * -----------------------------------------------------------
 * Sets up storage and image loading before any screen. The SDKs (push, share, LinkedME,
 * statistics, crash report, WebView) start only once the user has accepted the agreement:
 * WelcomeActivity starts them when the user agrees, and every later launch starts them here.
 */
public class App extends Application {

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 数据库
        LitePal.initialize(this);
        // 图片加载, before any layout with a SimpleDraweeView inflates; Java memory chunks and no
        // native code, since the build has no native libraries
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());

        // 已同意用户协议：照首次同意时的顺序启动SDK
        if (!SpUtils.getBoolean(this, "is_first_use", true)) {
            initCrashReport();
            initLinkedMe();
            LinkedME.getInstance().setPrivacyStatus(true);
            initPush();
            initStatistics();
            initShare();
            initWebView();
        }
    }

    /**
     * 崩溃上报 (no crash-report library in this build)
     */
    public void initCrashReport() {
    }

    /**
     * 深度链接: creates the LinkedME instance; WelcomeActivity and onCreate then set its privacy
     * status
     */
    public void initLinkedMe() {
        LinkedME.getInstance();
    }

    /**
     * 推送: creates the push agent; MainActivity then reports the app start, enables push and binds
     * the user's alias
     */
    public void initPush() {
        PushAgent.getInstance(this).setPushIntentServiceClass(MyPushIntentService.class);
    }

    /**
     * 统计 (no statistics library in this build)
     */
    public void initStatistics() {
    }

    /**
     * 分享: creates the share API instance
     */
    public void initShare() {
        UMShareAPI.get(this);
    }

    /**
     * WebView (no WebView library in this build; the framework WebView needs no set-up)
     */
    public void initWebView() {
    }
}
