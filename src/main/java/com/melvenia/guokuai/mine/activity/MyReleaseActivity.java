/*
 * Shows the user's own posts in three review-state tabs, with a full-screen image viewer over
 * them. onCreate binds the views; initData then reads the type and status extras, sets the title,
 * builds the tab pager with one fragment per tab and sets up the image pager and PhotoViewHelper.
 * setCount and reduceCount keep per-tab counts in tabCounts and rebuild all three tab labels from
 * it. Saving an image starts in requestSaveImg, which keeps the bitmap in pendingBitmap until
 * storage permission is granted. saveBitmap then writes it on a background thread.
 */
package com.melvenia.guokuai.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.common.adapter.CommonFragmentAdapter;
import com.melvenia.guokuai.common.adapter.ImgPagerAdapter;
import com.melvenia.guokuai.mine.fragment.PassedFragment;
import com.melvenia.guokuai.mine.fragment.PendingOrNotPassFragment;
import com.melvenia.guokuai.view.RecyclerViewPager;
import com.melvenia.guokuai.view.SlidingImgTabLayout;

import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.ImageSaver;
import app.util.PhotoViewHelper;
import app.util.SpUtils;
import app.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 我的发布界面
 */
public class MyReleaseActivity extends BaseActivity implements ImgPagerAdapter.ImgPagerListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.stb_release)
    public SlidingImgTabLayout stbRelease; // TAB控件
    @BindView(R.id.vp_release)
    public ViewPager vpRelease;
    @BindView(R.id.view_bg)
    public View viewBg;
    @BindView(R.id.vp_pager)
    public RecyclerViewPager vpPager;      // 图片viewpager
    @BindView(R.id.tv_img_count)
    public TextView tvImgCount;            // 当前页数
    @BindView(R.id.fly_layout)
    public FrameLayout flyLayout;          // viewpager容器

    /**
     * Tab positions by review state, in the same order as the fragments in createFragments;
     * releaseStatus is used directly as the tab index.
     */
    public static final int PASSED = 0;
    public static final int PENDING = 1;
    public static final int NOT_PASS = 2;
    /**
     * Values for the "type" extra; they overlap numerically with the status constants, but the two
     * are never compared.
     */
    public static final int BUYING = 1;
    public static final int RESOURCE = 2;

    /**
     * Keyed by tab position, with the count stored as a string; it stays null until setCount or
     * reduceCount first creates it.
     */
    public ConcurrentHashMap<Integer, String> tabCounts;   // 统计个数
    /**
     * Holds the bitmap between a permission request and its result, so onRequestPermissionsResult
     * can still save it.
     */
    public Bitmap pendingBitmap;   // 待保存图片
    public PhotoViewHelper photoViewHelper;
    public ImgPagerAdapter imgAdapter; // 图片适配器
    /**
     * Must equal the code checked in onRequestPermissionsResult; results for any other code are
     * ignored there.
     */
    public final int permissionRequestCode = 1001;     // 图片权限请求码

    public int releaseType = BUYING;     // 发布类型，默认为缺货
    public int releaseStatus = PASSED;     // 审核状态，默认为已通过

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_release);
        StatusBarUtils.setStatusBar(this);
        // Binding has to come before initData, which uses tvTitle, vpRelease and the other bound
        // fields.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * 初始化参数
     */
    private void initData() {
        // Missing extras fall back to BUYING and PASSED, so start(context, type), which sets no
        // status, always opens on the first tab.
        releaseType = getIntent().getIntExtra("type", BUYING);
        releaseStatus = getIntent().getIntExtra("status", PASSED);
        // Only RESOURCE gets the my_release title; any other type, including unknown values, shows
        // my_buying.
        if (releaseType == RESOURCE) {
            tvTitle.setText(R.string.my_release);
        } else {
            tvTitle.setText(R.string.my_buying);
        }
        initTabs();
        initPager();
    }

    /**
     * 初始化viewpager
     */
    private void initPager() {
        // The horizontal layout makes the RecyclerViewPager page sideways through images.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        vpPager.setLayoutManager(manager);

        // The adapter starts empty; showPhotoView later hands images to photoViewHelper, which is
        // given this same adapter.
        List<String> imgs = new ArrayList<>();
        imgAdapter = new ImgPagerAdapter(this, imgs);
        vpPager.setAdapter(imgAdapter);
        imgAdapter.setImgPagerListener(this);

        photoViewHelper = new PhotoViewHelper();
        // The helper receives the adapter, pager, container, counter text and background view, so
        // it can drive the whole overlay.
        photoViewHelper.init(getActivity(), imgAdapter, vpPager, flyLayout, tvImgCount, viewBg);

        // The counter is one-based: moving to position 2 of 5 images shows "3/5".
        vpPager.addOnPageChangedListener((oldPosition, newPosition) -> {
            if (photoViewHelper != null) {
                photoViewHelper.onPageChanged(newPosition);
            }
            if (imgAdapter != null && tvImgCount != null) {
                tvImgCount.setText((newPosition + 1) + "/" + imgAdapter.getItemCount());
            }
        });
    }

    /**
     * 创建TAB Fragment集合
     *
     * @param tabNames TAB名
     */
    private List<Fragment> createFragments(String[] tabNames) {
        // Any non-empty array gives exactly three fragments, whatever its length. The last two
        // share a class and differ only by their first argument, 0 or 1. A null or empty array
        // gives null.
        if (tabNames != null && tabNames.length > 0) {
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(PassedFragment.newInstance(releaseType));
            fragments.add(PendingOrNotPassFragment.newInstance(0, releaseType));
            fragments.add(PendingOrNotPassFragment.newInstance(1, releaseType));
            return fragments;
        }
        return null;
    }

    /**
     * 处理Tab名称集合
     *
     * @param tabNames TAB名
     */
    private List<String> processNames(String[] tabNames) {
        if (tabNames != null && tabNames.length > 0) {
            List<String> names = new ArrayList<>();
            for (String name : tabNames) {
                if (name != null) {
                    names.add(CommonUtils.safeTrim(name));
                }
            }
            return names;
        }
        return null;
    }

    /**
     * 初始化tabs
     */
    private void initTabs() {
        String[] array = getResources().getStringArray(R.array.release_array);
        List<Fragment> fragments = createFragments(array);
        CommonFragmentAdapter adapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments);
        vpRelease.setAdapter(adapter);
        // The limit equals the tab count (3 for three names), so every tab fragment stays alive
        // and switching tabs does not recreate them.
        vpRelease.setOffscreenPageLimit(array.length);
        stbRelease.setViewPager(vpRelease, createTabItems(array));
        // Runs after the adapter is set; status 2, for example, opens the third tab.
        vpRelease.setCurrentItem(releaseStatus);
    }

    /**
     * 创建一组tab item
     */
    private List<SlidingImgTabLayout.TabItem> createTabItems(String[] array) {
        // The first labels carry no counts; setCount replaces them once counts arrive.
        List<SlidingImgTabLayout.TabItem> tabs = new ArrayList<>(array.length);
        for (String str : array) {
            SlidingImgTabLayout.TabItem item = new SlidingImgTabLayout.TabItem(str, "",
                    0, 0);
            tabs.add(item);
        }
        return tabs;
    }

    /**
     * 发布界面
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MyReleaseActivity.class);
        intent.putExtra("type", type);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    /**
     * 发布界面
     */
    public static void start(Context context, int type, int status) {
        // status is read in initData and selects the starting tab.
        Intent intent = new Intent(context, MyReleaseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("status", status);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onBackPressed() {
        // While the image overlay is visible, back closes it instead of leaving the screen.
        if (flyLayout.getVisibility() == View.VISIBLE) {
            if (photoViewHelper != null) {
                photoViewHelper.dismiss(null);
            }
            return;
        }
        super.onBackPressed();
    }

    /**
     * 设置个数
     */
    public void setCount(int position, String count) {
        if (tabCounts == null) {
            tabCounts = new ConcurrentHashMap<>();
        }

        // The new count is stored first, and then all three labels are rebuilt from the map. For
        // example, setCount(1, "4") labels the second tab with its name followed by "(4)".
        tabCounts.put(position, count);

        // Indexes 0 to 2 are read directly, so release_array must hold at least three names.
        String[] array = getResources().getStringArray(R.array.release_array);
        List<SlidingImgTabLayout.TabItem> tabs = new ArrayList<>(array.length);
        SlidingImgTabLayout.TabItem tab1 = new SlidingImgTabLayout.TabItem(array[0] + "(" + CommonUtils.toInt(tabCounts.get(0)) + ")", "",
                0, 0);
        tabs.add(tab1);
        SlidingImgTabLayout.TabItem tab2 = new SlidingImgTabLayout.TabItem(array[1] + "(" + CommonUtils.toInt(tabCounts.get(1)) + ")", "",
                0, 0);
        tabs.add(tab2);
        SlidingImgTabLayout.TabItem tab3 = new SlidingImgTabLayout.TabItem(array[2] + "(" + CommonUtils.toInt(tabCounts.get(2)) + ")", "",
                0, 0);
        tabs.add(tab3);
        stbRelease.setItems(tabs);
    }

    /**
     * 删除一个
     */
    public void reduceCount(int position) {
        if (tabCounts == null) {
            tabCounts = new ConcurrentHashMap<>();
        }

        // The stored count drops by one and is held at zero: "3" becomes "2", and "0" stays "0".
        int countInt = CommonUtils.toInt(tabCounts.get(position));
        --countInt;
        if (countInt < 0) {
            countInt = 0;
        }
        // The count is stored back as a string, the same form setCount stores.
        tabCounts.put(position, countInt + "");

        // Labels are rebuilt exactly as in setCount.
        String[] array = getResources().getStringArray(R.array.release_array);
        List<SlidingImgTabLayout.TabItem> tabs = new ArrayList<>(array.length);
        SlidingImgTabLayout.TabItem tab1 = new SlidingImgTabLayout.TabItem(array[0] + "(" + CommonUtils.toInt(tabCounts.get(0)) + ")", "",
                0, 0);
        tabs.add(tab1);
        SlidingImgTabLayout.TabItem tab2 = new SlidingImgTabLayout.TabItem(array[1] + "(" + CommonUtils.toInt(tabCounts.get(1)) + ")", "",
                0, 0);
        tabs.add(tab2);
        SlidingImgTabLayout.TabItem tab3 = new SlidingImgTabLayout.TabItem(array[2] + "(" + CommonUtils.toInt(tabCounts.get(2)) + ")", "",
                0, 0);
        tabs.add(tab3);
        stbRelease.setItems(tabs);
    }

    public void showPhotoView(List<String> imgs, int imgCount, List<Rect> imgRects, int startPosition, int startX, int startY) {
        // Does nothing until initPager has created the helper.
        if (photoViewHelper != null) {
            photoViewHelper.show(imgs, imgCount, imgRects, startPosition, startX, startY);
        }
    }

    @Override
    public void hidePhotoView(int position) {
        if (photoViewHelper != null) {
            photoViewHelper.hide(position);
        }
    }

    /**
     * 保存图片前请求保存到相册权限
     *
     * @param bitmap bitmap
     */
    @Override
    public void requestSaveImg(Bitmap bitmap) {
        // The bitmap is stored before the check, so it is still reachable if a permission request
        // has to be made.
        pendingBitmap = bitmap;
        // 请求存储权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The image is saved at once only when both write and read storage are already
            // granted.
            saveBitmap(bitmap);
        } else {
            // The flag defaults to true and becomes false only when the user taps the refuse
            // button. Until then the explanation dialog is shown; after that only a toast is
            // shown.
            boolean notReadPhone = SpUtils.getBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(MyReleaseActivity.class.getSimpleName()), true);
            if (notReadPhone) {
                // The negative button records the refusal and shows a hint; the positive button
                // requests both storage permissions with permissionRequestCode.
                DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), "需要您授权存储权限才能保存图片", "不授权", "授权", v -> {
                    SpUtils.putBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(MyReleaseActivity.class.getSimpleName()), false);
                    CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常保存图片");
                }, v -> ActivityCompat.requestPermissions(MyReleaseActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode));
            } else {
                CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常保存图片");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The save runs only when results are non-empty and CommonUtils.isAllZero accepts them;
        // Android reports each grant as 0.
        if (grantResults.length > 0 && CommonUtils.isAllZero(grantResults)) {
            if (requestCode == permissionRequestCode) {
                saveBitmap(pendingBitmap);
            }
        } else if (requestCode == permissionRequestCode) {
            // A denial or an empty result, as when the request is interrupted, leads to the
            // permission dialog instead.
            CommonUtils.showPermissionDialog(this);
        }
    }

    /**
     * 保存Bitmap到手机
     */
    private void saveBitmap(Bitmap bitmap) {
        // A null bitmap, for example when no save is pending, is ignored.
        if (bitmap == null) {
            return;
        }
        // A random UUID name stops each save from overwriting an earlier file.
        String BitmapName = UUID.randomUUID().toString() + ".jpg";
        String fileWeChatPath = CommonUtils.getCameraDir(getActivity());

        // The write runs off the main thread, and the result toast is posted back with
        // runOnUiThread because it touches the UI.
        Thread saveImageThread = new Thread(() -> {
            ImageSaver imageSaver = ImageSaver.getInstance();
            final boolean saveSuccess = imageSaver.saveImage(getActivity(), bitmap, fileWeChatPath, BitmapName);
            runOnUiThread(() -> {
                if (saveSuccess) {
                    CommonUtils.showToast(getActivity(), getString(R.string.save_success));
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.save_fail));
                }
            });
        });
        saveImageThread.start();
    }

    /**
     * The back view's click reaches this method, so the on-screen back button also closes an open
     * image overlay before leaving.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
