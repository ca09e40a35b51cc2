/*
 * Shows one merchant's details passed in through the launching Intent: contact fields, avatar, a
 * photo pager with full-screen preview, and a pager listing that merchant's machines behind a
 * kind/brand filter panel. onCreate binds the views, then initData reads the merchant and
 * door-number extras and fills the header, the photo pager, the machine pager and the two empty
 * filter lists. The first tap on tv_model fetches kinds through MerchantKindPresenter.
 * getMerchantKindListResult stores them, puts an all-brands entry first in each kind, and opens
 * the panel. selectKind then swaps the brand grid, and selectBrand pushes kind or category ids
 * into the AllMachineFragment. Image saves pass a storage-permission check, with the bitmap held
 * in saveBitmap across the permission request.
 */
package com.melvenia.guokuai.newMachine.activity;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.KindBean;
import com.melvenia.guokuai.bean.MachineBrandBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.common.adapter.CommonFragmentAdapter;
import com.melvenia.guokuai.common.adapter.ImgPagerAdapter;
import com.melvenia.guokuai.newMachine.adapter.MerchantBrandAdapter;
import com.melvenia.guokuai.newMachine.adapter.MerchantKindAdapter;
import com.melvenia.guokuai.newMachine.fragment.AllMachineFragment;
import com.melvenia.guokuai.view.RecyclerViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.merchant.detail2.MerchantDetailDragCallback;
import quote.presenter.MerchantKindPresenter;
import app.machine.view.MerchantKindView;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.ImageSaver;
import app.util.OssUploader;
import app.util.PhotoViewHelper;
import app.util.ScreenUtils;
import app.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class NMMerchantDetailActivity extends BaseActivity implements ImgPagerAdapter.ImgPagerListener,
        MerchantKindView
{
    /**
     * This request code is used by requestSaveImg. onRequestPermissionsResult matches on it to
     * either save saveBitmap or show the permission dialog.
     */
    public final int permissionRequestCode = 1001;

    @BindView(R.id.ll_content)
    public LinearLayout llContent;

    @BindView(R.id.fly_layout)
    public FrameLayout flyLayout;

    @BindView(R.id.ll_search_view)
    public LinearLayout llSearchView;

    @BindView(R.id.sdv_head)
    public SimpleDraweeView sdvHead;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_company)
    public TextView tvCompany;

    @BindView(R.id.tv_mobile)
    public TextView tvMobile;

    @BindView(R.id.tv_region)
    public TextView tvRegion;

    @BindView(R.id.tv_address)
    public TextView tvAddress;

    @BindView(R.id.tv_door_num)
    public TextView tvDoorNum;

    @BindView(R.id.tv_wechat)
    public TextView tvWechat;

    @BindView(R.id.rv_kind)
    public SuperRecyclerView rvKind;

    @BindView(R.id.rv_brand)
    public SuperRecyclerView rvBrand;


    @BindView(R.id.vp_pager)
    public RecyclerViewPager vpPager;

    @BindView(R.id.tv_id)
    public TextView tvId;

    @BindView(R.id.view_bg)
    public View viewBg;

    @BindView(R.id.tv_img_count)
    public TextView tvImgCount;

    @BindView(R.id.ab_top)
    public AppBarLayout abTop;

    @BindView(R.id.vp_new_machine)
    public ViewPager vpNewMachine;

    @BindView(R.id.cl_root)
    public CoordinatorLayout clRoot;

    @BindView(R.id.ll_call)
    public LinearLayout llCall;

    @BindView(R.id.vw_line)
    public View vwLine;

    @BindView(R.id.tv_model)
    public TextView tvModel;

    @BindView(R.id.ll_operate)
    public LinearLayout llOperate;

    /**
     * The adapter starts with an empty URL list. Its item count supplies the total in the
     * "n/total" text of tvImgCount.
     */
    public ImgPagerAdapter imgPagerAdapter;

    /**
     * Drives full-screen preview for both the pager photos and the avatar. Every use in this class
     * is null-checked.
     */
    public PhotoViewHelper photoPreview;

    public ConcurrentHashMap<Integer, String> textByIndex;

    /**
     * Read from the "user" extra. When it is absent, initData leaves through onBackPressed and
     * none of the other setup runs.
     */
    public MerchantBean merchant;

    public MerchantKindAdapter kindAdapter;

    public MerchantBrandAdapter brandAdapter;

    public MerchantKindPresenter presenter;

    public String doorNum;

    /**
     * Stays null until the first non-empty kind response. onViewClicked treats null as the signal
     * to request kinds instead of toggling the panel. Once set, each kind's brand list begins with
     * the all-brands entry.
     */
    public List<KindBean> kindList;

    public KindBean selectedKind;

    /**
     * selectBrand sets these two fields. For the all-brands entry, selectedKindId takes the
     * current kind's id and selectedCategoryId becomes "". For any other brand, selectedKindId
     * becomes "" and selectedCategoryId takes the brand's category id.
     */
    public String selectedKindId;

    public String selectedCategoryId;

    /**
     * The extra keys "user" and "door_num" must match the keys that initData reads.
     */
    public static void start(Context context, MerchantBean merchantBean, String doorNum)
    {
        Intent intent = new Intent(context, NMMerchantDetailActivity.class);
        intent.putExtra("user", merchantBean);
        intent.putExtra("door_num", doorNum);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nm_merchant_detail);
        StatusBarUtils.setTransparent(this);
        // Binding must follow setContentView because the views are looked up in that content.
        // initData relies on the bound fields.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels any request on the presenter. The presenter is created lazily in
        // requestKindList, so it stays null if the filter was never opened.
        if (null != presenter)
        {
            presenter.cancelRequest();
            presenter = null;
        }
    }

    private void initData()
    {
        merchant = getIntent().getParcelableExtra("user");
        doorNum = getIntent().getStringExtra("door_num");
        if (merchant == null)
        {
            // With no merchant, nothing else is initialised, because the info, the pagers and the
            // machine list all read it. onBackPressed still checks the preview and the filter
            // panel before leaving.
            onBackPressed();
            return;
        }
        tvTitle.setText(R.string.merchant_detail);
        // initPhotoPager creates photoPreview. The avatar tap path through showHeadView needs
        // photoPreview, and otherwise does nothing.
        showMerchantInfo();
        initPhotoPager();
        initMachinePager();
        initKindAndBrandLists();
    }

    private void initKindAndBrandLists()
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvKind.setLayoutManager(linearLayoutManager);
        // Both adapters are created without data. toggleSearchView, selectKind and replaceBrands
        // fill their mData later.
        kindAdapter = new MerchantKindAdapter(this, null);
        rvKind.setAdapter(kindAdapter);
        // The lists are filled all at once from the kind response, so load-more and
        // pull-to-refresh are turned off.
        rvKind.setLoadMoreEnabled(false);
        rvKind.setRefreshEnabled(false);

        // Brands are laid out in a two-column grid.
        GridLayoutManager linearLayoutManager2 = new GridLayoutManager(getActivity(), 2);
        rvBrand.setLayoutManager(linearLayoutManager2);
        brandAdapter = new MerchantBrandAdapter(this, null);
        rvBrand.setAdapter(brandAdapter);
        rvBrand.setLoadMoreEnabled(false);
        rvBrand.setRefreshEnabled(false);

    }

    private void initMachinePager()
    {
        List<Fragment> fragmentList = new ArrayList<>();
        // A single AllMachineFragment is created for this merchant's user id. selectBrand reaches
        // it as item 0 to apply filters.
        fragmentList.add(AllMachineFragment.newInstance(merchant.getUserId()));
        vpNewMachine.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragmentList));

        // After a 2000 ms delay, reads the app bar's current behavior. MerchantDetailDragCallback
        // is installed only if that behavior is an AppBarLayout.Behavior; with no behavior or
        // another type, nothing is installed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (abTop != null && abTop.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)
                {
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) abTop.getLayoutParams();
                    CoordinatorLayout.Behavior behavior = params.getBehavior();
                    if (behavior instanceof AppBarLayout.Behavior)
                    {
                        AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                        appBarLayoutBehavior.setDragCallback(new MerchantDetailDragCallback(NMMerchantDetailActivity.this));
                    }
                }
            }
        }, 2000);

    }

    private void initPhotoPager()
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The horizontal layout makes the RecyclerViewPager page sideways through the photos.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        vpPager.setLayoutManager(linearLayoutManager);
        ArrayList<String> imgUrls = new ArrayList<>();
        imgPagerAdapter = new ImgPagerAdapter(this, imgUrls);
        vpPager.setAdapter(imgPagerAdapter);
        imgPagerAdapter.setImgPagerListener(this);

        photoPreview = new PhotoViewHelper();
        // PhotoViewHelper shares the pager, the adapter and the overlay views. onBackPressed
        // treats flyLayout being visible as an open preview.
        photoPreview.init(getActivity(), imgPagerAdapter, vpPager, flyLayout, tvImgCount, viewBg);

        vpPager.addOnPageChangedListener((oldPosition, newPosition) ->
        {
            if (null != photoPreview)
            {
                photoPreview.onPageChanged(newPosition);
            }
            if (null != imgPagerAdapter && tvImgCount != null)
            {
                // Positions are zero-based. The int addition runs before the string concatenation,
                // so page 0 of 5 shows "1/5".
                tvImgCount.setText(newPosition + 1 + "/" + imgPagerAdapter.getItemCount());
            }
        });
    }

    private void showHeadView(List<String> imageUrls, int position, List<Rect> startRects, int type)
    {
        if (photoPreview != null)
        {
            photoPreview.showHead(imageUrls, position, startRects, type);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Each back press closes one layer: an open photo preview first, then the filter panel,
        // and only then the screen.
        if (flyLayout.getVisibility() == View.VISIBLE)
        {
            if (photoPreview != null)
            {
                photoPreview.dismiss(null);
            }
            return;
        }
        // 隐藏分类选择view
        if (llSearchView.getVisibility() == View.VISIBLE)
        {
            llSearchView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @OnClick({R.id.iv_back, R.id.sdv_head, R.id.btn_copy_address, R.id.btn_copy_wechat, R.id.btn_call_mobile,
            R.id.ll_search_view, R.id.tv_model, R.id.iv_call})
    public void onViewClicked(View view)
    {
        // One handler serves all eight bound click ids and dispatches on the view id.
        switch (view.getId())
        {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_call_mobile:  // 拨打电话
            case R.id.iv_call:
                // Both the call button and the call icon dial the merchant's mobile number.
                CommonUtils.callPhone(getActivity(), merchant.getMobileno());
                break;
            case R.id.btn_copy_address:  // 复制地址
                // An empty address shows a no_addr toast. A missing clipboard service does
                // nothing, and any exception thrown while copying shows copy_fail.
                if (!TextUtils.isEmpty(merchant.getAddr()))
                {
                    try
                    {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cmb != null)
                        {
                            ClipData clipData = ClipData.newPlainText(null, merchant.getAddr());
                            cmb.setPrimaryClip(clipData);
                            CommonUtils.showToastRes(getActivity(), R.string.copy_success);
                        }
                    }
                    catch (Exception e)
                    {
                        CommonUtils.showToastRes(getActivity(), R.string.copy_fail);
                    }
                }
                else
                {
                    CommonUtils.showToastRes(getActivity(), R.string.no_addr);
                }
                break;
            case R.id.btn_copy_wechat:  // 复制微信
                if (!TextUtils.isEmpty(merchant.getWeixinNickname()))
                {
                    try
                    {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cmb != null)
                        {
                            // The WeChat value is trimmed and parsed with Html.fromHtml, so the
                            // clip holds the resulting Spanned text. The address, by contrast, is
                            // copied as stored.
                            ClipData clipData = ClipData.newPlainText(null,
                                    Html.fromHtml(CommonUtils.safeTrim(merchant.getWeixinNickname())));
                            cmb.setPrimaryClip(clipData);
                            CommonUtils.showToastRes(getActivity(), R.string.copy_success);
                        }
                    }
                    catch (Exception e)
                    {
                        CommonUtils.showToastRes(getActivity(), R.string.copy_fail);
                    }
                }
                else
                {
                    CommonUtils.showToastRes(getActivity(), R.string.no_wechat);
                }
                break;
            case R.id.sdv_head:   // 显示头像大图
                if (merchant != null && !TextUtils.isEmpty(merchant.getHead()))
                {
                    showHeadPreview();
                }
                break;
            case R.id.ll_search_view:
                hideSearchView();
                break;

            case R.id.tv_model:
                // The first tap only starts the request; the panel opens from
                // getMerchantKindListResult when data arrives. If the request fails or returns no
                // kinds, kindList stays null and the next tap requests again.
                if (kindList == null)
                {
                    requestKindList();
                    return;
                }
                toggleSearchView();
                break;

        }
    }

    /**
     * Passes the single avatar URL as index 0, with sdvHead's global visible rect as the start
     * rect and type 1, to PhotoViewHelper.showHead.
     */
    private void showHeadPreview()
    {
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add(merchant.getHead());
        List<View> imgViews = new ArrayList<>();
        imgViews.add(sdvHead);
        List<Rect> rects = CommonUtils.getGlobalVisibleRects(imgViews);
        showHeadView(imageUrls, 0, rects, 1);
    }

    private void showMerchantInfo()
    {
        if (merchant == null)
        {
            return;
        }
        llContent.setVisibility(View.VISIBLE);

        // 手机号
        tvMobile.setText(CommonUtils.safeTrim(merchant.getMobileno()));

        // 用户头像
        if (!TextUtils.isEmpty(merchant.getHead()))
        {
            // The stored avatar path becomes a full URL through OssUploader, then a JPG thumbnail
            // URL sized to 80dp in pixels. ico_headportrait is passed to the loader along with it.
            String headUrl = OssUploader.create().buildUrl(merchant.getHead());
            headUrl = CommonUtils.buildJpgThumbUrl(headUrl, ScreenUtils.getInstance().dpToPx(this, 80.0F));
            ImageLoader.loadImage(sdvHead, headUrl, R.mipmap.ico_headportrait);
        }

        // 用户id
        tvId.setText(getString(R.string.user_id, merchant.getUserId()));

        // 认证标识
        String certify = CommonUtils.safeTrim(merchant.getCertify());
        // The certification icon is drawn at the start of the region text only when the trimmed
        // certify value equals "2".
        if (certify.equals("2"))
        {
            tvRegion.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_certification, 0, 0, 0);
        }

        // 区域
        if (!TextUtils.isEmpty(merchant.getResidence()))
        {
            tvRegion.setText(CommonUtils.simplifyRange(merchant.getResidence()));
        }
        else
        {
            tvRegion.setText(R.string.no_info);
        }

        // 公司
        if (!TextUtils.isEmpty(merchant.getCompany()))
        {
            tvCompany.setText(CommonUtils.safeTrim(merchant.getCompany()));
        }
        else
        {
            tvCompany.setText(R.string.no_company);
        }

        // 地址
        if (!TextUtils.isEmpty(merchant.getAddr()))
        {
            tvAddress.setText(CommonUtils.safeTrim(merchant.getAddr()));
        }
        else
        {
            tvAddress.setText(R.string.no_addr);
        }

        // 门牌号
        if (!TextUtils.isEmpty(doorNum))
        {
            // The door number shows as the door_num label, a full-width colon, then the trimmed
            // value. An empty value shows no_door_num instead.
            tvDoorNum.setText(getString(R.string.door_num) + "：" + CommonUtils.safeTrim(doorNum));
        }
        else
        {
            tvDoorNum.setText(R.string.no_door_num);
        }

        // 微信号
        if (!TextUtils.isEmpty(merchant.getWeixinNickname()))
        {
            tvWechat.setText(CommonUtils.safeTrim(merchant.getWeixinNickname()));
        }
        else
        {
            tvWechat.setText(R.string.no_wechat);
        }

        // 用户在系统参数名单中或版本匹配时，隐藏手机号和微信，改为显示拨号区域
        boolean contactPermission = false;
        // Contacts are hidden when the logged-in user is listed in sysParam's des value or when
        // isVersionMatched returns true. A missing user or sysParam skips only the list check, not
        // the version check.
        UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
        if (userInfoBean != null && CommonUtils.sysParam != null)
        {
            if (CommonUtils.isUserListed(CommonUtils.sysParam.getDes(), userInfoBean.getUserId()))
            {
                contactPermission = true;
            }
        }
        if (contactPermission || CommonUtils.isVersionMatched(getActivity()))
        {
            tvMobile.setVisibility(View.GONE);
            tvWechat.setVisibility(View.GONE);
            vwLine.setVisibility(View.GONE);
            llOperate.setVisibility(View.GONE);
            llCall.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void requestFailureWithCode(int id, String error)
    {
        // This only closes the loading dialog. kindList stays null, so the next tap on tv_model
        // retries the request.
        DialogUtils.getInstance().dismissLoading();
    }

    @Override
    public void getMerchantKindListResult(ObjModeBean<List<KindBean>> result)
    {
        DialogUtils.getInstance().dismissLoading();
        // A null result, null data or an empty list all return early, leaving kindList and the
        // panel as they were.
        if (result == null)
        {
            return;
        }
        if (result.getData() == null)
        {
            return;
        }
        if (result.getData().size() <= 0)
        {
            return;
        }
        kindList = result.getData();
        // Each kind gets an all-brands entry with category id "-1" at position 0. An empty brand
        // list is created first when none came back. selectBrand treats "-1" as a filter by kind
        // alone.
        for (int i = 0; i < kindList.size(); i++)
        {
            if (kindList.get(i).getProdCategoryList() == null)
            {
                kindList.get(i).setProdCategoryList(new ArrayList<>());
            }
            MachineBrandBean allBrand = new MachineBrandBean();
            allBrand.setCategoryId("-1");
            allBrand.setCategoryName("不限品牌");
            kindList.get(i).getProdCategoryList().add(0, allBrand);
        }
        // The first kind starts selected, which matches toggleSearchView showing kindList.get(0)'s
        // brands on first open.
        kindList.get(0).setSelected(true);
        selectedKind = kindList.get(0);
        toggleSearchView();
    }

    /**
     * Switches the brand grid to the given kind's brands and clears every brand's selected flag,
     * so no brand appears chosen. A null kind, a null brand list or a missing adapter leaves
     * everything unchanged. The kinds' own selected flags are not touched here.
     */
    public void selectKind(KindBean kindBean)
    {
        if (kindBean == null)
        {
            return;
        }
        if (kindBean.getProdCategoryList() == null)
        {
            return;
        }
        if (brandAdapter == null)
        {
            return;
        }

        selectedKind = kindBean;
        brandAdapter.mData.clear();
        for (int j = 0; j < kindBean.getProdCategoryList().size(); j++)
        {
            kindBean.getProdCategoryList().get(j).setSelected(false);
        }
        brandAdapter.mData.addAll(kindBean.getProdCategoryList());
        brandAdapter.notifyDataSetChanged();
    }

    @Override
    public void hidePhotoView(int viewPosition)
    {
        if (photoPreview != null)
        {
            photoPreview.hide(viewPosition);
        }
    }

    @Override
    public void requestSaveImg(Bitmap bitmap)
    {
        // Kept so that onRequestPermissionsResult can save the same bitmap once access is granted.
        // Each call replaces the previous bitmap.
        this.saveBitmap = bitmap;
        // The bitmap is saved directly only when write and read storage are both granted.
        // Otherwise one request asks for both under permissionRequestCode.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
        {
            saveBitmapToFile(bitmap);
        }
        else
        {
            ActivityCompat.requestPermissions(this, new String[]
                    {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, permissionRequestCode);
        }
    }

    public Bitmap saveBitmap;

    private void saveBitmapToFile(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return;
        }
        // The directory is resolved on the calling thread. The write runs on a new thread under a
        // fresh random UUID name with a .jpg extension, and the result toast is posted back
        // through runOnUiThread.
        final String filePath = CommonUtils.getCameraDir(getActivity());
        new Thread(() ->
        {
            final boolean result = ImageSaver.getInstance().saveImage(getActivity(),
                    bitmap, filePath, UUID.randomUUID().toString() + ".jpg");
            runOnUiThread(() ->
            {
                if (result)
                {
                    CommonUtils.showToast(getActivity(), getString(R.string.save_success));
                }
                else
                {
                    CommonUtils.showToast(getActivity(), getString(R.string.save_fail));
                }
            });
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array is handled as a denial and shows the permission dialog for this
        // request code.
        if (grantResults.length > 0 && CommonUtils.isAllZero(grantResults))
        {
            switch (requestCode)
            {
                case permissionRequestCode:  // 存储权限
                    saveBitmapToFile(saveBitmap);
                    break;
            }
        }
        else
        {
            switch (requestCode)
            {
                case permissionRequestCode:  // 存储权限
                    CommonUtils.showPermissionDialog(this);
                    break;
            }
        }
    }

    /**
     * Closes the panel, derives the filter ids, labels tvModel as "kind-brand" and pushes the ids
     * to the machine fragment. Example: under kind "A", the all-brands entry gives selectedKindId
     * = A's id, selectedCategoryId = "", and the label "A-不限品牌".
     */
    public void selectBrand(MachineBrandBean selectedBrand)
    {
        if (selectedBrand == null)
        {
            return;
        }
        llSearchView.setVisibility(View.GONE);
        if (CommonUtils.safeTrim(selectedBrand.getCategoryId()).equals("-1"))
        {
            if (selectedKind != null)
            {
                selectedKindId = selectedKind.getKindId();
            }
            selectedCategoryId = "";
        }
        else
        {
            selectedKindId = "";
            selectedCategoryId = selectedBrand.getCategoryId();
        }

        StringBuffer stringBuffer = new StringBuffer();
        if (selectedKind != null)
        {
            stringBuffer.append(CommonUtils.safeTrim(selectedKind.getKindName()));
            stringBuffer.append("-");
        }
        stringBuffer.append(CommonUtils.safeTrim(selectedBrand.getCategoryName()));
        tvModel.setText(stringBuffer.toString());

        // The fragment is updated only when it is attached and is an AllMachineFragment. Otherwise
        // only the stored ids and the label change.
        CommonFragmentAdapter commonFragmentAdapter = (CommonFragmentAdapter) vpNewMachine.getAdapter();
        Fragment fragment = commonFragmentAdapter.getItem(0);
        if (fragment != null && fragment.isAdded() && fragment instanceof AllMachineFragment)
        {
            ((AllMachineFragment) fragment).updateFilter(selectedKindId, selectedCategoryId);
        }

    }

    private void hideSearchView()
    {
        llSearchView.setVisibility(View.GONE);
    }

    /**
     * Opens the panel when it is GONE, filling the kinds and the first kind's brands only while
     * the kind adapter is still empty. Any other visibility closes the panel. Both callers reach
     * this only with kindList set.
     */
    private void toggleSearchView()
    {
        if (llSearchView.getVisibility() == View.GONE)
        {
            llSearchView.setVisibility(View.VISIBLE);
            if (kindAdapter.mData.size() == 0)
            {
                kindAdapter.mData.addAll(kindList);
                kindAdapter.notifyDataSetChanged();
                replaceBrands(kindList.get(0).getProdCategoryList());
            }
        }
        else
        {
            hideSearchView();
        }
    }

    private void requestKindList()
    {
        if (merchant == null)
        {
            return;
        }
        // The loading dialog is dismissed by getMerchantKindListResult or by
        // requestFailureWithCode. The presenter is created once and reused for retries.
        DialogUtils.getInstance().showLoading(getActivity());
        if (null == presenter)
        {
            presenter = new MerchantKindPresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", merchant.getUserId());
        // The request carries the merchant's userId plus the device info that CommonUtils adds.
        presenter.loadMerchantKinds(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    /**
     * Unlike selectKind, this leaves the brands' selected flags as they are.
     */
    private void replaceBrands(List<MachineBrandBean> dataList)
    {
        brandAdapter.mData.clear();
        brandAdapter.mData.addAll(dataList);
        brandAdapter.notifyDataSetChanged();
    }
}
