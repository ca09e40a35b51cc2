/*
 * Builds the home screen: a collapsing app bar with banner, brand strip, sale notice and shortcut
 * buttons above a ViewPager of two ResourceFragment pages. onCreateView binds the views, then
 * onViewCreated runs initData, which lays out the header, sets up the pager and pull-to-refresh
 * and, when the network is up, starts the ad, trade-remind and brand requests. Results come back
 * through the OrderBrandView and SysParamView callbacks, which fill the banner, brand chips,
 * remind text and customer-service number. onOffsetChanged records the app bar offset, which gates
 * refresh, the activity's top tab and page scroll resets; onDestroyView unbinds the views and
 * detaches the presenter.
 */
package com.melvenia.guokuai.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BrandBean;
import com.melvenia.guokuai.bean.FuncBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.OrderUserBean;
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.common.adapter.CommonFragmentAdapter;
import com.melvenia.guokuai.invite.activity.InviteFriendActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.melvenia.guokuai.main.activity.ApplyAgentActivity;
import com.melvenia.guokuai.main.activity.MainActivity;
import com.melvenia.guokuai.main.activity.SearchActivity;
import com.melvenia.guokuai.merchant.activity.NearbyMerchantActivity;
import com.melvenia.guokuai.resource.activity.ResourceActivity;
import com.melvenia.guokuai.view.Banner.ConvenientBanner;
import com.melvenia.guokuai.view.MyRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.home.HomeDragCallback;
import app.net.service.HomePresenter;
import app.net.service.SysParamPresenter;
import app.common.callback.OrderBrandView;
import app.common.callback.SysParamView;
import app.share.Platform;
import app.share.PlatformInstallChecker;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.NetworkUtils;
import app.util.ScreenUtils;
import app.util.SpUtils;
import app.base.core.wechat.program.WechatJumper;
import app.base.core.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：首页
 */
public class HomeFragment extends Fragment implements OrderBrandView, SysParamView, AppBarLayout.OnOffsetChangedListener {

    @BindView(R.id.vp_resource)
    public ViewPager vpResource;//资源界面
    @BindView(R.id.cl_root)
    public CoordinatorLayout clRoot;//根布局
    @BindView(R.id.vw_top)
    public View vwTop;//顶部状态栏
    @BindView(R.id.cb_banner)
    public com.melvenia.guokuai.view.Banner.ConvenientBanner cbBanner;//轮播图
    @BindView(R.id.rl_banner)
    public RelativeLayout rlBanner;//轮播图
    @BindView(R.id.tv_resource)
    public TextView tvResource;//资源
    @BindView(R.id.vw_resource)
    public View vwResource;//资源下划线
    @BindView(R.id.tv_buying)
    public TextView tvBuying;//求购
    @BindView(R.id.vw_buying)
    public View vwBuying;//求购下划线
    @BindView(R.id.ll_tab)
    public LinearLayout llTab;//切换栏
    @BindView(R.id.ll_search)
    public LinearLayout llSearch;//搜索框
    @BindView(R.id.ll_title)
    public LinearLayout llTitle;//标题栏
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;//加载进度条
    @BindView(R.id.ab_top)
    public AppBarLayout abTop;//导航栏
    @BindView(R.id.sfl_fresh)
    public MyRefreshLayout sflFresh;//下拉刷新
    @BindView(R.id.tv_remind)
    public TextView tvRemind;//提示语
    @BindView(R.id.iv_invite)
    public ImageView ivInvite;//邀请好友
    @BindView(R.id.sdv_head)
    public SimpleDraweeView sdvHead;//头像
    @BindView(R.id.tv_sale_notice)
    public TextView tvSaleNotice;//销售信息
    @BindView(R.id.ll_sale_notice)
    public LinearLayout llSaleNotice;//销售动态
    @BindView(R.id.hsv_category)
    public HorizontalScrollView hsvCategory;//分类滚动View
    @BindView(R.id.ll_category)
    public LinearLayout llCategory;//品牌标签栏

    //定义Unbinder: 控件注解的初始者
    public Unbinder unbinder;
    /**
     * Created lazily by loadAds, loadPresenterData and loadPresenterConfig and shared by them;
     * detached and nulled in onDestroyView so the next view creation builds a new one.
     */
    public HomePresenter presenter;

    /**
     * Latest vertical offset from onOffsetChanged: 0 when the app bar is fully expanded, negative
     * as it collapses.
     */
    public int appBarOffset = 0;//布局偏移值
    /**
     * Stamped only when initData actually sent its requests with the network available; 0 means
     * they never ran.
     */
    public long lastRefreshTime = 0;//最后一次刷新时间
    /**
     * Copy of the last non-empty banner list from getFuncResult; stays null until then, even while
     * a cached banner is on screen.
     */
    public ArrayList<FuncBean> funcBeans;//轮播图集合
    /**
     * Customer-service parameter from the first successful customer_service reply; once set, later
     * contact taps call directly without fetching again.
     */
    public SysParamBean sysParam;
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Null cbBanner means the views are already unbound, so nothing is touched. With one item
     * there is no indicator, no looping and no auto-turn; with two or more the indicator shows,
     * paging loops and pages turn every 4000 ms. setPages runs in both cases and builds a
     * BannerViewHolder for each page.
     */
    private void showBanner(List<FuncBean> beans) {
        if (null == cbBanner) {
            return;
        }
        // A null or empty list hides the whole banner container rather than showing an empty
        // pager.
        if (null == beans || beans.size() == 0) {
            rlBanner.setVisibility(View.GONE);
        } else {
            rlBanner.setVisibility(View.VISIBLE);
            cbBanner.setManualPageable(true);
            cbBanner.setPageIndicator(new int[]{R.drawable.white_point, R.drawable.blue_point});
            if (beans.size() > 1) {
                cbBanner.setPointViewVisible(true);
                cbBanner.setCanLoop(true);
                cbBanner.startTurning(4000);
            } else {
                cbBanner.setPointViewVisible(false);
                cbBanner.setCanLoop(false);
            }
            //初始化布局View跟Data
            cbBanner.setPages(BannerViewHolder::new, beans).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        }
    }

    /**
     * Appends one TextView per brand to llCategory with 5 dp padding and a 10 dp left margin;
     * existing children are not removed first. The brand name is stored as the tag and passed to
     * ResourceActivity with type 2 on click. beans must be non-null, which getBrandResult checks
     * before calling.
     */
    private void showBrands(List<BrandBean> beans) {
        hsvCategory.setVisibility(View.VISIBLE);
        int padding = ScreenUtils.getInstance().dpToPx(getActivity(), 5);
        int margin = ScreenUtils.getInstance().dpToPx(getActivity(), 10);
        for (BrandBean bean : beans) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, 0, 0, 0);
            TextView tvBrand = new TextView(getActivity());
            tvBrand.setPadding(padding, padding, padding, padding);
            tvBrand.setText(bean.getName());
            CommonUtils.setTextViewColor(getActivity(), tvBrand, R.color.color_333333);
            tvBrand.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tvBrand.setTag(bean.getName());
            tvBrand.setOnClickListener(view -> ResourceActivity.start(getActivity(), 2, view.getTag().toString()));
            llCategory.addView(tvBrand, layoutParams);
        }
    }

    /**
     * Resets both tabs, then marks only the one at currentPosition: 0 is resource, 1 is buying,
     * and any other value leaves both unselected. Underlines go INVISIBLE rather than GONE, so
     * they keep their space in the layout.
     */
    private void selectTab(int currentPosition) {
        tvBuying.setSelected(false);
        vwBuying.setVisibility(View.INVISIBLE);
        tvResource.setSelected(false);
        vwResource.setVisibility(View.INVISIBLE);
        switch (currentPosition) {
            case 0:
                tvResource.setSelected(true);
                vwResource.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvBuying.setSelected(true);
                vwBuying.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the sale notice on a background thread: after 1000 ms it scales llSaleNotice in over
     * 400 ms and fills the avatar and text, then after a further 5000 ms scales it out and hides
     * it. Each UI step is posted with runOnUiThread and skipped when the fragment is detached or
     * the views are unbound. Any exception, including an interrupted sleep, just hides the notice.
     */
    private void showSaleNotice(OrderUserBean bean) {
        if (null == bean) {
            return;
        }
        // Scales from 0 to 1 about the view's centre, the pivot being 0.5, 0.5 relative to itself;
        // scaleAnim1 below is the exact reverse.
        Animation scaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(400);

        Animation scaleAnim1 = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim1.setDuration(400);

        new Thread(() -> {
            try {
                int delay = 1000;
                Thread.currentThread().sleep(delay);
                if (getActivity() != null && isAdded()) {
                    getActivity().runOnUiThread(() -> {
                        if (null != llSaleNotice) {
                            if (null != scaleAnim) {
                                llSaleNotice.startAnimation(scaleAnim);
                            }
                            llSaleNotice.setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(sdvHead, bean.getHead(), R.mipmap.ico_headportrait, ScreenUtils.getInstance().dpToPx(getActivity(), 30), ScreenUtils.getInstance().dpToPx(getActivity(), 30));
                            // The text is the masked company name, or the masked phone number when
                            // the company is blank, then open_vip_tips, then gold when type is "1"
                            // and diamond otherwise, then the trimmed name.
                            StringBuffer sb = new StringBuffer();
                            if (CommonUtils.safeTrim(bean.getCompany()).length() > 0) {
                                sb.append(CommonUtils.maskName(bean.getCompany()));
                            } else {
                                sb.append(CommonUtils.maskPhone(bean.getMobileno()));
                            }
                            sb.append(getString(R.string.open_vip_tips));
                            if (CommonUtils.safeTrim(bean.getType()).equals("1")) {
                                sb.append(getString(R.string.gold));
                            } else {
                                sb.append(getString(R.string.diamond));
                            }
                            sb.append(CommonUtils.safeTrim(bean.getName()));
                            tvSaleNotice.setText(sb.toString());
                        }
                    });
                }

                // Counted from after the show step was posted, so the notice stays visible for
                // roughly 5 s.
                int showTime = 5000;
                Thread.currentThread().sleep(showTime);
                if (getActivity() != null && isAdded()) {
                    getActivity().runOnUiThread(() -> {
                        if (null != llSaleNotice) {
                            if (null != scaleAnim1) {
                                llSaleNotice.startAnimation(scaleAnim1);
                            }
                            llSaleNotice.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (Exception e) {
                if (getActivity() != null && isAdded()) {
                    getActivity().runOnUiThread(() -> {
                        if (null != llSaleNotice) {
                            llSaleNotice.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Requests the banner functions with adtype "2" plus device info and does nothing when
     * offline; the reply arrives in getFuncResult.
     */
    private void loadAds() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        if (presenter == null) {
            presenter = new HomePresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("adtype", "2");
        presenter.fetchFunctions(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    /**
     * Shows frLoading before asking for the customer_service parameter; getSysParamResult or
     * requestFailureWithCode hides it again.
     */
    private void loadCustomerService() {
        frLoading.setVisibility(View.VISIBLE);
        SysParamPresenter sysParamPresenter = new SysParamPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("code", "customer_service");
        sysParamPresenter.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    /**
     * Requests the brand tags, answered by getBrandResult; does nothing when offline.
     */
    private void loadPresenterData() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        if (presenter == null) {
            presenter = new HomePresenter(this);
        }
        presenter.fetchBrands(CommonUtils.addStringDeviceInfo(getActivity(), null));
    }

    /**
     * Requests the order user for the sale notice, answered by getOrderUserResult; does nothing
     * when offline.
     */
    private void loadPresenterConfig() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        if (presenter == null) {
            presenter = new HomePresenter(this);
        }
        presenter.fetchOrderUser(CommonUtils.addStringDeviceInfo(getActivity(), null));
    }

    /**
     * Has no network check of its own; initData only calls it while online. The "trade_remind"
     * code comes back as the tag that getSysParamResult routes on.
     */
    private void loadTradeRemind() {
        SysParamPresenter sysParamPresenter = new SysParamPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("code", "trade_remind");
        sysParamPresenter.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    /**
     * Sizes the status-bar spacer to the status bar height and the banner to the screen width at a
     * 750:283 ratio. It then shows any banner list cached under home_banner, so the header is
     * filled before the network reply arrives.
     */
    private void initLayout() {
        int statusHeight = CommonUtils.getStatusBarHeight(getActivity());
        ViewGroup.LayoutParams params = vwTop.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = statusHeight;
        vwTop.setLayoutParams(params);

        LinearLayout.LayoutParams rlBannerParams = (LinearLayout.LayoutParams) rlBanner.getLayoutParams();
        rlBannerParams.width = ScreenUtils.getInstance().getActivityScreenWidth(getActivity());
        // Integer arithmetic: a 1080 px wide screen gives 1080*283/750 = 407 px.
        rlBannerParams.height = rlBannerParams.width * 283 / 750;

        // Cached JSON written by getFuncResult; a parse failure is printed and the banner stays as
        // laid out.
        String banners = SpUtils.getString(getActivity(), "home_banner");
        if (!TextUtils.isEmpty(banners)) {
            try {
                Gson gson = new Gson();
                List<FuncBean> beans = gson.fromJson(banners, new TypeToken<List<FuncBean>>() {
                }.getType());
                if (null != beans && beans.size() > 0) {
                    showBanner(beans);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        cbBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                if (funcBeans != null && funcBeans.size() > i) {
                    FuncBean bean = funcBeans.get(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * A pull reloads the banner ads and asks only the ResourceFragment on the current page to
     * refresh; the spinner is stopped elsewhere through stopRefreshing.
     */
    private void initRefresh() {
        sflFresh.setColorSchemeResources(R.color.color_ff0000);
        sflFresh.setOnRefreshListener(() -> {
            loadAds();
            if (vpResource.getAdapter() != null && vpResource.getAdapter() instanceof CommonFragmentAdapter) {
                CommonFragmentAdapter adapter = (CommonFragmentAdapter) vpResource.getAdapter();
                Fragment fragment = adapter.getItem(vpResource.getCurrentItem());
                if (fragment != null && fragment.isAdded()) {
                    if (fragment instanceof ResourceFragment) {
                        ((ResourceFragment) fragment).onRefresh();
                    }
                }
            }
        });
    }

    /**
     * initLayout runs first because it reads and resizes the bound views; lastRefreshTime is
     * stamped only when the requests were actually sent.
     */
    private void initData() {
        initLayout();
        initViewPager();
        initRefresh();

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadAds();
            loadTradeRemind();
            loadPresenterData();
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * Page 0 is a ResourceFragment built with 2 and page 1 one built with 1, the same values
     * tv_resource_home and tv_buying_home pass to ResourceActivity. An offscreen limit of 2 keeps
     * both pages alive.
     */
    private void initViewPager() {
        abTop.addOnOffsetChangedListener(this);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ResourceFragment.newInstance(this, 2));
        fragmentList.add(ResourceFragment.newInstance(this, 1));
        vpResource.setAdapter(new CommonFragmentAdapter(getChildFragmentManager(), fragmentList));
        vpResource.setOffscreenPageLimit(2);//设置缓加页面的个数
        vpResource.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                selectTab(i);

                // Scrolls the newly selected page to the top only while the app bar has not
                // collapsed past the tab strip. For example, offset -100 with llTab top at 400
                // scrolls; offset -500 leaves the page where it is.
                if (Math.abs(appBarOffset) < llTab.getTop()) {
                    if (vpResource != null && vpResource.getAdapter() != null && vpResource.getAdapter() instanceof CommonFragmentAdapter) {
                        CommonFragmentAdapter adapter = (CommonFragmentAdapter) vpResource.getAdapter();
                        if (i < adapter.getCount()) {
                            Fragment fragment = adapter.getItem(i);
                            if (fragment != null && fragment.isAdded()) {
                                if (fragment instanceof ResourceFragment) {
                                    ((ResourceFragment) fragment).scrollToTop();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        vpResource.setCurrentItem(0);
        // Sets the tab state directly, without relying on a page-change callback from the
        // setCurrentItem call above.
        selectTab(0);

        // The drag callback is installed 2000 ms later on the main thread; the checks cover abTop
        // having been unbound, or its behaviour not being an AppBarLayout.Behavior, by then.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            if (null != abTop && (abTop.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) abTop.getLayoutParams();
                CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                    appBarLayoutBehavior.setDragCallback(new HomeDragCallback(this));
                }
            }
        }, 2000L);
    }

    /**
     * Snaps the app bar back to fully expanded by zeroing the behaviour's offset when it isn't 0
     * already, then scrolls the added ResourceFragment pages back to the top.
     */
    public void resetTopOffset() {
        if (abTop != null && (abTop.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) abTop.getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                    appBarLayoutBehavior.setTopAndBottomOffset(0);
                }
            }
        }

        if (vpResource != null && vpResource.getAdapter() != null && vpResource.getAdapter() instanceof CommonFragmentAdapter) {
            CommonFragmentAdapter adapter = (CommonFragmentAdapter) vpResource.getAdapter();
            for (int index = 0; index < vpResource.getChildCount(); index++) {
                Fragment fragment = adapter.getItem(index);
                if (fragment != null && fragment.isAdded()) {
                    if (fragment instanceof ResourceFragment) {
                        ((ResourceFragment) fragment).scrollToTop();
                    }
                }
            }
        }
    }

    /**
     * Plays an animation built by the caller on the invite icon; does nothing once the views are
     * unbound.
     */
    public void startInviteAnimation(TranslateAnimation animation) {
        if (null != ivInvite) {
            ivInvite.startAnimation(animation);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The Unbinder is kept so onDestroyView can release the bindings made here.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs here rather than in onCreateView, once the view has been returned and
        // every bound field is set.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field, which is why the delayed and background
        // callbacks check views for null; the presenter is then detached and dropped so the next
        // view gets a fresh one.
        if (null != unbinder) {
            unbinder.unbind();
        }
        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime >= 30 * 1000)) {
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * Offset is 0 when fully expanded and negative as the bar collapses. At -255 or below, e.g.
     * -300, MainActivity's top tab is shown, and from -254 upward it is hidden. Pull-to-refresh is
     * enabled only at offset 0 or above, so a partly collapsed bar cannot start a refresh.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        appBarOffset = offset;
        //向上折叠超过255像素时显示顶部切换栏
        if (offset <= -255) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showTopTab(true);
            }
        } else {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showTopTab(false);
            }
        }
        if (offset >= 0) {
            sflFresh.setEnabled(true);
        } else {
            sflFresh.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime >= 30 * 1000)) {
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * Single handler for all header clicks, dispatching on the clicked id. Nearby resource, nearby
     * merchant and invite need a logged-in user, else LoginActivity opens, and the nearby pair
     * also need a non-empty pid, else a dialog offers SetRegionActivity. The mini-program
     * shortcuts confirm first and show a toast when WeChat is not installed.
     */
    @OnClick({R.id.ll_search, R.id.rl_buying, R.id.rl_resource, R.id.tv_resource_home, R.id.tv_buying_home, R.id.tv_nearby_resource, R.id.tv_nearby_merchant, R.id.tv_merchants_join, R.id.tv_new_machine, R.id.tv_second_machine, R.id.iv_invite, R.id.tv_query, R.id.iv_contact_cs})
    public void onViewClicked(View view) {
        // Loaded on every click so each branch sees the current login state; null means no user is
        // logged in.
        UserInfoBean bean = CommonUtils.loadUserInfo();
        switch (view.getId()) {
            case R.id.ll_search:
                SearchActivity.start(getActivity());
                break;
            // These two only switch the pager page; the pager's onPageSelected then updates the
            // tab highlight.
            case R.id.rl_buying:
                vpResource.setCurrentItem(1);
                break;
            case R.id.rl_resource:
                vpResource.setCurrentItem(0);
                break;
            case R.id.tv_resource_home:
                ResourceActivity.start(getActivity(), 2);
                break;
            case R.id.tv_buying_home:
                ResourceActivity.start(getActivity(), 1);
                break;
            case R.id.tv_nearby_resource:
                if (null == bean) {
                    LoginActivity.start(getActivity());
                    return;
                }
                if (TextUtils.isEmpty(bean.getPid())) {
                    DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.nearby_resource_region_tips), getString(R.string.cancel), getString(R.string.ok), null, v -> {
                        SetRegionActivity.start(getActivity());
                    });
                    return;
                }
                ResourceActivity.start(getActivity(), 3);
                break;
            case R.id.tv_nearby_merchant:
                if (null == bean) {
                    LoginActivity.start(getActivity());
                    return;
                }
                if (TextUtils.isEmpty(bean.getPid())) {
                    DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.nearby_merchant_region_tips), getString(R.string.cancel), getString(R.string.ok), null, v -> {
                        SetRegionActivity.start(getActivity());
                    });
                    return;
                }
                NearbyMerchantActivity.start(getActivity());
                break;
            case R.id.tv_merchants_join:
                ApplyAgentActivity.start(getActivity());
                break;
            case R.id.tv_new_machine:
            case R.id.tv_second_machine:
                DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.jump_wxamp), getString(R.string.cancel), getString(R.string.ok), null, v -> {
                    if (PlatformInstallChecker.getInstance().isInstalled(getActivity(), Platform.WEIXIN)) {
                        WechatJumper jumper = new WechatJumper(getActivity(), WechatJumper.programType);
                        jumper.launch("YOUR_MACHINE_WXA_ID");
                    } else {
                        CommonUtils.showToastRes(getActivity(), R.string.uninstall_wechat);
                    }
                });
                break;
            case R.id.tv_query:
                DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), "即将为您跳转示例查询鉴定微信小程序，点击确定同意跳转", getString(R.string.cancel), getString(R.string.ok), null, v -> {
                    if (PlatformInstallChecker.getInstance().isInstalled(getActivity(), Platform.WEIXIN)) {
                        WechatJumper jumper = new WechatJumper(getActivity(), WechatJumper.programType);
                        jumper.launch("YOUR_QUERY_WXA_ID");
                    } else {
                        CommonUtils.showToastRes(getActivity(), R.string.uninstall_wechat);
                    }
                });
                break;
            case R.id.iv_invite:
                if (null == bean) {
                    LoginActivity.start(getActivity());
                    return;
                }
                InviteFriendActivity.start(getActivity());
                break;
            // Uses the cached parameter's icon value as the phone number; on the first tap it
            // fetches instead, and the call is made from getSysParamResult when the reply arrives.
            case R.id.iv_contact_cs:
                if (null != sysParam) {
                    CommonUtils.callPhone(getActivity(), sysParam.getIcon());
                } else {
                    loadCustomerService();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getOrderUserResult(ObjModeBean<OrderUserBean> bean) {
        // A null reply or null data is ignored, so no notice appears.
        if (null != bean && null != bean.getData()) {
            showSaleNotice(bean.getData());
        }
    }

    @Override
    public void getFuncResult(ObjModeBean<List<FuncBean>> bean) {
        // The raw list is cached under home_banner before it is checked, so an empty reply also
        // replaces the cache and the next initLayout shows nothing from it. A non-empty list is
        // copied into funcBeans and displayed; any exception, including a failed cast to
        // ArrayList, is printed and ignored.
        try {
            ArrayList<FuncBean> list = (ArrayList<FuncBean>) bean.getData();
            SpUtils.putString(getActivity(), "home_banner", new Gson().toJson(list));
            if (null != list && list.size() > 0) {
                funcBeans = new ArrayList<>();
                funcBeans.addAll(list);
                showBanner(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getBrandResult(ObjModeBean<List<BrandBean>> bean) {
        // Brand chips are added only when data is present; otherwise hsvCategory keeps its
        // laid-out visibility.
        if (null != bean && null != bean.getData()) {
            showBrands(bean.getData());
        }
    }

    @Override
    public void getSysParamResult(ObjModeBean<List<SysParamBean>> bean, String tag) {
        if (CommonUtils.safeTrim(tag).equals("trade_remind")) {
            // A null reply, an empty list or a blank first des clears and hides tvRemind.
            if (null == bean || null == bean.getData() || bean.getData().size() <= 0 || TextUtils.isEmpty(CommonUtils.safeTrim(bean.getData().get(0).getDes()))) {
                tvRemind.setText("");
                tvRemind.setVisibility(View.GONE);
                return;
            }
            tvRemind.setText(CommonUtils.safeTrim(bean.getData().get(0).getDes()));
            tvRemind.setVisibility(View.VISIBLE);
        } else if (CommonUtils.safeTrim(tag).equals("customer_service")) {
            frLoading.setVisibility(View.GONE);
            if (null != bean && null != bean.getData() && bean.getData().size() > 0) {
                sysParam = bean.getData().get(0);
                CommonUtils.callPhone(getActivity(), sysParam.getIcon());
            }
        }
    }

    /**
     * Any failed request hides the loader, which only loadCustomerService shows; other views are
     * left as they are.
     */
    @Override
    public void requestFailureWithCode(int code, String msg) {
        frLoading.setVisibility(View.GONE);
    }

    /**
     * Null-checked so it does nothing after the views are unbound.
     */
    public void stopRefreshing() {
        if (null != sflFresh) {
            sflFresh.setRefreshing(false);
        }
    }

    /**
     * Returns the last offset recorded by onOffsetChanged, or 0 before any change has been
     * reported.
     */
    public int getAppBarOffset() {
        return appBarOffset;
    }
}
