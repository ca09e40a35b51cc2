/*
 * A customer-service contact screen fed by one system-parameter request made while the views are
 * set up. `getSysParamResult` fills two phone numbers and an address. It also loads two images and
 * stores the address and image parameters in fields. Taps, long-presses and the save flow all read
 * those fields later. Saving an image checks storage permissions first; if they are missing, it
 * asks for them, and `onRequestPermissionsResult` picks which image to save from the request code.
 */
package com.melvenia.guokuai.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.common.activity.BaseActivity;

import app.net.service.SysParamPresenter;
import app.common.callback.SysParamView;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.NetworkUtils;
import app.util.CommonUtils;
import app.shared.core.widget.dialog.ActionSheetDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ContactCSActivity extends BaseActivity implements SysParamView {

    /**
     * These request codes carry which image was chosen through the permission dialog, so the
     * result callback knows what to save.
     */
    public static final int REQUEST_SAVE_COMMON = 1001;
    public static final int REQUEST_SAVE_CS_QR = 1002;

    @BindView(R.id.tv_tel)
    public TextView tvTel;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.sdv_common)
    public SimpleDraweeView sdvCommon;
    @BindView(R.id.sdv_cs_qr)
    public SimpleDraweeView sdvCsQr;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;

    /**
     * These stay null until a result with exactly five entries arrives, so every reader checks
     * them first.
     */
    public SysParamBean commonParam;
    public SysParamBean csQrParam;
    public SysParamBean addressParam;

    private void loadSysParams() {
        // Without a network nothing is requested and no message is shown; the fields stay null and
        // the screen keeps its layout defaults.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The loading dialog is closed by either `getSysParamResult` or
            // `requestFailureWithCode`, whichever the presenter calls.
            DialogUtils.getInstance().showLoading(getActivity());
            Map<String, String> params = new HashMap<>();
            params.put("code", "customer_service");
            SysParamPresenter presenter = new SysParamPresenter(this);
            // Device info is added to the map before sending; the presenter calls back into this
            // activity as the `SysParamView`.
            presenter.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), params));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_cs);
        // Binding must come before `initViews`, which dereferences the bound fields at once.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tvTitle.setText(R.string.contact_cs);
        int statusHeight = CommonUtils.getStatusBarHeight(getActivity());
        // The cast assumes `rlTitle` sits in a RelativeLayout. A top margin equal to the status
        // bar height pushes the title below it.
        RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
        titleLp.setMargins(0, statusHeight, 0, 0);

        loadSysParams();

        sdvCommon.setOnLongClickListener(v -> {
            // The save path needs the first image, so the sheet is offered only when such an
            // image exists.
            if (hasImage(commonParam)) {
                // 保存图片到本地
                ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.addItem(getString(R.string.save_to_device), () -> {
                    dialog.dismiss();
                    requestCommonSavePermission();
                });
                dialog.show();
            }
            // The long-press is consumed even when no image is present, so no ordinary click
            // follows it.
            return true;
        });

        sdvCsQr.setOnLongClickListener(view -> {
            if (hasImage(csQrParam)) {
                // 保存图片到本地
                ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.addItem(getString(R.string.save_to_device), () -> {
                    dialog.dismiss();
                    requestCsQrSavePermission();
                });
                dialog.show();
            }
            return true;
        });
    }

    /**
     * Shared handler for the back button, two call rows and the address row; Butter Knife routes
     * all four here.
     */
    @OnClick({R.id.iv_back, R.id.ll_call_tel, R.id.ll_call_phone, R.id.ll_addr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_call_tel:
                // Dials whatever `tvTel` currently shows, which `getSysParamResult` sets from
                // entry 0.
                CommonUtils.callPhone(getActivity(), tvTel.getText().toString());
                break;
            case R.id.ll_call_phone:
                CommonUtils.callPhone(getActivity(), tvPhone.getText().toString());
                break;
            case R.id.ll_addr:
                // The navigation dialog opens only when an address has loaded and its trimmed
                // description contains both a `|` and a `,`; otherwise the tap does nothing. The
                // untrimmed description is what gets passed on.
                if (addressParam != null) {
                    String adrs = CommonUtils.safeTrim(addressParam.getDes());
                    if (adrs.contains("|") && adrs.contains(",")) {
                        CommonUtils.showNavigateDialog(getActivity(), addressParam.getDes());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getSysParamResult(ObjModeBean<List<SysParamBean>> result, String code) {
        DialogUtils.getInstance().dismissLoading();
        // Entries are read by position, so any size other than exactly five, or a null result or
        // data, leaves the screen untouched. Indexes 0 to 4 feed the tel, phone, address, common
        // image and QR image.
        if (result != null && result.getData() != null && result.getData().size() == 5) {
            tvTel.setText(CommonUtils.safeTrim(result.getData().get(0).getIcon()));
            tvPhone.setText(CommonUtils.safeTrim(result.getData().get(1).getIcon()));
            addressParam = result.getData().get(2);
            // The address row shows the entry's icon text, while navigation uses its description.
            tvAddress.setText(CommonUtils.safeTrim(addressParam.getIcon()));

            commonParam = result.getData().get(3);
            if (commonParam.getIconImages() != null && commonParam.getIconImages().size() > 0) {
                // Only the first image URL is shown, with a default placeholder resource.
                ImageLoader.loadImage(sdvCommon, commonParam.getIconImages().get(0), R.mipmap.ico_default);
            }

            csQrParam = result.getData().get(4);
            if (csQrParam.getIconImages() != null && csQrParam.getIconImages().size() > 0) {
                ImageLoader.loadImage(sdvCsQr, csQrParam.getIconImages().get(0), R.mipmap.ico_default);
            }
        }
    }

    @Override
    public void requestFailureWithCode(int code, String errorRes) {
        // Closes the loading dialog opened in `loadSysParams` and shows the error text as a toast.
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToast(getActivity(), errorRes);
    }

    private void requestCommonSavePermission() {
        // Both storage permissions must already be granted to save right away; otherwise both are
        // requested together under this image's code.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveCommonImage();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, REQUEST_SAVE_COMMON);
        }
    }

    private void requestCsQrSavePermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveCsQrImage();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, REQUEST_SAVE_CS_QR);
        }
    }

    /**
     * True only for a non-null parameter with at least one image URL.
     */
    private static boolean hasImage(SysParamBean param) {
        return param != null && param.getIconImages() != null && param.getIconImages().size() > 0;
    }

    private void saveCommonImage() {
        // Returns silently when commonParam has no image, as after recreation before the
        // parameters reload. An empty URL returns silently, with no dialog or toast.
        if (!hasImage(commonParam)) {
            return;
        }
        // A random UUID name with a `.png` suffix gives each save a fresh file name in the camera
        // directory.
        String path = CommonUtils.getCameraDir(getActivity());
        String url = commonParam.getIconImages().get(0);
        if (!TextUtils.isEmpty(url)) {
            // The loading dialog is closed in both download callbacks, so it is dismissed whether
            // the save succeeds or fails.
            DialogUtils.getInstance().showLoading(getActivity());
            ImageLoader.downloadImage(getActivity(), url, path, UUID.randomUUID().toString() + ".png", new ImageLoader.DownloadCallback() {

                @Override
                public void onFailure() {
                    DialogUtils.getInstance().dismissLoading();
                    CommonUtils.showToast(getActivity(), getString(R.string.save_fail));
                }

                @Override
                public void onSuccess() {
                    DialogUtils.getInstance().dismissLoading();
                    CommonUtils.showToast(getActivity(), getString(R.string.save_success));
                }
            });
        }
    }

    /**
     * Entry point for other screens; the activity is launched through the shared animated-start
     * helper.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ContactCSActivity.class);
        CommonUtils.startActivityWithAnim(context, starter);
    }

    private void saveCsQrImage() {
        // Same guard as the common image, applied to csQrParam.
        if (!hasImage(csQrParam)) {
            return;
        }
        String path = CommonUtils.getCameraDir(getActivity());
        String url = csQrParam.getIconImages().get(0);
        if (!TextUtils.isEmpty(url)) {
            DialogUtils.getInstance().showLoading(getActivity());
            ImageLoader.downloadImage(getActivity(), url, path, UUID.randomUUID().toString() + ".png", new ImageLoader.DownloadCallback() {

                @Override
                public void onFailure() {
                    DialogUtils.getInstance().dismissLoading();
                    CommonUtils.showToast(getActivity(), getString(R.string.save_fail));
                }

                @Override
                public void onSuccess() {
                    DialogUtils.getInstance().dismissLoading();
                    CommonUtils.showToast(getActivity(), getString(R.string.save_success));
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty `grantResults` array counts as a refusal, as does any entry that fails
        // `isAllZero`. The save is retried only when the whole array passes.
        if (grantResults.length > 0 && CommonUtils.isAllZero(grantResults)) {
            switch (requestCode) {
                case REQUEST_SAVE_COMMON:
                    saveCommonImage();
                    break;
                case REQUEST_SAVE_CS_QR:
                    saveCsQrImage();
                default:
                    break;
            }
        } else {
            // Only this screen's two request codes lead to the permission explanation dialog;
            // other codes are ignored here.
            if (requestCode == REQUEST_SAVE_COMMON || requestCode == REQUEST_SAVE_CS_QR) {
                CommonUtils.showPermissionDialog(this);
            }
        }
    }
}
