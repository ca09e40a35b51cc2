/*
 * Runs the quote screen, which shows four things: a set of fixed category grids, a store card
 * filled from a store request, a bottom bar with order and customer-service actions, and a
 * full-screen overlay for quote images. onCreate binds the views, then initViews fills the grids
 * from CategoryProvider, prepares the image pager, asks for two system parameters and then decides
 * whether location may be used. The location path ends in requestStores, whose reply fills
 * storeInfo and the store card; the parameter replies fill sysParam and the shared watermark base
 * URL. A call to getTimestamp leads to a timestamp reply that opens a quote image, and save
 * requests from the image pager go through requestSaveImg and the storage permission flow.
 */
package com.melvenia.guokuai.main.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SecondQuoteBean;
import com.melvenia.guokuai.bean.StoreInfoBean;
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.bean.TimestampBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.common.adapter.ImgPagerAdapter;
import com.melvenia.guokuai.main.adapter.SecondQuoteAdapter;
import com.melvenia.guokuai.view.RecyclerViewPager;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import app.common.callback.StoreInfoView;
import app.common.callback.SysParamView;
import app.common.callback.TimestampView;
import app.net.service.CategoryProvider;
import app.net.service.StoreInfoPresenter;
import app.net.service.SysParamPresenter;
import app.net.service.TimestampPresenter;
import app.share.Platform;
import app.share.PlatformInstallChecker;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.ImageSaver;
import app.util.PhotoViewHelper;
import app.util.ScreenUtils;
import app.util.SpUtils;
import app.util.StatusBarUtils;
import app.base.core.wechat.program.WechatJumper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 二手报价列表
 */
public class SecondQuoteActivity extends BaseActivity implements ImgPagerAdapter.ImgPagerListener, SysParamView, StoreInfoView, TimestampView {

    /**
     * Request codes that tell onRequestPermissionsResult which flow a result belongs to. They are
     * final ints initialised with constants, which is what lets them serve as switch labels.
     */
    public final int storagePermissionRequestCode = 1001;
    public final int locationPermissionRequestCode = 1002;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.srv_second_phone)
    public SuperRecyclerView srvSecondPhone;
    @BindView(R.id.srv_second_pad)
    public SuperRecyclerView srvSecondPad;
    @BindView(R.id.srv_ep_second_phone)
    public SuperRecyclerView srvEpSecondPhone;
    @BindView(R.id.srv_ep_second_pad)
    public SuperRecyclerView srvEpSecondPad;
    @BindView(R.id.srv_other)
    public SuperRecyclerView srvOther;
    @BindView(R.id.srv_all_category)
    public SuperRecyclerView srvAllCategory;
    @BindView(R.id.srv_second_pc)
    public SuperRecyclerView srvSecondPc;
    @BindView(R.id.srv_new_machine_quote)
    public SuperRecyclerView srvNewMachineQuote;
    @BindView(R.id.srv_new_machine_wholesale)
    public SuperRecyclerView srvNewMachineWholesale;
    @BindView(R.id.srv_difficult_model)
    public SuperRecyclerView srvDifficultModel;
    @BindView(R.id.view_bg)
    public View viewBg;
    @BindView(R.id.vp_pager)
    public RecyclerViewPager vpPager;
    @BindView(R.id.tv_img_count)
    public TextView tvImgCount;
    @BindView(R.id.fly_layout)
    public FrameLayout flyLayout;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    @BindView(R.id.tv_store)
    public TextView tvStore;
    @BindView(R.id.tv_distance)
    public TextView tvDistance;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.tv_call)
    public TextView tvCall;
    @BindView(R.id.tv_addr)
    public TextView tvAddr;
    @BindView(R.id.tv_copy)
    public TextView tvCopy;
    @BindView(R.id.ll_store)
    public LinearLayout llStore;
    /**
     * Created in initImagePager. The null checks in showPhotoView, hidePhotoView and onBackPressed
     * cover calls made before that point.
     */
    public PhotoViewHelper photoViewer;
    public ImgPagerAdapter imgPagerAdapter;
    /**
     * Zero means no fix yet. requestStores treats either coordinate being zero as unknown.
     */
    public double latitude = 0;
    public double longitude = 0;
    /**
     * The last store returned by the store request. It is null until a reply with data arrives,
     * and the distance, call and copy actions do nothing while it is null.
     */
    public StoreInfoBean storeInfo;
    /**
     * The only presenter kept in a field. requestStores creates it lazily and onDestroy detaches
     * it, while the other presenters are created anew for each request.
     */
    public StoreInfoPresenter storePresenter;
    /**
     * Set only when the recycle_param reply has both a non-empty icon and a non-empty des. The
     * order action uses icon as its jump target, and the contact action dials des.
     */
    public SysParamBean sysParam;
    /**
     * Holds the bitmap between requestSaveImg and the storage permission result, so it can still
     * be saved once permission is granted.
     */
    public Bitmap savedBitmap;
    /**
     * The view passed to the latest getTimestamp call. Its on-screen rectangle becomes the start
     * bounds of the image overlay when the reply arrives.
     */
    public View clickedView;

    /**
     * Location callback that refers to the activity only through a weak reference, so a pending
     * location request does not keep a finished activity reachable.
     */
    public static class LocationCallback implements TencentLocationListener {
        public WeakReference<SecondQuoteActivity> activityRef;

        public LocationCallback(WeakReference<SecondQuoteActivity> activityWeakReference) {
            this.activityRef = activityWeakReference;
        }

        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
            if (activityRef != null) {
                final SecondQuoteActivity activity = activityRef.get();
                if (activity != null) {
                    if (tencentLocation != null) {
                        activity.latitude = tencentLocation.getLatitude();
                        activity.longitude = tencentLocation.getLongitude();
                        activity.requestStores();
                    } else {
                        DialogUtils.getInstance().dismissLoading();
                    }
                }
            }
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }
    }

    /**
     * Fetches store info for the current coordinates. The reply arrives in getStoreInfoResult, or
     * in requestFailureWithCode if the request fails.
     */
    private void requestStores() {
        if (storePresenter == null) {
            storePresenter = new StoreInfoPresenter(this);
        }
        String latitudeStr = "";
        String longitudeStr = "";
        // Coordinates are sent only when both are non-zero. For example, with latitude 0 and
        // longitude 120.1 the check fails and both strings stay empty, so the request carries no
        // position. The same happens on the refusal paths, where no fix is ever taken.
        if (longitude != 0 && latitude != 0) {
            longitudeStr = longitude + "";
            latitudeStr = latitude + "";
        }
        storePresenter.fetchStoreInfo(longitudeStr, latitudeStr);
    }

    /**
     * Asks for the recycle_param system parameter, with device info added to the map. The reply is
     * matched by its type in getSysParamResult, which decides whether the bottom bar is shown.
     */
    private void requestRecycleParam() {
        final SysParamPresenter presenter = new SysParamPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("code", "recycle_param");
        presenter.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    /**
     * Same request pattern for second_img_prefix. Its reply may set the shared watermark base URL.
     */
    private void requestImgPrefixParam() {
        final SysParamPresenter presenter = new SysParamPresenter(this);
        final Map<String, String> params = new HashMap<>();
        params.put("code", "second_img_prefix");
        presenter.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    /**
     * Shows the loading dialog. It stays up until a store reply, a request failure or a null
     * location dismisses it.
     */
    private void requestLocation() {
        DialogUtils.getInstance().showLoading(getActivity());
        TencentLocationManager locationManager;
        locationManager = TencentLocationManager.getInstance(getActivity().getApplicationContext());
        final LocationCallback listener = new LocationCallback(new WeakReference<>(this));
        TencentLocationRequest request = TencentLocationRequest.create();
        request
                .setRequestLevel(3)
                .setAllowCache(false)
                .setAllowGPS(true)
                .setLocMode(10)
                .setIndoorLocationMode(true);
        // The single fresh request is issued from a new thread, but the main looper is passed in.
        // LocationCallback therefore runs on the UI thread and may touch fields and views
        // directly.
        new Thread(() -> locationManager.requestSingleFreshLocation(request, listener, Looper.getMainLooper())).start();
    }

    /**
     * Sets up the horizontal image pager with an empty list; images arrive later through
     * showPhotoView. PhotoViewHelper drives the overlay made of flyLayout, the counter text and
     * the background view.
     */
    private void initImagePager() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        vpPager.setLayoutManager(llm);
        ArrayList<String> urls = new ArrayList<>();
        imgPagerAdapter = new ImgPagerAdapter(this, urls);
        vpPager.setAdapter(imgPagerAdapter);
        imgPagerAdapter.setImgPagerListener(this);
        photoViewer = new PhotoViewHelper();
        photoViewer.init(getActivity(), imgPagerAdapter, vpPager, flyLayout, tvImgCount, viewBg);
        // Keeps the counter one-based. For example, moving to page 0 of an adapter with 3 items
        // shows 1/3.
        vpPager.addOnPageChangedListener((oldPosition, newPosition) -> {
            if (photoViewer != null) {
                photoViewer.onPageChanged(newPosition);
            }
            if (imgPagerAdapter != null && tvImgCount != null) {
                tvImgCount.setText((newPosition + 1) + "/" + imgPagerAdapter.getItemCount());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        // initViews must come after bind because it uses the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_quote);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.white);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Fills ten fixed category grids, each four columns wide. Each grid's height is set to a whole
     * number of rows so that every item fits.
     */
    private void initCategoryLists() {
        CategoryProvider provider = new CategoryProvider();
        // Row height in pixels: 98 dp converted for the screen density.
        int homePadding = ScreenUtils.getInstance().dpToPx(getActivity(), 98);

        GridLayoutManager allCategoryLayoutManager = new GridLayoutManager(getActivity(), 4);
        srvAllCategory.setLayoutManager(allCategoryLayoutManager);
        SecondQuoteAdapter allCategoryAdapter = new SecondQuoteAdapter(this, provider.getAllCategories());
        srvAllCategory.setAdapter(allCategoryAdapter);
        // Load-more and pull-to-refresh are off because each list is fixed and comes entirely from
        // CategoryProvider.
        srvAllCategory.setLoadMoreEnabled(false);
        srvAllCategory.setRefreshEnabled(false);
        // The row count is the item count divided by 4, rounded up. For example, 10 items give
        // 10/4 = 2, plus 1 for the remainder of 2, so 3 rows times the row height; 8 items give
        // exactly 2 rows, and an empty list gives height 0. Every grid below uses the same rule.
        srvAllCategory.getLayoutParams().height = (allCategoryAdapter.mData.size() / 4 + (allCategoryAdapter.mData.size() % 4 == 0 ? 0 : 1)) * homePadding;

        GridLayoutManager hLayoutManager = new GridLayoutManager(getActivity(), 4);
        srvSecondPhone.setLayoutManager(hLayoutManager);
        SecondQuoteAdapter phoneAdapter = new SecondQuoteAdapter(this, provider.getSecondPhoneCategories());
        srvSecondPhone.setAdapter(phoneAdapter);
        srvSecondPhone.setLoadMoreEnabled(false);
        srvSecondPhone.setRefreshEnabled(false);
        srvSecondPhone.getLayoutParams().height = (phoneAdapter.mData.size() / 4 + (phoneAdapter.mData.size() % 4 == 0 ? 0 : 1)) * homePadding;

        GridLayoutManager secondPadLayoutManager = new GridLayoutManager(getActivity(), 4);
        srvSecondPad.setLayoutManager(secondPadLayoutManager);
        SecondQuoteAdapter padAdapter = new SecondQuoteAdapter(this, provider.getSecondPadCategories());
        srvSecondPad.setAdapter(padAdapter);
        srvSecondPad.setLoadMoreEnabled(false);
        srvSecondPad.setRefreshEnabled(false);
        srvSecondPad.getLayoutParams().height = (padAdapter.mData.size() / 4 + (padAdapter.mData.size() % 4 == 0 ? 0 : 1)) * homePadding;

        GridLayoutManager secondPcLayoutManager = new GridLayoutManager(getActivity(), 4);
        srvSecondPc.setLayoutManager(secondPcLayoutManager);
        SecondQuoteAdapter secondPcAdapter = new SecondQuoteAdapter(this, provider.getSecondPcCategories());
        srvSecondPc.setAdapter(secondPcAdapter);
        srvSecondPc.setLoadMoreEnabled(false);
        srvSecondPc.setRefreshEnabled(false);
        srvSecondPc.getLayoutParams().height = (secondPcAdapter.mData.size() / 4 + (secondPcAdapter.mData.size() % 4 == 0 ? 0 : 1)) * homePadding;

        GridLayoutManager newMachineQuoteLayoutManager = new GridLayoutManager(getActivity(), 4);
        srvNewMachineQuote.setLayoutManager(newMachineQuoteLayoutManager);
        SecondQuoteAdapter newMachineQuoteAdapter = new SecondQuoteAdapter(this, provider.getNewMachineQuoteCategories());
        srvNewMachineQuote.setAdapter(newMachineQuoteAdapter);
        srvNewMachineQuote.setLoadMoreEnabled(false);
        srvNewMachineQuote.setRefreshEnabled(false);
        srvNewMachineQuote.getLayoutParams().height = (newMachineQuoteAdapter.mData.size() / 4 + (newMachineQuoteAdapter.mData.size() % 4 == 0 ? 0 : 1)) * homePadding;

        GridLayoutManager newMachineWholesaleManager = new GridLayoutManager(getActivity(), 4);
        srvNewMachineWholesale.setLayoutManager(newMachineWholesaleManager);
        SecondQuoteAdapter newMachineWholesaleAdapter = new SecondQuoteAdapter(this, provider.getNewMachineWholesaleCategories());
        srvNewMachineWholesale.setAdapter(newMachineWholesaleAdapter);
        srvNewMachineWholesale.setLoadMoreEnabled(false);
        srvNewMachineWholesale.setRefreshEnabled(false);
        srvNewMachineWholesale.getLayoutParams().height = (newMachineWholesaleAdapter.mData.size() / 4 + (newMachineWholesaleAdapter.mData.size() % 4 == 0 ? 0 : 1)) * homePadding;

        GridLayoutManager epHomeManager = new GridLayoutManager(getActivity(), 4);
        srvEpSecondPhone.setLayoutManager(epHomeManager);
        SecondQuoteAdapter epPhoneAdapter = new SecondQuoteAdapter(this, provider.getEpSecondPhoneCategories());
        srvEpSecondPhone.setAdapter(epPhoneAdapter);
        srvEpSecondPhone.setLoadMoreEnabled(false);
        srvEpSecondPhone.setRefreshEnabled(false);
        srvEpSecondPhone.getLayoutParams().height = (epPhoneAdapter.mData.size() / 4 + (epPhoneAdapter.mData.size() % 4 == 0 ? 0 : 1)) * homePadding;

        GridLayoutManager epSecondPadLayoutManager = new GridLayoutManager(getActivity(), 4);
        srvEpSecondPad.setLayoutManager(epSecondPadLayoutManager);
        SecondQuoteAdapter epPadAdapter = new SecondQuoteAdapter(this, provider.getEpSecondPadCategories());
        srvEpSecondPad.setAdapter(epPadAdapter);
        srvEpSecondPad.setLoadMoreEnabled(false);
        srvEpSecondPad.setRefreshEnabled(false);
        srvEpSecondPad.getLayoutParams().height = (epPadAdapter.mData.size() / 4 + (epPadAdapter.mData.size() % 4 == 0 ? 0 : 1)) * homePadding;

        GridLayoutManager otherLayoutManager = new GridLayoutManager(getActivity(), 4);
        srvOther.setLayoutManager(otherLayoutManager);
        SecondQuoteAdapter otherAdapter = new SecondQuoteAdapter(this, provider.getOtherCategories());
        srvOther.setAdapter(otherAdapter);
        srvOther.setLoadMoreEnabled(false);
        srvOther.setRefreshEnabled(false);
        srvOther.getLayoutParams().height = (otherAdapter.mData.size() / 4 + (otherAdapter.mData.size() % 4 == 0 ? 0 : 1)) * homePadding;

        GridLayoutManager difficultlayoutManager = new GridLayoutManager(getActivity(), 4);
        srvDifficultModel.setLayoutManager(difficultlayoutManager);
        SecondQuoteAdapter difficultAdapter = new SecondQuoteAdapter(this, provider.getDifficultModelCategories());
        srvDifficultModel.setAdapter(difficultAdapter);
        srvDifficultModel.setLoadMoreEnabled(false);
        srvDifficultModel.setRefreshEnabled(false);
        srvDifficultModel.getLayoutParams().height = (difficultAdapter.mData.size() / 4 + (difficultAdapter.mData.size() % 4 == 0 ? 0 : 1)) * homePadding;
    }

    /**
     * Entry point for other screens. CommonUtils starts the activity with its transition
     * animation.
     */
    public static void start(final Context context) {
        final Intent intent = new Intent(context, SecondQuoteActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && CommonUtils.isAllZero(grantResults)) {
            switch (requestCode) {
                case locationPermissionRequestCode:
                    requestLocation();
                    break;
                case storagePermissionRequestCode:
                    saveBitmap(savedBitmap);
                    break;
            }
        } else {
            switch (requestCode) {
                case locationPermissionRequestCode:
                    // A refused location still fetches stores. Latitude and longitude are still 0,
                    // so the request goes out without coordinates.
                    requestStores();
                    break;
                case storagePermissionRequestCode:
                    // A refused storage permission leaves savedBitmap unsaved and shows the
                    // permission dialog instead.
                    CommonUtils.showPermissionDialog(this);
                    break;
            }
        }
    }

    /**
     * Decides how store info is fetched. If both location permissions are already held, it fetches
     * with coordinates; otherwise it either shows the explanatory dialog or fetches directly
     * without coordinates.
     */
    private void checkLocationPermission() {
        final String[] mPermissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        if (CommonUtils.hasPermissions(getActivity(), mPermissions)) {
            requestLocation();
        } else {
            // Defaults to true. It is set to false once the user declines in the dialog below, so
            // later visits skip the dialog and fetch stores without coordinates.
            if (!SpUtils.getBoolean(getActivity(), "location", true)) {
                requestStores();
            } else {
                // The dialog cannot be cancelled, so one of its two actions must run. The first
                // listener records the refusal and fetches without coordinates. The second asks
                // the system for permission and continues in onRequestPermissionsResult.
                DialogUtils.getInstance().showDialogNonCancelable(getActivity(),
                        getString(R.string.warning_tip), getString(R.string.location_tips),
                        getString(R.string.unauthorized), getString(R.string.authorize),
                        v -> {
                            SpUtils.putBoolean(getActivity(), "location", false);
                            requestStores();
                        }, v -> ActivityCompat.requestPermissions(getActivity(), mPermissions, locationPermissionRequestCode));
            }
        }
    }

    /**
     * The two parameter requests and the location check run last, after every view is set up, so
     * their replies find the store card, bottom bar and pager ready.
     */
    private void initViews() {
        tvTitle.setText(R.string.second_quote);
        // setFlags replaces the whole flag set with the underline flag, which also clears
        // anti-aliasing. That is why anti-aliasing is switched back on right after.
        tvCall.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvCall.getPaint().setAntiAlias(true);
        tvCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvCopy.getPaint().setAntiAlias(true);
        initCategoryLists();
        initImagePager();
        requestRecycleParam();
        requestImgPrefixParam();
        checkLocationPermission();
    }

    @OnClick({R.id.iv_back, R.id.ll_copy, R.id.ll_call, R.id.ll_distance, R.id.ll_contact_cs, R.id.ll_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_order:
                // Requires a loaded recycle_param. On confirmation, it launches the WechatJumper
                // with the icon value if the WEIXIN platform is installed; otherwise it shows a
                // toast.
                if (sysParam != null && !TextUtils.isEmpty(sysParam.getIcon())) {
                    DialogUtils.getInstance().showNormalDialog(getActivity(),
                            getString(R.string.warning_tip),
                            "即将为您跳转星河报价微信小程序，点击确定同意跳转",
                            getString(R.string.cancel),
                            getString(R.string.ok),
                            null,
                            v -> {
                                if (PlatformInstallChecker.getInstance().isInstalled(getActivity(), Platform.WEIXIN)) {
                                    final WechatJumper jumper = new WechatJumper(getActivity(), WechatJumper.programType);
                                    jumper.launch(sysParam.getIcon());
                                } else {
                                    CommonUtils.showToastRes(getActivity(), R.string.uninstall_wechat);
                                }
                            });
                }
                break;
            case R.id.ll_contact_cs:
                if (sysParam != null && !TextUtils.isEmpty(sysParam.getDes())) {
                    // des holds the customer-service number taken from recycle_param.
                    CommonUtils.callPhone(getActivity(), sysParam.getDes());
                }
                break;
            case R.id.ll_distance:
                if (storeInfo != null) {
                    CommonUtils.showTwoMapDialog(getActivity(), storeInfo.getLatitude(), storeInfo.getLongitude());
                }
                break;
            case R.id.ll_call:
                if (storeInfo != null) {
                    CommonUtils.callPhone(getActivity(), storeInfo.getMobile());
                }
                break;
            case R.id.ll_copy:
                if (storeInfo != null) {
                    try {
                        // Copies the consignee, mobile and address joined by single spaces. Any
                        // exception from the clipboard shows the failure toast, while a missing
                        // clipboard service shows nothing.
                        final ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cmb != null) {
                            cmb.setPrimaryClip(ClipData.newPlainText(null,
                                    new StringBuffer()
                                            .append(storeInfo.getConsignee())
                                            .append(" ")
                                            .append(storeInfo.getMobile())
                                            .append(" ")
                                            .append(storeInfo.getAddress()).toString()));
                            CommonUtils.showToastRes(getActivity(), R.string.copy_success);
                        }
                    } catch (Exception e) {
                        CommonUtils.showToastRes(getActivity(), R.string.copy_fail);
                    }
                }
                break;
            case R.id.iv_back:
                // Goes through the override below, so back from here also closes an open image
                // overlay first.
                onBackPressed();
                break;
        }
    }

    /**
     * Fills the store card and makes it visible, passing every shown value through safeTrim.
     */
    private void showStoreInfo() {
        if (storeInfo != null) {
            llStore.setVisibility(View.VISIBLE);
            tvStore.setText(CommonUtils.safeTrim(storeInfo.getName()));
            // A distance equal to the literal text false is shown as empty. Otherwise Km is
            // appended; for example, 2.5 becomes 2.5Km.
            if (CommonUtils.safeTrim(storeInfo.getDistance()).equals("false")) {
                tvDistance.setText("");
            } else {
                tvDistance.setText(CommonUtils.safeTrim(storeInfo.getDistance()) + "Km");
            }
            tvName.setText(CommonUtils.safeTrim(storeInfo.getConsignee()));
            tvMobile.setText(CommonUtils.safeTrim(storeInfo.getMobile()));
            tvAddr.setText(CommonUtils.safeTrim(storeInfo.getAddress()));
        }
    }

    @Override
    public void getStoreInfoResult(ObjModeBean<StoreInfoBean> storeInfoBeanBaseModel) {
        // The loading dialog is always dismissed here. A reply without data leaves storeInfo and
        // the card unchanged.
        DialogUtils.getInstance().dismissLoading();
        if (storeInfoBeanBaseModel != null && storeInfoBeanBaseModel.getData() != null) {
            storeInfo = storeInfoBeanBaseModel.getData();
            showStoreInfo();
        }
    }

    @Override
    public void getSysParamResult(ObjModeBean<List<SysParamBean>> baseModel, String type) {
        if (baseModel != null && baseModel.getData() != null && baseModel.getData().size() > 0) {
            final SysParamBean param = baseModel.getData().get(0);
            switch (type) {
                case "recycle_param":
                    if (!TextUtils.isEmpty(CommonUtils.safeTrim(param.getIcon())) &&
                            !TextUtils.isEmpty(CommonUtils.safeTrim(param.getDes()))) {
                        sysParam = param;
                        // The bottom bar appears only when both the order action and the contact
                        // action have data.
                        llBottom.setVisibility(View.VISIBLE);
                    }
                    break;
                case "second_img_prefix":
                    if (!TextUtils.isEmpty(CommonUtils.safeTrim(param.getIcon()))) {
                        // Writes a static field in CommonUtils, so the prefix is shared with every
                        // other reader of that field.
                        CommonUtils.watermarkBaseUrl = CommonUtils.safeTrim(param.getIcon());
                    }
                    break;
            }
        }
    }

    @Override
    public void requestFailureWithCode(int responseCode, String message) {
        // Dismisses the loading dialog, even when none is showing, and shows the message as a
        // toast.
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToast(getActivity(), message);
    }

    /**
     * Starts the quote image flow. It shows loading, remembers the view for the opening animation,
     * and asks for a timestamp with the bean's url index as quote_key. The bean itself travels
     * with the request and comes back in getTimestampResult.
     */
    public void getTimestamp(SecondQuoteBean quoteBean, final View view) {
        DialogUtils.getInstance().showLoading(getActivity());
        clickedView = view;
        Map<String, String> params = new HashMap<>();
        params.put("platform", "app_android");
        params.put("quote_key", quoteBean.getUrlIndex());
        new TimestampPresenter(this).fetchTimestamp(quoteBean, params);
    }

    /**
     * Opens the overlay with a single image, starting from the on-screen rectangle of clickedView.
     */
    private void showQuoteImage(SecondQuoteBean quoteBean) {
        List<String> urls = new ArrayList<>();
        urls.add(quoteBean.getUrl());
        List<View> views = new ArrayList<>();
        views.add(clickedView);
        final List<Rect> drawables = CommonUtils.getGlobalVisibleRects(views);
        showPhotoView(urls, 0, drawables, 1, 50, 1);
    }

    @Override
    public void getTimestampResult(ObjModeBean<TimestampBean> baseModel, SecondQuoteBean object) {
        // The loading dialog is dismissed in every case. The image opens only when is_see is true
        // in any letter case and a quotation URL is present; that URL replaces the bean's own url
        // before display.
        DialogUtils.getInstance().dismissLoading();
        if (baseModel != null && baseModel.getData() != null && object != null) {
            if (CommonUtils.safeTrim(baseModel.getData().getIs_see()).equalsIgnoreCase("true") &&
                    !TextUtils.isEmpty(baseModel.getData().getQuotation_url())) {
                object.setUrl(baseModel.getData().getQuotation_url());
                showQuoteImage(object);
            }
        }
    }

    @Override
    public void requestSaveImg(Bitmap bmp) {
        savedBitmap = bmp;
        // Both read and write storage permissions must be held. Otherwise both are requested, and
        // the save resumes in onRequestPermissionsResult using savedBitmap.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveBitmap(bmp);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    storagePermissionRequestCode);
        }
    }

    private void saveBitmap(final Bitmap bitmap) {
        // Null bitmaps are ignored, including a null savedBitmap reaching here after a grant.
        if (bitmap == null) {
            return;
        }
        final String dir = CommonUtils.getCameraDir(getActivity());
        // Writes off the main thread under a random UUID name ending in .jpg, so repeated saves
        // get distinct names. The result toast is then posted back to the UI thread.
        new Thread(() -> {
            final boolean b = ImageSaver.getInstance().saveImage(getActivity(), bitmap, dir, UUID.randomUUID().toString() + ".jpg");
            runOnUiThread(() -> {
                if (b) {
                    CommonUtils.showToast(getActivity(), getString(R.string.save_success));
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.save_fail));
                }
            });
        }).start();
    }

    public void showPhotoView(List<String> urls, int index, List<Rect> startBounds, int scalePeriod, int durationMs, int pictureType) {
        // Forwards to PhotoViewHelper, and does nothing if the pager has not been initialised yet.
        if (photoViewer != null) {
            photoViewer.show(urls, index, startBounds, scalePeriod, durationMs, pictureType);
        }
    }

    @Override
    public void hidePhotoView(int duration) {
        // Closes the overlay over the given duration, and does nothing before initImagePager has
        // run.
        if (photoViewer != null) {
            photoViewer.hide(duration);
        }
    }

    @Override
    public void onBackPressed() {
        // While the overlay in flyLayout is visible, back only dismisses the overlay. The activity
        // finishes only when the overlay is hidden.
        if (flyLayout.getVisibility() == View.VISIBLE) {
            if (photoViewer != null) {
                photoViewer.dismiss(null);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the store presenter is detached and dropped here. The per-request presenters are
        // not held, so nothing is done for them.
        if (storePresenter != null) {
            storePresenter.detachView();
            storePresenter = null;
        }
    }
}
