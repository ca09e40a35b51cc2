/*
 * Shows the signed-in user's profile page, loaded from the locally stored UserInfoBean, refreshes
 * it from the server through presenters, and sends taps on its rows to other screens. onCreateView
 * binds the views. onViewCreated then runs initData, which pads for the status bar, paints the
 * cached profile and requests fresh user info and the agent flag. It also registers for EventBus
 * and stamps lastResumedTime. The presenter callbacks hide the loading overlay and repaint the
 * screen, and onResume and onHiddenChanged fetch again at most once per 20 seconds. Profile events
 * from EventBus repaint the screen from storage without a full fetch.
 */
package com.melvenia.guokuai.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.LogoutEvent;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.UserInfoChangeEvent;
import com.melvenia.guokuai.invite.activity.InviteFriendActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.melvenia.guokuai.mine.activity.AgentActivity;
import com.melvenia.guokuai.mine.activity.ContactCSActivity;
import com.melvenia.guokuai.mine.activity.FinishInfoActivity;
import com.melvenia.guokuai.mine.activity.MyFollowActivity;
import com.melvenia.guokuai.mine.activity.MyReleaseActivity;
import com.melvenia.guokuai.mine.activity.MySetTopActivity;
import com.melvenia.guokuai.mine.activity.ProposalActivity;
import com.melvenia.guokuai.mine.activity.SetActivity;

import app.net.service.SysParamPresenter;
import app.common.callback.SysParamView;
import app.mvp.presenter.UserInfoPresenter;
import app.mvp.presenter.StringResultPresenter;
import app.agent.view.TextResultView;
import app.agent.view.UserInfoView;
import app.util.DialogUtils;
import app.util.ScreenUtils;
import app.util.ImageLoader;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.litepal.crud.DataSupport;

/**
 * 我的
 */
public class MineFragment extends Fragment implements UserInfoView, SysParamView, TextResultView {

    @BindView(R.id.tv_id)
    public TextView tvId;
    @BindView(R.id.sdv_head)
    public SimpleDraweeView sdvHead;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.tv_invite_code)
    public TextView tvInviteCode;
    @BindView(R.id.ll_invite)
    public LinearLayout llInvite;
    @BindView(R.id.tv_region)
    public TextView tvRegion;
    @BindView(R.id.rl_root)
    public RelativeLayout rlRoot;
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;
    @BindView(R.id.ll_agent)
    public LinearLayout llAgent;
    @BindView(R.id.ll_guarantee)
    public LinearLayout llGuarantee;
    @BindView(R.id.iv_flag)
    public ImageView ivFlag;
    @BindView(R.id.tv_guarantee_amount)
    public TextView tvGuaranteeAmount;

    /**
     * Set in onCreateView and used in onDestroyView to clear every bound field and click listener.
     */
    public Unbinder unbinder;
    /**
     * Created on first use and reused, so onDestroy has a single instance to detach.
     */
    public UserInfoPresenter userInfoPresenter;
    /**
     * First customer_service entry from the server. Once it is set, region taps show the hotline
     * dialog straight away without a new request.
     */
    public SysParamBean sysParam;
    /**
     * Zero until onViewCreated runs, which keeps the resume and unhide refreshes from firing
     * before the first load. After that it holds the time of the last load, used to throttle
     * refreshes.
     */
    public long lastResumedTime = 0;

    /**
     * 获取客服电话信息
     */
    private void loadCustomerService() {
        // The overlay is hidden again in getSysParamResult or, on error, in
        // requestFailureWithCode.
        frLoading.setVisibility(View.VISIBLE);
        SysParamPresenter sysParamPresenter = new SysParamPresenter(this);
        Map<String, String> params = new HashMap<>();
        // The "customer_service" code selects which system parameter the server returns.
        params.put("code", "customer_service");

        sysParamPresenter.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    private void loadUserInfo(boolean showLoading) {
        UserInfoBean userInfo = CommonUtils.loadUserInfo();
        // When no user is stored, nothing is fetched and the overlay is left as it was.
        if (userInfo == null) {
            return;
        }

        if (userInfoPresenter == null) {
            userInfoPresenter = new UserInfoPresenter(this);
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());

        // Refreshes from onResume and onHiddenChanged pass false, so a background refresh does not
        // cover the screen.
        if (showLoading) {
            frLoading.setVisibility(View.VISIBLE);
        }

        userInfoPresenter.fetchUserInfo(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    private void loadAgentFlag() {
        UserInfoBean userInfo = CommonUtils.loadUserInfo();
        if (userInfo == null) {
            return;
        }

        StringResultPresenter resultPresenter = new StringResultPresenter(this);
        // No params of its own are passed, only the device info added by addStringDeviceInfo. The
        // answer arrives in onTextResult.
        resultPresenter.fetchStringResult(CommonUtils.addStringDeviceInfo(getActivity(), null));
    }

    private void initData() {
        int statusBarHeight = CommonUtils.getStatusBarHeight(getActivity());
        // Top padding equal to the status bar height keeps the content below the status bar.
        rlRoot.setPadding(0, statusBarHeight, 0, 0);

        // The cached profile is painted first so the screen is filled while the two requests run.
        refreshUserInfo();
        loadUserInfo(true);
        loadAgentFlag();
    }

    /**
     * The single place that paints the profile views, always from the stored user rather than from
     * a server reply. Callbacks therefore save first and then call this.
     */
    private void refreshUserInfo() {
        UserInfoBean userInfo = CommonUtils.loadUserInfo();
        // The logged-out state: the name row invites the user to log in, and the mobile row, agent
        // row and guarantee row are hidden.
        if (userInfo == null) {
            tvId.setText("");
            tvName.setText(R.string.click_login);
            tvMobile.setVisibility(View.GONE);
            sdvHead.setImageResource(R.mipmap.ico_headportrait);
            tvInviteCode.setText("");
            tvRegion.setText("");
            llAgent.setVisibility(View.GONE);
            llGuarantee.setVisibility(View.GONE);
        } else {
            tvId.setText(getString(R.string.user_id, userInfo.getUserId()));

            // If a company is set, the company becomes the name and the masked phone appears below
            // it. Otherwise the masked phone itself is the name and the second row is hidden.
            if (!TextUtils.isEmpty(userInfo.getCompany())) {
                tvName.setText(CommonUtils.safeTrim(userInfo.getCompany()));
                tvMobile.setVisibility(View.VISIBLE);
                tvMobile.setText(CommonUtils.maskPhone(userInfo.getMobileno()));
            } else {
                tvName.setText(CommonUtils.maskPhone(userInfo.getMobileno()));
                tvMobile.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(userInfo.getHead())) {
                // The head image is requested as a thumbnail 43dp wide, converted to pixels for
                // this device.
                ImageLoader.loadImage(sdvHead, CommonUtils.buildJpgThumbUrl(userInfo.getHead(),
                        ScreenUtils.getInstance().dpToPx(getActivity(), 43.0F)), R.mipmap.ico_headportrait);
            } else {
                sdvHead.setImageResource(R.mipmap.ico_headportrait);
            }
            tvInviteCode.setText(getString(R.string.invite_code, userInfo.getUserId()));
            tvRegion.setText(CommonUtils.simplifyRange(userInfo.getResidence()));

            // The agent flag wins over the secured flag: a user with both set to "1" gets the
            // franchisee icon and agentamount.
            if (CommonUtils.safeTrim(userInfo.getIsAgent()).equals("1")
                    || CommonUtils.safeTrim(userInfo.getIsSecured()).equals("1")) {
                llGuarantee.setVisibility(View.VISIBLE);
                if (CommonUtils.safeTrim(userInfo.getIsAgent()).equals("1")) {
                    ivFlag.setImageResource(R.mipmap.ico_franchisee2);
                    // The stored amount is divided by 10000 before formatting. For example,
                    // agentamount "50000" gives 5.0 to formatPrice.
                    tvGuaranteeAmount.setText(getString(R.string.guarantee_amount, CommonUtils.formatPrice(
                            CommonUtils.toFloat(userInfo.getAgentamount()).floatValue() / 10000.0F)));
                    tvGuaranteeAmount.setBackgroundResource(R.drawable.agent_flag_shape);
                    CommonUtils.setTextViewColor(getActivity(), tvGuaranteeAmount, R.color.color_632702);
                } else {
                    ivFlag.setImageResource(R.mipmap.ico_certified_merchant2);
                    tvGuaranteeAmount.setText(getString(R.string.guarantee_amount, CommonUtils.formatPrice(
                            CommonUtils.toFloat(userInfo.getSecuredamount()).floatValue() / 10000.0F)));
                    tvGuaranteeAmount.setBackgroundResource(R.drawable.certify_flag_shape);
                    CommonUtils.setTextViewColor(getActivity(), tvGuaranteeAmount, R.color.color_272D80);
                }
            } else {
                llGuarantee.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void requestFailureWithCode(int code, String errorMsg) {
        // A shared failure path for every presenter using this fragment as its view: it hides the
        // overlay and shows the server's message.
        frLoading.setVisibility(View.GONE);

        CommonUtils.showToast(getActivity(), errorMsg);
    }

    @Override
    public void getUserInfoResult(ObjModeBean<UserInfoBean> objModeBean) {
        frLoading.setVisibility(View.GONE);

        // A null reply leaves the stored user and the screen unchanged.
        if (objModeBean != null) {
            UserInfoBean savedUserInfo = CommonUtils.loadUserInfo();
            UserInfoBean remoteUserInfo = objModeBean.getData();

            // The server copy gets the saved userId and token before it replaces the stored row.
            // If remote data exists but nothing is saved locally, nothing happens.
            if (remoteUserInfo != null && savedUserInfo != null) {
                remoteUserInfo.setUserId(savedUserInfo.getUserId());
                remoteUserInfo.setToken(savedUserInfo.getToken());

                try {
                    // Clearing the table keeps at most one stored user. An exception here is
                    // ignored so the save below still runs.
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {
                }
                remoteUserInfo.save();
                refreshUserInfo();
            } else if (remoteUserInfo == null) {
                try {
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {
                }
                refreshUserInfo();
            }
        }
    }

    @Override
    public void getSysParamResult(ObjModeBean<List<SysParamBean>> objModeBean, String errorMsg) {
        frLoading.setVisibility(View.GONE);

        // Only the first entry is used. An empty or missing list leaves sysParam null, so the next
        // region tap requests it again.
        if (objModeBean != null && objModeBean.getData() != null && objModeBean.getData().size() > 0) {
            sysParam = objModeBean.getData().get(0);

            DialogUtils.getInstance().showHotLineDialog(getActivity(), sysParam.getIcon());
        }
    }

    @Override
    public void onTextResult(ObjModeBean<String> objModeBean) {
        // The data is trimmed and compared with "true" ignoring case. Anything else, including a
        // null reply, hides the agent row.
        if (objModeBean != null && CommonUtils.safeTrim(objModeBean.getData()).equalsIgnoreCase("true")) {
            // Show agent tag
            llAgent.setVisibility(View.VISIBLE);
        } else {
            llAgent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The unbinder is kept so onDestroyView can release the bindings made here.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);

        if (userInfoPresenter != null) {
            userInfoPresenter.detachView();
            userInfoPresenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Fetches again only after at least 20000 ms since the last stamp. For example, with a
        // stamp at t=0, showing the page at t=15s does nothing, while at t=25s it fetches and
        // resets the stamp.
        if (!hidden && lastResumedTime > 0 && (System.currentTimeMillis() - lastResumedTime) >= 20000) {
            lastResumedTime = System.currentTimeMillis();
            loadUserInfo(false);
            loadAgentFlag();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Same 20-second throttle as onHiddenChanged. The first onResume after creation does
        // nothing because the stamp was set just before it in onViewCreated.
        if (lastResumedTime > 0 && (System.currentTimeMillis() - lastResumedTime) >= 20000) {
            lastResumedTime = System.currentTimeMillis();
            loadUserInfo(false);
            loadAgentFlag();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData needs the bound views, so it runs here after onCreateView and before the
        // throttle stamp is set.
        initData();

        EventBus.getDefault().register(this);

        // Starts the 20-second window that counts from the initial load.
        lastResumedTime = System.currentTimeMillis();
    }

    @Subscribe
    public void onSuperLogout(LogoutEvent logoutEvent) {
        if (logoutEvent != null && logoutEvent.isLogout()) {
            // Repaints from local storage only. No request is sent.
            refreshUserInfo();
        }
    }

    @Subscribe
    public void onUserInfoChange(UserInfoChangeEvent changeEvent) {
        if (changeEvent != null && changeEvent.isSuccess()) {
            // A profile change repaints and asks for the agent flag again, but does not refetch
            // the full user info.
            refreshUserInfo();
            loadAgentFlag();
        }
    }

    @OnClick({R.id.iv_set, R.id.ll_user_info, R.id.tv_finish_info, R.id.tv_my_release, R.id.tv_my_buying,
            R.id.ll_region, R.id.tv_contact_cs, R.id.tv_proposal, R.id.ll_invite, R.id.ll_agent,
            R.id.tv_my_follow, R.id.tv_my_set_top})
    public void onViewClicked(View view) {
        // Read once per click. Null means no user is logged in, and most rows send the user to
        // LoginActivity instead.
        UserInfoBean userInfo = CommonUtils.loadUserInfo();

        switch (view.getId()) {
            // Settings and contact customer service open without a login check; every other case
            // needs a stored user.
            case R.id.iv_set: // 设置
                SetActivity.start(getActivity());
                break;
            case R.id.ll_agent: // 经纪人
                {
                    if (userInfo == null) {
                        LoginActivity.start(getActivity());
                        return;
                    }

                    AgentActivity.start(getActivity());
                }
                break;
            case R.id.ll_invite: // 邀请好友
                {
                    if (userInfo == null) {
                        LoginActivity.start(getActivity());
                        return;
                    }

                    InviteFriendActivity.start(getActivity());
                }
                break;
            case R.id.ll_region: // 地区
                {
                    if (userInfo == null) {
                        LoginActivity.start(getActivity());
                        return;
                    }

                    // Without a stored residence, the user is sent to pick a region. Otherwise the
                    // hotline dialog is shown, with its data fetched once and then taken from
                    // sysParam.
                    if (TextUtils.isEmpty(userInfo.getResidence())) {
                        SetRegionActivity.start(getActivity());
                    } else if (sysParam == null) {
                        loadCustomerService();
                    } else {
                        DialogUtils.getInstance().showHotLineDialog(getActivity(), sysParam.getIcon());
                    }
                }
                break;
            case R.id.ll_user_info: // 完善资料
            case R.id.tv_finish_info: // 完善资料
                {
                    if (userInfo == null) {
                        LoginActivity.start(getActivity());
                        return;
                    }

                    FinishInfoActivity.start(getActivity());
                }
                break;
            case R.id.tv_my_release: // 我的发布
                {
                    if (userInfo == null) {
                        LoginActivity.start(getActivity());
                        return;
                    }

                    // The same activity serves both rows: 2 is passed here and 1 for tv_my_buying.
                    MyReleaseActivity.start(getActivity(), 2);
                }
                break;
            case R.id.tv_my_buying: // 我的求购
                {
                    if (userInfo == null) {
                        LoginActivity.start(getActivity());
                        return;
                    }

                    MyReleaseActivity.start(getActivity(), 1);
                }
                break;
            case R.id.tv_contact_cs: //  联系客服
                ContactCSActivity.start(getActivity());
                break;
            case R.id.tv_proposal: // 意见反馈
                {
                    if (userInfo == null) {
                        LoginActivity.start(getActivity());
                        return;
                    }

                    ProposalActivity.start(getActivity());
                }
                break;
            case R.id.tv_my_follow: // 我的关注
                {
                    if (userInfo == null) {
                        LoginActivity.start(getActivity());
                        return;
                    }

                    MyFollowActivity.start(getActivity());
                }
                break;
            case R.id.tv_my_set_top: // 我的置顶
                {
                    if (userInfo == null) {
                        LoginActivity.start(getActivity());
                        return;
                    }

                    MySetTopActivity.start(getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes no arguments and sets no state, so all data is loaded after the view is created.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }
}
