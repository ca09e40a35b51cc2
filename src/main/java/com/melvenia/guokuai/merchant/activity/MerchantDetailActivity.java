/*
 * Shows one merchant's profile. The MerchantBean passed in the "user" extra fills the header,
 * contact rows, icon strip and guarantee badge, and a ViewPager below holds two
 * MerchantResourceFragment pages whose counts come back through setCount and reduceCount. Tapping
 * the head or an icon hands the images to PhotoViewHelper, which shows a full-screen pager in
 * flyLayout; back presses close that overlay before leaving the screen. A save request from the
 * image adapter reaches requestSaveImg, which checks storage permission and writes the bitmap on a
 * worker thread. Follow and unfollow go through a FollowPresenter created on first use, whose
 * callbacks update the button and the bean and post a FollowEvent on EventBus.
 */
package com.melvenia.guokuai.merchant.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.FollowEvent;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.common.adapter.CommonFragmentAdapter;
import com.melvenia.guokuai.common.adapter.ImgPagerAdapter;
import com.melvenia.guokuai.merchant.fragment.MerchantResourceFragment;
import com.melvenia.guokuai.view.RecyclerViewPager;
import com.google.android.material.appbar.AppBarLayout;

import app.merchant.detail.MerchantDetailDragCallback;
import app.mvp.presenter.FollowPresenter;
import app.agent.view.FollowView;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.ImageSaver;
import app.util.OssUploader;
import app.util.PhotoViewHelper;
import app.util.ScreenUtils;
import app.util.SpUtils;
import app.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the image pager's listener for hide and save requests, as the app bar's offset
 * listener for tab switching, and as the FollowView that receives follow results.
 */
public class MerchantDetailActivity extends BaseActivity implements ImgPagerAdapter.ImgPagerListener,
        AppBarLayout.OnOffsetChangedListener, FollowView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_content)
    public LinearLayout llContent;
    @BindView(R.id.tv_company)
    public TextView tvCompany;
    @BindView(R.id.tv_region)
    public TextView tvRegion;
    @BindView(R.id.sdv_head)
    public SimpleDraweeView sdvHead;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.tv_wechat)
    public TextView tvWechat;
    @BindView(R.id.hsv_img)
    public HorizontalScrollView hsvImg;
    @BindView(R.id.ll_img)
    public LinearLayout llImg;


    @BindView(R.id.view_bg)
    public View viewBg;
    @BindView(R.id.vp_pager)
    public RecyclerViewPager vpPager;
    @BindView(R.id.tv_img_count)
    public TextView tvImgCount;
    @BindView(R.id.fly_layout)
    public FrameLayout flyLayout;
    @BindView(R.id.ll_no_img)
    public LinearLayout llNoImg;
    @BindView(R.id.tv_id)
    public TextView tvId;
    @BindView(R.id.tv_resource)
    public TextView tvResource;
    @BindView(R.id.rl_resource)
    public RelativeLayout rlResource;
    @BindView(R.id.tv_buying)
    public TextView tvBuying;
    @BindView(R.id.rl_buying)
    public RelativeLayout rlBuying;
    @BindView(R.id.ll_tab)
    public LinearLayout llTab;
    @BindView(R.id.ab_top)
    public AppBarLayout abTop;
    @BindView(R.id.vp_resource)
    public ViewPager vpResource;
    @BindView(R.id.cl_root)
    public CoordinatorLayout clRoot;
    @BindView(R.id.vw_line)
    public View vwLine;
    @BindView(R.id.ll_operate)
    public LinearLayout llOperate;
    @BindView(R.id.tv_follow)
    public TextView tvFollow;
    @BindView(R.id.ll_call)
    public LinearLayout llCall;
    @BindView(R.id.ll_guarantee)
    public LinearLayout llGuarantee;
    @BindView(R.id.iv_flag)
    public ImageView ivFlag;
    @BindView(R.id.tv_guarantee_amount)
    public TextView tvGuaranteeAmount;

    /**
     * Read once from the intent. Its isCollect value is updated in place after each follow call,
     * so the next tap sends the opposite request.
     */
    public MerchantBean merchant;
    public ImgPagerAdapter imgPagerAdapter;
    /**
     * Shared by the head preview, the icon strip, the pager's page changes and back handling; it
     * stays null until initImagePager runs.
     */
    public PhotoViewHelper photoViewHelper;
    /**
     * Links a result in onRequestPermissionsResult back to a save started in requestSaveImg.
     */
    public final int permissionRequestCode = 1001;
    /**
     * Holds the bitmap while the permission result is pending; onRequestPermissionsResult saves it
     * once every permission is granted.
     */
    public Bitmap pendingBitmap;
    /**
     * Keyed by resource type: 2 feeds tvResource on page 0 and 1 feeds tvBuying on page 1. Values
     * are kept as strings and parsed on each read.
     */
    public ConcurrentHashMap<Integer, String> resourceCounts;//资源和收货信息条数
    public FollowPresenter followPresenter;
    /**
     * Latest AppBarLayout offset: 0 when fully expanded and negative as the bar collapses;
     * compared with llTab's top when the page changes.
     */
    public int verticalOffset = 0;

    /**
     * The layout must be set and ButterKnife must bind before initData, because every init step
     * writes to bound fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * The presenter exists only after a follow tap, so the null check covers screens where it was
     * never created; otherwise it is detached and dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(followPresenter != null){
            followPresenter.detachView();
            followPresenter = null;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    /**
     * Without a merchant extra the screen closes at once through onBackPressed and nothing is
     * filled in. Otherwise the header, the image pager and the tabs are set up in that order.
     */
    private void initData() {
        merchant = getIntent().getParcelableExtra("user");
        if (merchant == null) {
            onBackPressed();
            return;
        }
        tvTitle.setText(R.string.merchant_detail);
        bindMerchantInfo();
        initImagePager();
        initResourceTabs();
    }

    /**
     * Fills every header view from the bean, falling back to placeholder strings for empty fields,
     * then applies the hide, follow and guarantee rules.
     */
    private void bindMerchantInfo() {
        if (merchant == null) {
            return;
        }
        llContent.setVisibility(View.VISIBLE);
        // Every text taken from the bean passes through safeTrim before it is displayed.
        tvMobile.setText(CommonUtils.safeTrim(merchant.getMobileno()));
        if (!TextUtils.isEmpty(merchant.getHead())) {
            String imgUrl = OssUploader.create().buildUrl(merchant.getHead());
            // The head is loaded as a thumbnail built for an 80dp width from the OSS URL, with the
            // default portrait as placeholder.
            String displayImg = CommonUtils.buildJpgThumbUrl(imgUrl, ScreenUtils.getInstance().dpToPx(this, 80.0F));
            ImageLoader.loadImage(sdvHead, displayImg, R.mipmap.ico_headportrait);
        }
        tvId.setText(getString(R.string.user_id, merchant.getUserId()));
        // A certify value of "2" puts the certification icon left of the region text; any other
        // value leaves the region without it.
        if (CommonUtils.safeTrim(merchant.getCertify()).equals("2")) {
            tvRegion.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_certification, 0, 0, 0);
        }

        if (!TextUtils.isEmpty(merchant.getResidence())) {
            tvRegion.setText(CommonUtils.simplifyRange(merchant.getResidence()));
        } else {
            tvRegion.setText(R.string.no_info);
        }
        if (!TextUtils.isEmpty(merchant.getCompany())) {
            tvCompany.setText(CommonUtils.safeTrim(merchant.getCompany()));
        } else {
            tvCompany.setText(R.string.no_company);
        }
        if (!TextUtils.isEmpty(merchant.getAddr())) {
            tvAddress.setText(CommonUtils.safeTrim(merchant.getAddr()));
        } else {
            tvAddress.setText(R.string.no_addr);
        }
        if (!TextUtils.isEmpty(merchant.getWeixinNickname())) {
            tvWechat.setText(CommonUtils.safeTrim(merchant.getWeixinNickname()));
        } else {
            tvWechat.setText(R.string.no_wechat);
        }
        // With at least one icon the horizontal strip is filled and shown; with none, or a null
        // list, the strip hides and the empty placeholder shows.
        if (merchant.getIconImages() != null && merchant.getIconImages().size() > 0) {
            showIconImages();
            llNoImg.setVisibility(View.GONE);
        } else {
            hsvImg.setVisibility(View.GONE);
            llNoImg.setVisibility(View.VISIBLE);
        }

        //隐藏必要信息
        UserInfoBean userInfo = CommonUtils.loadUserInfo();
        // Contact details are hidden when the logged-in user id is listed as a whole in sysParam's
        // des text, or when isVersionMatched holds. llCall is then shown in place of the operate bar.
        boolean checkTop = userInfo != null && CommonUtils.sysParam != null
                && CommonUtils.isUserListed(CommonUtils.sysParam.getDes(), userInfo.getUserId());
        boolean isHide = checkTop||CommonUtils.isVersionMatched(getActivity());
        // Hiding removes the mobile row, the WeChat row, the divider and the operate bar, and
        // shows llCall instead.
        if (isHide) {
            tvMobile.setVisibility(View.GONE);
            tvWechat.setVisibility(View.GONE);
            vwLine.setVisibility(View.GONE);
            llOperate.setVisibility(View.GONE);
            llCall.setVisibility(View.VISIBLE);
        }
        // The follow button hides when the logged-in user opens their own profile, judged by
        // comparing the trimmed user id with the merchant's id.
        if(userInfo != null && CommonUtils.safeTrim(userInfo.getUserId())
                .equals(merchant.getUserId())){
            tvFollow.setVisibility(View.GONE);
        }

        // An isCollect of "1" means already followed; any other value, empty included, shows the
        // follow state.
        if(CommonUtils.safeTrim(merchant.getIsCollect()).equals("1")){
            tvFollow.setText(R.string.followed);
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ico_follow_hl, 0, 0);
        }else{
            tvFollow.setText(R.string.follow);
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ico_follow, 0, 0);
        }

        // When both flags are "1", agent status wins: the badge shows agentamount with the agent
        // icon, background and text colour.
        if(CommonUtils.safeTrim(merchant.getIsAgent()).equals("1") || CommonUtils.safeTrim(merchant.getIsSecured())
                .equals("1")){
            llGuarantee.setVisibility(View.VISIBLE);
            if(CommonUtils.safeTrim(merchant.getIsAgent()).equals("1")){
                ivFlag.setImageResource(R.mipmap.ico_franchisee2);
                // The amount string is converted to a float and divided by 10000 before
                // formatting, so an agentamount of "50000" reaches formatPrice as 5.0.
                tvGuaranteeAmount.setText(getString(R.string.guarantee_amount, CommonUtils.formatPrice(CommonUtils.toFloat(merchant.getAgentamount()).floatValue() / 10000.0F)));
                tvGuaranteeAmount.setBackgroundResource(R.drawable.agent_flag_shape);
                CommonUtils.setTextViewColor(getActivity(), tvGuaranteeAmount, R.color.color_632702);
            }else{
                ivFlag.setImageResource(R.mipmap.ico_certified_merchant2);
                tvGuaranteeAmount.setText(getString(R.string.guarantee_amount, CommonUtils.formatPrice(CommonUtils.toFloat(merchant.getSecuredamount()).floatValue() / 10000.0F)));
                tvGuaranteeAmount.setBackgroundResource(R.drawable.certify_flag_shape);
                CommonUtils.setTextViewColor(getActivity(), tvGuaranteeAmount, R.color.color_272D80);
            }

        }else{
            llGuarantee.setVisibility(View.GONE);
        }
    }

    /**
     * The pager starts with an empty URL list. The pager, counter, background and overlay are
     * handed to PhotoViewHelper, whose show and showHead calls open it later.
     */
    private void initImagePager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        vpPager.setLayoutManager(layoutManager);
        ArrayList<String> imgUrls = new ArrayList<>();
        imgPagerAdapter = new ImgPagerAdapter(this, imgUrls);
        vpPager.setAdapter(imgPagerAdapter);
        imgPagerAdapter.setImgPagerListener(this);
        photoViewHelper = new PhotoViewHelper();
        photoViewHelper.init(getActivity(), imgPagerAdapter, vpPager, flyLayout, tvImgCount, viewBg);
        // On each page change the helper is told the new position, and the counter shows it
        // 1-based; the third of five images reads 3/5.
        vpPager.addOnPageChangedListener((oldPosition, newPosition) -> {
            if (photoViewHelper != null) {
                photoViewHelper.onPageChanged(newPosition);
            }
            if (imgPagerAdapter != null && tvImgCount != null) {
                tvImgCount.setText((newPosition + 1) + "/" + imgPagerAdapter.getItemCount());
            }
        });
    }

    private void initResourceTabs() {
        abTop.addOnOffsetChangedListener(this);
        List<Fragment> fragments = new ArrayList<>();
        // Page 0 loads type 2 and page 1 type 1, which match the keys that setCount and
        // reduceCount use for tvResource and tvBuying.
        fragments.add(MerchantResourceFragment.newInstance(merchant.getUserId(), 2));
        fragments.add(MerchantResourceFragment.newInstance(merchant.getUserId(), 1));
        CommonFragmentAdapter fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments);
        vpResource.setAdapter(fragmentAdapter);
        // An offscreen limit of 2 keeps both pages alive, so each fragment stays added once it has
        // been created.
        vpResource.setOffscreenPageLimit(2);
        vpResource.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabState(position);
                // The new page's list scrolls back to its top only while the app bar has not
                // collapsed past the tab row. For example, an offset of -120 with llTab's top at
                // 300 scrolls, but -350 does not.
                if (Math.abs(verticalOffset) < llTab.getTop()) {
                    if (vpResource != null && vpResource.getAdapter() != null) {
                        PagerAdapter adapter = vpResource.getAdapter();
                        if (adapter instanceof CommonFragmentAdapter) {
                            CommonFragmentAdapter commonFragmentAdapter = (CommonFragmentAdapter) adapter;
                            if (position < commonFragmentAdapter.getCount()) {
                                Fragment fragment = commonFragmentAdapter.getItem(position);
                                // The fragment must be added before scrollToTop is called on it.
                                if (fragment != null && fragment.isAdded() && fragment instanceof MerchantResourceFragment) {
                                    MerchantResourceFragment resourceFragment = (MerchantResourceFragment) fragment;
                                    resourceFragment.scrollToTop();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // updateTabState is also called directly, so the first tab is marked without relying on a
        // page-change callback.
        vpResource.setCurrentItem(0);
        updateTabState(0);
        //延迟处理
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Two seconds after setup, the app bar's behavior, if it is an AppBarLayout.Behavior,
            // gets a MerchantDetailDragCallback for this activity. Until then the default drag
            // handling applies, and the posted runnable keeps the activity referenced for that
            // delay.
            if (abTop != null && abTop.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) abTop.getLayoutParams();
                CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                    appBarLayoutBehavior.setDragCallback(new MerchantDetailDragCallback(this));
                }
            }
        }, 2000);
    }

    /**
     * Both tabs are cleared first so that exactly one is selected for index 0 or 1; any other
     * index leaves neither selected.
     */
    private void updateTabState(int pageIndex) {
        tvBuying.setSelected(false);
        tvResource.setSelected(false);
        switch (pageIndex) {
            case 0:
                tvResource.setSelected(true);
                break;
            case 1:
                tvBuying.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Measures sdvHead's visible rect on screen so the preview can open from it, and passes the
     * raw head value as a one-item list with type 1.
     */
    private void showHeadPreview() {
        List<String> headImgs = new ArrayList<>();
        headImgs.add(merchant.getHead());
        List<View> views = new ArrayList<>();
        views.add(sdvHead);
        List<Rect> rects = CommonUtils.getGlobalVisibleRects(views);
        showHeadView(headImgs, 0, rects, 1);
    }

    /**
     * The current isCollect chooses the request: "1" sends a cancel, anything else sends a follow.
     * Both carry the merchant id plus device info and use request code 0. The loading dialog
     * opened here is closed by whichever result callback runs.
     */
    private void toggleFollow(){
        if(merchant == null){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", merchant.getUserId());
        if(followPresenter == null){
            followPresenter = new FollowPresenter(this);
        }
        Map<String, String> newParams = CommonUtils.addStringDeviceInfo(getActivity(), params);
        DialogUtils.getInstance().showLoading(getActivity());
        if(CommonUtils.safeTrim(merchant.getIsCollect()).equals("1")){
            followPresenter.sendCancelFollow(newParams, 0);
        }else{
            followPresenter.sendFollow(newParams, 0);
        }
    }

    /**
     * Other screens open this one here. The merchant goes into the "user" extra that initData
     * reads back with getParcelableExtra.
     */
    public static void start(Context context, MerchantBean merchant) {
        Intent intent = new Intent(context, MerchantDetailActivity.class);
        intent.putExtra("user", merchant);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    /**
     * A null bitmap is ignored. The directory is resolved on the calling thread, the write runs on
     * a new thread under a random UUID .jpg name so repeated saves get distinct files, and the
     * result toast is posted back to the UI thread.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        String parent = CommonUtils.getCameraDir(getActivity());
        Thread thread = new Thread(() -> {
            boolean saveSuccess = ImageSaver.getInstance().saveImage(getActivity(), bitmap, parent, UUID.randomUUID().toString() + ".jpg");
            runOnUiThread(() -> {
                if (saveSuccess) {
                    CommonUtils.showToast(getActivity(), getString(R.string.save_success));
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.save_fail));
                }
            });
        });
        thread.start();
    }

    /**
     * Each thumbnail is (screen width - 61dp) / 3 wide and 3/4 as tall, with a 10dp right margin.
     * With 1080px and 61dp = 183px, that is 299 by 224.
     */
    private void showIconImages() {
        hsvImg.setVisibility(View.VISIBLE);
        int screenWidth = ScreenUtils.getInstance().getActivityScreenWidth(getActivity());
        int imgWidth = (screenWidth - ScreenUtils.getInstance().dpToPx(getActivity(), 61.0F)) / 3;
        int radius = ScreenUtils.getInstance().dpToPx(getActivity(), 5.0F);
        int marginRight = ScreenUtils.getInstance().dpToPx(getActivity(), 10.0F);
        List<View> views = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (int index = 0; index < merchant.getIconImages().size(); index++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth * 3 / 4);
            params.setMargins(0, 0, marginRight, 0);
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getActivity());
            // The tag stores the index, so the click lambda shared by all thumbnails knows which
            // image was tapped.
            simpleDraweeView.setTag(index);
            String displayUrl = CommonUtils.buildJpgThumbUrl(merchant.getIconImages().get(index),imgWidth);
            ImageLoader.loadRoundedImage(getActivity(), simpleDraweeView, displayUrl, R.mipmap.ico_default, radius);
            views.add(simpleDraweeView);
            // The preview list holds the original URLs, not the thumbnail URLs that are displayed
            // in the strip.
            urls.add(merchant.getIconImages().get(index));
            llImg.addView(simpleDraweeView, params);
            simpleDraweeView.setOnClickListener((view) -> {
                int pos = (int) view.getTag();
                // Rects are measured at click time, so they match where the thumbnails sit after
                // any scrolling of the strip.
                List<Rect> rects = CommonUtils.getGlobalVisibleRects(views);
                showPhotoView(urls, pos, rects, 3, imgWidth, 1);
            });
            // Returning true consumes long presses on thumbnails, so they do nothing further.
            simpleDraweeView.setOnLongClickListener((view) -> true);
        }
    }

    /**
     * Decrements the stored count for type and clamps it at 0, so a stored "3" becomes "2" and a
     * count of 0 stays 0. Both tab labels are then redrawn from keys 2 and 1.
     */
    public void reduceCount(int type) {
        if (resourceCounts == null) {
            resourceCounts = new ConcurrentHashMap<>();
        }
        int count = CommonUtils.toInt(resourceCounts.get(type)) - 1;
        if (count < 0) {
            count = 0;
        }
        resourceCounts.put(type, count + "");
        tvResource.setText(getString(R.string.resource_count, CommonUtils.toInt(resourceCounts.get(2)) + ""));
        tvBuying.setText(getString(R.string.buying_count, CommonUtils.toInt(resourceCounts.get(1)) + ""));
    }

    /**
     * Replaces any previous value for type and redraws both labels; a type other than 1 or 2 is
     * stored but shown nowhere.
     */
    public void setCount(int type, String count) {
        if (resourceCounts == null) {
            resourceCounts = new ConcurrentHashMap<>();
        }
        resourceCounts.put(type, count);
        tvResource.setText(getString(R.string.resource_count, CommonUtils.toInt(resourceCounts.get(2)) + ""));
        tvBuying.setText(getString(R.string.buying_count, CommonUtils.toInt(resourceCounts.get(1)) + ""));
    }

    /**
     * Forwards to the helper and does nothing while the helper is null, that is, before
     * initImagePager.
     */
    public void showHeadView(List<String> urls, int pos, List<Rect> rects, int type) {
        if (photoViewHelper != null) {
            photoViewHelper.showHead(urls, pos, rects, type);
        }
    }

    public void showPhotoView(List<String> urls, int pos, List<Rect> rects, int type, int width, int mode) {
        if (photoViewHelper != null) {
            photoViewHelper.show(urls, pos, rects, type, width, mode);
        }
    }

    /**
     * Called by the image pager when it closes at pos; the helper animates back from that
     * position.
     */
    @Override
    public void hidePhotoView(int pos) {
        if (photoViewHelper != null) {
            photoViewHelper.hide(pos);
        }
    }

    /**
     * The bitmap is stored first so that a later grant can still save it. With both storage
     * permissions held it saves at once. Otherwise a stored flag, true by default, decides whether
     * the explanation dialog appears. Declining in that dialog stores false, after which every
     * later request only shows the settings toast.
     */
    @Override
    public void requestSaveImg(Bitmap bitmap) {
        this.pendingBitmap = bitmap;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveBitmap(bitmap);
        } else {
            boolean isRequestPermission = SpUtils.getBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(MerchantDetailActivity.class.getSimpleName()), true);
            if (isRequestPermission) {
                DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), "需要您授权存储权限才能保存图片", "不授权", "授权", (v) -> {
                    SpUtils.putBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(MerchantDetailActivity.class.getSimpleName()), false);
                    CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常保存图片");
                }, (v) -> {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
                });
            } else {
                CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常保存图片");
            }
        }
    }

    /**
     * PERMISSION_GRANTED is 0, so an all-zero array means every requested permission was granted,
     * while an empty array takes the failure branch. Only results for permissionRequestCode are
     * acted on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && CommonUtils.isAllZero(grantResults)) {
            if (requestCode == permissionRequestCode) {
                saveBitmap(pendingBitmap);
            }
        } else {
            if (requestCode == permissionRequestCode) {
                //权限不足，弹框提示
                CommonUtils.showPermissionDialog(this);
            }
        }
    }

    /**
     * While the photo overlay in flyLayout is visible, back closes it through the helper instead
     * of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (flyLayout.getVisibility() == View.VISIBLE) {
            if (photoViewHelper != null) {
                photoViewHelper.dismiss(null);
            }
        } else {
            super.onBackPressed();
        }

    }

    /**
     * One handler for every click target bound by the view binder, chosen by view id.
     */
    @OnClick({R.id.iv_back, R.id.rl_resource, R.id.rl_buying, R.id.sdv_head,
            R.id.btn_copy_address, R.id.btn_copy_wechat, R.id.tv_follow,R.id.btn_call_mobile, R.id.iv_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_resource:
                vpResource.setCurrentItem(0);
                break;
            case R.id.rl_buying:
                vpResource.setCurrentItem(1);
                break;
            case R.id.sdv_head:
                if (merchant != null && !TextUtils.isEmpty(merchant.getHead())) {
                    showHeadPreview();
                }
                break;
            case R.id.btn_copy_address:
                // The address is copied exactly as stored. The WeChat branch below copies the
                // trimmed nickname after passing it through Html.fromHtml.
                if (!TextUtils.isEmpty(merchant.getAddr())) {
                    try {
                        // Any exception from the clipboard path shows the copy-failed toast, while
                        // a null clipboard service shows nothing.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cmb != null) {
                            ClipData clipData = ClipData.newPlainText(null, merchant.getAddr());
                            cmb.setPrimaryClip(clipData);
                            CommonUtils.showToastRes(getActivity(), R.string.copy_success);
                        }
                    } catch (Exception e) {
                        CommonUtils.showToastRes(getActivity(), R.string.copy_fail);
                    }
                } else {
                    CommonUtils.showToastRes(getActivity(), R.string.no_addr);
                }
                break;
            case R.id.btn_copy_wechat:
                if (!TextUtils.isEmpty(merchant.getWeixinNickname())) {
                    try {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cmb != null) {
                            ClipData clipData = ClipData.newPlainText(null, Html.fromHtml(CommonUtils.safeTrim(merchant.getWeixinNickname())));
                            cmb.setPrimaryClip(clipData);
                            CommonUtils.showToastRes(getActivity(), R.string.copy_success);
                        }
                    } catch (Exception e) {
                        CommonUtils.showToastRes(getActivity(), R.string.copy_fail);
                    }
                } else {
                    CommonUtils.showToastRes(getActivity(), R.string.no_wechat);
                }
                break;
            case R.id.btn_call_mobile:
            // Both call targets dial the merchant's raw mobile number.
            case R.id.iv_call:
                CommonUtils.callPhone(getActivity(), merchant.getMobileno());
                break;
            case R.id.tv_follow:
                toggleFollow();
                break;
            default:
                break;
        }
    }

    @Override
    public void followResult(ObjModeBean<String> rspBean, int requestCode) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.follow_success);
        if(merchant != null){
            merchant.setIsCollect("1");
            //关注成功，发送事件
            FollowEvent followEvent = new FollowEvent();
            followEvent.setUserId(merchant.getUserId());
            followEvent.setIsFollow("1");
            EventBus.getDefault().post(followEvent);
        }
        tvFollow.setText(R.string.followed);
        tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ico_follow_hl, 0, 0);
    }

    @Override
    public void cancelFollowResult(ObjModeBean<String> rspBean, int requestCode) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.cancel_follow_success);
        if(merchant != null){
            merchant.setIsCollect("0");
            FollowEvent followEvent = new FollowEvent();
            followEvent.setUserId(merchant.getUserId());
            followEvent.setIsFollow("0");
            EventBus.getDefault().post(followEvent);
        }
        tvFollow.setText(R.string.follow);
        tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ico_follow, 0, 0);
    }

    @Override
    public void requestFailureWithCode(int code, String message) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToast(getActivity(), message);
    }
}
