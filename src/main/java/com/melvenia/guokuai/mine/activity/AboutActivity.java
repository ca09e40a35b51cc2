/*
 * Shows an about screen whose image comes from the server. On create it sets the title and, when
 * the network is up, asks a SysParamPresenter for the system parameter with code about_gk, showing
 * a loading dialog meanwhile. The presenter answers through the SysParamView callbacks. A failure
 * dismisses the dialog and toasts the message. A success dismisses it and loads the first icon
 * image of the first returned parameter into sdvAbout, sized to the screen width. Views come from
 * ButterKnife, so binding must finish before initView touches them.
 */
package com.melvenia.guokuai.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.common.activity.BaseActivity;

import app.common.callback.SysParamView;
import app.net.service.SysParamPresenter;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.NetworkUtils;
import app.util.ScreenUtils;
import app.util.StatusBarUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutActivity extends BaseActivity implements SysParamView {


    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.sdv_about)
    public SimpleDraweeView sdvAbout;

    private void loadAboutInfo(){
        // When offline nothing happens: no dialog, no request, no message, and the image stays
        // empty.
        if (NetworkUtils.isNetworkAvailable(getActivity())){
            DialogUtils.getInstance().showLoading(getActivity());
            Map<String , String> param = new HashMap<>();
            param.put("code" , "about_gk");
            // Device info is merged into the params before the call, and a fresh presenter is made
            // for each load rather than kept in a field.
            new SysParamPresenter(this).fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity() , param));
        }
    }

    private void initView(){
        tvTitle.setText(R.string.about_gk);
        loadAboutInfo();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        StatusBarUtils.setStatusBar(this);
        // Binding must follow setContentView, which creates the views, and precede initView, which
        // uses tvTitle.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void requestFailureWithCode(int type, String desc) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToast(getActivity() , desc);
    }


    @Override
    public void getSysParamResult(ObjModeBean<List<SysParamBean>> results, String desc) {
        DialogUtils.getInstance().dismissLoading();
        // An empty or missing result only closes the dialog and leaves the image as it was.
        if (results != null && results.getData() != null && results.getData().size() > 0) {
            SysParamBean sysParamBean = results.getData().get(0);
            List<String> images = sysParamBean.getIconImages();
            // A parameter without icon images leaves sdvAbout untouched, and only the first image
            // is ever shown.
            if (images == null || images.size() <= 0){
                return;
            }
            String about = images.get(0);
            ImageLoader.displayImage(sdvAbout , about , R.mipmap.ico_default , ScreenUtils.getInstance().getActivityScreenWidth(AboutActivity.this));
        }
    }
}
