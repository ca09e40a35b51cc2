/*
 * Runs a QR-code scanning screen that returns the decoded text to its caller as the "result" extra
 * with RESULT_OK. onResume builds a CameraManager and opens the camera once the preview surface
 * exists, either at once or from surfaceCreated. initCamera then starts a CaptureHandler, whose
 * decodes come back through handleDecode. The user can also pick an image: storage permission,
 * then SelectPhotoActivity, then onActivityResult decodes the chosen path on a worker thread.
 * onPause stops the handler, timer, feedback and camera, so each resume starts with a fresh
 * camera.
 */
package com.melvenia.guokuai.qrcode.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.common.activity.BaseActivity;

import app.common.core.qrcode.InactivityTimer;
import app.common.core.qrcode.decode.CaptureHandler;
import app.common.core.qrcode.camera.CameraManager;
import app.common.core.qrcode.camera.FeedbackManager;
import app.util.DialogUtils;
import app.util.ScreenUtils;
import app.common.core.util.QrCodeUtils;
import app.util.CommonUtils;
import com.google.zxing.Result;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 功能：二维码扫描
 */
public class CaptureActivity extends BaseActivity
        implements SurfaceHolder.Callback, View.OnClickListener {

    public final String tag = "CaptureActivity";
    @BindView(R.id.sfv_qrdecoder)
    public SurfaceView sfvQrdecoder;
    @BindView(R.id.iv_top)
    public ImageView ivTop;
    @BindView(R.id.iv_scan_line)
    public ImageView ivScanLine;
    @BindView(R.id.rl_crop_view)
    public RelativeLayout rlCropView;
    @BindView(R.id.rl_container)
    public RelativeLayout rlContainer;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.tv_tip)
    public TextView tvTip;

    /**
     * Replaced on every resume, because onPause closes its driver.
     */
    public CameraManager cameraManager;
    /**
     * Non-null only between initCamera and onPause, so getScanHandler returns null while paused.
     */
    public CaptureHandler scanHandler;
    /**
     * Set by the first decoded text, so decodes arriving before finish() completes set no second
     * result.
     */
    public boolean resultReturned = false;
    public InactivityTimer inactivityTimer;
    public FeedbackManager feedbackManager;

    /**
     * Stays null until the camera has opened once.
     */
    public Rect cropRect = null;

    /**
     * Tracks whether the preview surface exists now; it outlives a pause, so a resume with a live
     * surface opens the camera directly.
     */
    public boolean hasSurface = false;

    public final int unsetValue = -1;
    public final String qrCodeFormat = "QR_CODE";
    public final String dataMatrixFormat = "DATA_MATRIX";
    /**
     * Request code for the storage permission request; the album launch passes the same value
     * 1001, which onActivityResult matches.
     */
    public final int requestCode = 1001;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_capture);
        ButterKnife.bind(this);
        // On KitKat and later the title bar is pushed 25 dp down from the top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
            rlp.setMargins(0, ScreenUtils.getInstance().dpToPx(this, 25.0F), 0, 0);
            rlTitle.setLayoutParams(rlp);
        }
        inactivityTimer = new InactivityTimer(this);
        feedbackManager = new FeedbackManager(this);


        String tip = getIntent().getStringExtra("tip");
        if (!TextUtils.isEmpty(tip)) {
            tvTip.setText(tip);
        }

        //动画效果
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        // The scan line slides down by 90% of its parent's height over 4.5 s and restarts forever;
        // in a 600 px parent it travels 540 px.
        mAnimation.setDuration(4500);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        ivScanLine.startAnimation(mAnimation);

    }

    @Override
    public void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());
        // Cleared so initCamera builds a new handler for the new camera.
        scanHandler = null;
        SurfaceHolder surfaceHolder = sfvQrdecoder.getHolder();
        // If the surface survived the pause, the camera opens now; otherwise surfaceCreated calls
        // initCamera later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    public void onPause() {
        try {
            if (scanHandler != null) {
                // The handler is stopped and waited on before the camera driver it was given is
                // closed below.
                scanHandler.quitSynchronously();
                scanHandler = null;
            }
            inactivityTimer.onPause();
            feedbackManager.close();
            cameraManager.closeDriver();
            // Without a surface, the callback added in onResume is removed, so a surface created
            // while paused does not open the camera.
            if (!hasSurface) {
                SurfaceHolder surfaceHolder = sfvQrdecoder.getHolder();
                surfaceHolder.removeCallback(this);
            }

        } catch (Exception e) {
            // Teardown failures are only printed, so super.onPause still runs.
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        super.onDestroy();
    }

    private void showCameraError() {
        // The dialog cannot be dismissed and its button finishes the activity, so a camera failure
        // ends the scan.
        DialogUtils.getInstance().showSingleButtonDialogNonCancelable(this, getString(R.string.warning_tip), getString(R.string.camera_error), getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private int getStatusBarHeight() {
        try {
            // Reads the platform's internal status_bar_height dimension id by reflection and
            // resolves it to pixels; any failure along the way yields 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @see SurfaceHolder.Callback#surfaceCreated(SurfaceHolder)
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(tag, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag lets repeated surfaceCreated calls open the camera only once until
        // surfaceDestroyed clears it.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An open driver means this ran already, so the camera is not reopened and the handler is
        // not replaced.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (scanHandler == null) {
                scanHandler = new CaptureHandler(CaptureActivity.this,
                        cameraManager, 768);
            }
            initCropRect();
        } catch (IOException ioe) {
            showCameraError();
        } catch (RuntimeException e) {
            showCameraError();
        }
    }

    /**
     * @description 初始化截取的矩形区域
     */
    private void initCropRect() {
        // x and y are read swapped, so cameraWidth comes from the resolution's y and cameraHeight
        // from its x.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        int[] location = new int[2];
        rlCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        int cropTop = location[1] - getStatusBarHeight() - ScreenUtils.getInstance().dpToPx(this, 50.0F);

        int cropWidth = rlCropView.getWidth();
        int cropHeight = rlCropView.getHeight();

        int containerWidth = rlContainer.getWidth();
        int containerHeight = rlContainer.getHeight();

        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;

        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;

        // The crop rectangle spans the whole camera frame; a resolution of x=1920, y=1080 gives
        // Rect(0, 0, 1080, 1920).
        cropRect = new Rect(0, 0, cameraWidth, cameraHeight);
    }

    /**
     * Returns null until the camera has been opened.
     */
    public Rect getCropRect() {
        return cropRect;
    }

    /**
     * 申请文件读取权限
     */
    private void requestStoragePermission() {
        // With both storage permissions granted, the album opens at once; otherwise the answer
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openAlbum();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
    }

    private void openAlbum() {
        CommonUtils.startActivityForResultWithAnim(this, new Intent(this, SelectPhotoActivity.class), 1001);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // A cancelled pick or missing data leaves the scanner running.
                if (resultCode == RESULT_OK && data != null) {
                    final String drr = data.getStringExtra("drr");
                    if (!TextUtils.isEmpty(drr)) {
                        DialogUtils.getInstance().showLoading(this);
                        DialogUtils.getInstance().setLoadingText("正在识别，请稍候");
                        // Decoding runs off the main thread while the loading dialog shows; its
                        // outcome is applied back on the UI thread.
                        new Thread(() -> {
                            String result = QrCodeUtils.decodeQrCode(CaptureActivity.this, drr);
                            runOnUiThread(() -> {
                                // If the activity closed during decoding, the result is dropped
                                // and the dialog is left alone.
                                if (isFinishing()) {
                                    return;
                                }
                                DialogUtils.getInstance().dismissLoading();
                                if (!TextUtils.isEmpty(result)) {
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("result", result);
                                    setResult(RESULT_OK, resultIntent);
                                    finish();
                                    CommonUtils.applyBackAnim(this);
                                } else {
                                    // When no code is found a toast is shown and scanning goes on.
                                    CommonUtils.showToast(this, "未识别到二维码");
                                }
                            });
                        }).start();
                    }
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result, the write permission, is checked; a denied or empty result,
        // as when the request is cancelled, opens the settings dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1001:
                    openAlbum();
                    break;
                default:

                    break;
            }
        } else {
            CommonUtils.showSettingsDialog(CaptureActivity.this, getString(R.string.save_alum_permission));
        }
    }

    public Handler getScanHandler() {
        super.getBaseHandler();
        return scanHandler;
    }

    public void handleDecode(Result rawResult, Bundle bundle) {
        // Each decode resets the inactivity timer and plays sound and vibration before the text is
        // returned.
        inactivityTimer.onActivity();
        feedbackManager.playBeepAndVibrate();
        onQRCodeRead(rawResult.getText(), null, rawResult);
    }

    public void onQRCodeRead(String text, PointF[] points, Result rawResult) {
        if (!resultReturned) {
            resultReturned = true;
            Intent intent = new Intent();
            intent.putExtra("result", text);
            setResult(RESULT_OK, intent);
            finish();
            CommonUtils.applyBackAnim(this);
        }
    }

    @OnClick({R.id.iv_light, R.id.iv_left, R.id.tv_album})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_light:
                openCloseFlash();
                break;
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.tv_album:
                //打开相册
                requestStoragePermission();
                break;
            default:

                break;
        }
    }

    /**
     * 打开或关闭闪光灯
     */
    public void openCloseFlash() {
        // Scans the device's feature list for a camera flash; without one, or without an open
        // camera, nothing changes.
        FeatureInfo[] fea = getPackageManager().getSystemAvailableFeatures();
        for (FeatureInfo f : fea) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                if (cameraManager != null && cameraManager.getCamera() != null) {
                    Camera.Parameters parameter = cameraManager.getCamera().getParameters();
                    if (parameter == null) {
                        return;
                    }
                    // Torch becomes off and any other mode becomes torch, and then the changed
                    // parameters are written back to the camera.
                    if (parameter.getFlashMode().equals(
                            Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    } else {
                        parameter
                                .setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    }
                    cameraManager.getCamera().setParameters(parameter);
                }
                break;
            }
        }
    }

    public void restartPreviewAfterDelay(long delayMS) {
        if (scanHandler != null) {
            // Posts restart_preview to the decode handler after delayMS; while paused the handler
            // is null and nothing is scheduled.
            scanHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }
}
