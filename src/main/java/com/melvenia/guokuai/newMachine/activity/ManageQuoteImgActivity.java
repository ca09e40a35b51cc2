/*
 * Shows a paged, pull-to-refresh list of quote images loaded through QuoteImagePresenter, with
 * delete, a full-screen horizontal image viewer and saving a bitmap to storage. onCreate binds the
 * views and calls initViews, which installs the list adapter, sends the first request and sets up
 * the viewer. The presenter reports back through getQuoteImgResult, requestFailureWithCode and
 * deleteQuoteImgResult. pageNumber is shared by these paths: refresh and the empty view reset it
 * to 1, and each non-empty page advances it. pendingBitmap and pendingDeleteId carry data across
 * the permission prompt and the delete round trip.
 */
package com.melvenia.guokuai.newMachine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.QuoteImgBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.common.adapter.ImgPagerAdapter;
import com.melvenia.guokuai.newMachine.adapter.QuoteImgAdapter;
import com.melvenia.guokuai.view.RecyclerViewPager;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import quote.presenter.QuoteImagePresenter;
import app.machine.view.QuoteImgView;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.ImageSaver;
import app.util.NetworkUtils;
import app.util.PhotoViewHelper;
import app.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ManageQuoteImgActivity extends BaseActivity implements ImgPagerAdapter.ImgPagerListener,
        SuperRecyclerView.LoadingListener, QuoteImgView {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.srv_quite_img)
    public SuperRecyclerView srvQuiteImg;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    public QuoteImgAdapter quoteImgAdapter;

    public QuoteImagePresenter presenter;
    @BindView(R.id.view_bg)
    public View viewBg;
    @BindView(R.id.vp_pager)
    public RecyclerViewPager vpPager;
    @BindView(R.id.tv_img_count)
    public TextView tvImgCount;
    @BindView(R.id.fly_layout)
    public FrameLayout flyLayout;
    public ImgPagerAdapter imagePagerAdapter;
    public PhotoViewHelper photoViewHelper;
    /**
     * Holds the bitmap while the permission prompt is up, so onRequestPermissionsResult can still
     * save it.
     */
    public Bitmap pendingBitmap;
    public final int storagePermissionRequestCode = 1001;
    /**
     * pageSize is sent as "limit" and pageNumber as "page"; pageNumber is the next page to fetch,
     * starting at 1.
     */
    public final int pageSize = 15;
    public int pageNumber = 1;
    /**
     * Id of the item whose delete request is in flight; set when the delete is sent and cleared
     * once the result is applied.
     */
    private String pendingDeleteId;

    /**
     * Called from onCreate after ButterKnife.bind, because every step here uses the bound fields.
     */
    private void initViews() {
        tvTitle.setText(R.string.manage_img);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        srvQuiteImg.setLayoutManager(manager);
        srvQuiteImg.setRefreshEnabled(true);
        srvQuiteImg.setLoadMoreEnabled(true);
        srvQuiteImg.setLoadingListener(this);
        srvQuiteImg.setRefreshProgressStyle(28);
        srvQuiteImg.setLoadingMoreProgressStyle(23);
        //数据适配器
        quoteImgAdapter = new QuoteImgAdapter(this, null);
        srvQuiteImg.setAdapter(quoteImgAdapter);
        // The adapter must exist before this call, because the offline branch reads
        // quoteImgAdapter.mData through updateEmptyState.
        requestQuoteImgs(true);
        initImagePager();
    }

    /**
     * The presenter is created lazily and reused until onRefresh or onDestroy drops it. When
     * offline, both spinners are stopped so the list does not stay in a loading state, and the
     * network variant of the empty view is shown, but only if the list is empty.
     */
    private void requestQuoteImgs(boolean isShowLoading) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (presenter == null) {
                presenter = new QuoteImagePresenter(this);
            }
            Map<String, String> params = new HashMap<>();
            // For example, the third page sends limit "15" and page "3", and device info is added
            // before the call.
            params.put("limit", "" + pageSize);
            params.put("page", "" + pageNumber);
            if (isShowLoading) {
                DialogUtils.getInstance().showLoading(getActivity());
            }
            presenter.loadQuoteImage(CommonUtils.addStringDeviceInfo(getActivity(), params));
        } else {
            srvQuiteImg.completeRefresh();
            srvQuiteImg.completeLoadMore();
            updateEmptyState(1);
        }
    }

    /**
     * The pager starts with an empty image list. PhotoViewHelper receives the adapter, pager,
     * overlay, counter and background and drives the viewer with them.
     */
    private void initImagePager() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        vpPager.setLayoutManager(manager);
        ArrayList<String> images = new ArrayList<>();
        imagePagerAdapter = new ImgPagerAdapter(this, images);
        vpPager.setAdapter(imagePagerAdapter);
        imagePagerAdapter.setImgPagerListener(this);
        photoViewHelper = new PhotoViewHelper();
        photoViewHelper.init(getActivity(), imagePagerAdapter, vpPager, flyLayout, tvImgCount, viewBg);
        vpPager.addOnPageChangedListener((oldPosition, newPosition) -> {
            if (photoViewHelper != null) {
                photoViewHelper.onPageChanged(newPosition);
            }
            if (imagePagerAdapter != null && tvImgCount != null) {
                // The counter is 1-based: position 0 of 4 items reads "1/4".
                tvImgCount.setText(newPosition + 1 + "/" + imagePagerAdapter.getItemCount());
            }
        });
    }

    /**
     * A null bitmap returns silently. The target directory is read on the UI thread, the write
     * runs on a new thread and the toast is posted back with runOnUiThread. A random UUID file
     * name means repeated saves never overwrite each other.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        String localPath = CommonUtils.getCameraDir(getActivity());
        new Thread(() -> {
            boolean isSave = ImageSaver.getInstance().saveImage(getActivity(), bitmap, localPath, UUID.randomUUID().toString() + ".jpg");
            runOnUiThread(() -> {
                if (isSave) {
                    CommonUtils.showToast(getActivity(), getString(R.string.save_success));
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.save_fail));
                }
            });
        }).start();
    }

    // reason 1: no network, otherwise: no data
    private void updateEmptyState(int reason) {
        // A null or empty list hides the list and shows ll_empty with a reason-specific tip. Any
        // content shows the list whatever the reason.
        if (quoteImgAdapter.mData == null || quoteImgAdapter.mData.size() == 0) {
            srvQuiteImg.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            if (reason == 1) {
                tvTip.setText(R.string.network_error);
                tipPic.setImageResource(R.mipmap.ico_nonetwork);
            } else {
                tvTip.setText(R.string.common_no_data);
                tipPic.setImageResource(R.mipmap.ico_no_order_list);
            }
        } else {
            srvQuiteImg.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_quote_img);
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.color_ff0000);
        // Binding has to follow setContentView so the views exist, and initViews has to follow
        // binding.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // While the full-screen viewer (flyLayout) is visible, back closes the viewer instead of
        // finishing the activity.
        if (flyLayout.getVisibility() == View.VISIBLE) {
            if (photoViewHelper != null) {
                photoViewHelper.dismiss(null);
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter's request is cancelled and the reference dropped when the activity is
            // destroyed.
            presenter.cancelRequest();
            presenter = null;
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_empty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_empty:
                // Tapping the empty view restarts from page 1, which replaces the list when the
                // result arrives.
                pageNumber = 1;
                requestQuoteImgs(true);
                break;
        }
    }

    @Override
    public void getQuoteImgResult(ObjModeBean<BaseResultBean<QuoteImgBean>> mData) {
        DialogUtils.getInstance().dismissLoading();
        srvQuiteImg.completeLoadMore();
        srvQuiteImg.completeRefresh();
        // Null data changes nothing beyond stopping the spinners; the list and the empty state are
        // left as they were.
        if (mData.getData() != null) {
            try {
                List<QuoteImgBean> list = mData.getData().getList();
                // Page 1 replaces the list and later pages append to it.
                if (pageNumber == 1) {
                    quoteImgAdapter.mData.clear();
                }
                if (list != null && list.size() > 0) {
                    quoteImgAdapter.mData.addAll(list);
                    // pageNumber advances only when the page had items, so after an empty page the
                    // next load-more asks for the same page again.
                    pageNumber++;
                }
                // No-more is set only when the list holds more than 5 items and the latest page
                // was shorter than pageSize. For example, 20 items after a page of 5 (fewer than
                // 15) sets it, while a first page of 3 items does not, because 3 is not above 5.
                if (quoteImgAdapter.mData != null && quoteImgAdapter.mData.size() > 5) {
                    if (list == null || list.size() < pageSize) {
                        srvQuiteImg.setNoMore(true);
                    }
                }
                quoteImgAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after an exception, so the view matches whatever quoteImgAdapter.mData holds.
            updateEmptyState(2);
        }
    }

    @Override
    public void requestFailureWithCode(int code, String errorMsg) {
        DialogUtils.getInstance().dismissLoading();
        srvQuiteImg.completeLoadMore();
        srvQuiteImg.completeRefresh();
        CommonUtils.showToast(getActivity(), errorMsg);
    }

    @Override
    public void requestSaveImg(Bitmap bitmap) {
        // The bitmap is stored before the check so it survives the permission round trip.
        this.pendingBitmap = bitmap;
        // Both write and read permission are needed; if either is missing, both are requested and
        // saving waits for the result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, storagePermissionRequestCode);
            return;
        }
        saveBitmap(bitmap);
    }

    @Override
    public void onLoadMore() {
        // Fetches whatever pageNumber currently holds, which getQuoteImgResult has already
        // advanced past the last non-empty page.
        requestQuoteImgs(true);
    }

    @Override
    public void onRefresh() {
        // The current presenter is dropped, so requestQuoteImgs builds a fresh one, and paging
        // restarts at 1.
        if (presenter != null) {
            presenter.cancelRequest();
            presenter = null;
        }
        pageNumber = 1;
        requestQuoteImgs(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, or a failed isAllZero check
        // counts as a denial and shows the permission dialog for the storage request.
        if (grantResults.length <= 0 || !CommonUtils.isAllZero(grantResults)) {
            if (requestCode == storagePermissionRequestCode) {
                CommonUtils.showPermissionDialog(this);
            }
            return;
        }
        if (requestCode == storagePermissionRequestCode) {
            // saveBitmap ignores a null pendingBitmap, so a grant with nothing pending does
            // nothing.
            saveBitmap(pendingBitmap);
        }
    }

    /**
     * These viewer entry points do nothing until initImagePager has created photoViewHelper.
     */
    public void showPhotoView(List<String> images, int startPosition, List<Rect> startRects,
                              int rectIndex, int width, int height) {
        if (photoViewHelper != null) {
            photoViewHelper.show(images, startPosition, startRects, rectIndex, width, height);
        }
    }

    public void showHeadView(List<String> images, int startPosition, List<Rect> startRects,
                             int rectIndex) {
        if (photoViewHelper != null) {
            photoViewHelper.showHead(images, startPosition, startRects, rectIndex);
        }
    }

    @Override
    public void hidePhotoView(int rectIndex) {
        if (photoViewHelper != null) {
            photoViewHelper.hide(rectIndex);
        }
    }

    /**
     * Asks for confirmation first. On confirm, being offline returns without a message. Otherwise
     * the item at index is looked up in the current list and its id is sent with the index.
     */
    public void deleteQuoteImg(int index) {
        DialogUtils.getInstance().showNormalDialog(getActivity(),
                getString(R.string.delete),
                getString(R.string.confirm_delete_quote_img_tips),
                getString(R.string.let_me_see),
                getString(R.string.confirm_delete),
                null,
                view -> {
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        return;
                    }
                    // An index at or beyond the current size, for example after the list shrank
                    // while the dialog was open, sends nothing.
                    if (quoteImgAdapter != null && index < quoteImgAdapter.mData.size()) {
                        if (presenter == null) {
                            presenter = new QuoteImagePresenter(this);
                        }
                        QuoteImgBean quoteImgBean = quoteImgAdapter.mData.get(index);
                        Map<String, String> params = new HashMap<>();
                        params.put("id", quoteImgBean.getId());
                        pendingDeleteId = quoteImgBean.getId();
                        DialogUtils.getInstance().showLoading(getActivity());
                        // The id is kept so the result removes the same item.
                        presenter.deleteQuoteImage(CommonUtils.addStringDeviceInfo(getActivity(), params), index);
                    }
                });
    }

    @Override
    public void deleteQuoteImgResult(ObjModeBean<String> mData, int index) {
        DialogUtils.getInstance().dismissLoading();
        // Removal goes by the id sent with the request.
        if (quoteImgAdapter != null && pendingDeleteId != null) {
            for (int i = 0; i < quoteImgAdapter.mData.size(); i++) {
                if (pendingDeleteId.equals(quoteImgAdapter.mData.get(i).getId())) {
                    quoteImgAdapter.mData.remove(i);
                    break;
                }
            }
            pendingDeleteId = null;
            quoteImgAdapter.notifyDataSetChanged();
        }
        updateEmptyState(2);
    }

    /**
     * Static entry point: other screens open this activity through
     * CommonUtils.startActivityWithAnim rather than building the intent themselves.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ManageQuoteImgActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }
}
