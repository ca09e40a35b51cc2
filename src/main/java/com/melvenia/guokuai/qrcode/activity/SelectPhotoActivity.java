/*
 * Lists the device's images in a grid and returns the picked path or paths to the caller. onCreate
 * reads the mode and the limit from the intent, wires the grid and the confirm button, and starts
 * loadImages. loadImages queries the media store off the main thread and fills imageInfos back on
 * it. imageInfos and selectedPaths are handed to PhotoAdapter and re-passed on every refresh, so
 * the grid always reflects the same lists this activity changes. Every exit with a result goes
 * through finishWithResult.
 */
package com.melvenia.guokuai.qrcode.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ImageInfo;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.qrcode.adapter.PhotoAdapter;

import app.util.CommonUtils;
import app.util.StatusBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出设备媒体库中的图片
 * -----------------------------------------------------------
 * Without "type" one tap picks one image and returns it at once as the String extra "drr"
 * (avatar, QR scan). With type=1 several may be ticked, at most max_count minus count (the images
 * the caller already holds); the confirm button returns them as the String list extra "drr".
 * Every value is the image's file path.
 */
public class SelectPhotoActivity extends BaseActivity {

    public GridView gvPhoto;
    public TextView tvConfirm;
    public TextView tvEmpty;
    public PhotoAdapter adapter;
    public List<ImageInfo> imageInfos = new ArrayList<>();
    /**
     * Kept as an ArrayList because it is returned as-is with putStringArrayListExtra.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public boolean multiSelect;
    /**
     * A limit of zero or less makes every new tick show the limit toast.
     */
    public int maxSelect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        StatusBarUtils.setStatusBar(this);
        gvPhoto = findViewById(R.id.gv_photo);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvEmpty = findViewById(R.id.tv_empty);
        multiSelect = getIntent().getIntExtra("type", 0) == 1;
        // e.g. max_count 9 and count 3 allow 6 more. With no extras it is 1 - 0 = 1, and if count
        // reaches max_count the result is zero or negative.
        maxSelect = getIntent().getIntExtra("max_count", 1) - getIntent().getIntExtra("count", 0);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        tvConfirm.setOnClickListener(v -> {
            // Confirm with nothing ticked does nothing and stays on the screen.
            if (selectedPaths.size() > 0) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("drr", selectedPaths);
                finishWithResult(intent);
            }
        });
        adapter = new PhotoAdapter(this, imageInfos, selectedPaths);
        gvPhoto.setAdapter(adapter);
        // The position indexes imageInfos directly, the same list the adapter shows.
        gvPhoto.setOnItemClickListener((parent, view, position, id) -> onPhotoClick(imageInfos.get(position).getPath_file()));
        refreshConfirm();
        loadImages();
    }

    /**
     * In single mode the tap returns at once with a single String. In multi mode a tap untoggles a
     * ticked path, adds a new one while under maxSelect, and otherwise refuses with a toast whose
     * count is clamped at zero.
     */
    public void onPhotoClick(String path) {
        if (!multiSelect) {
            Intent intent = new Intent();
            intent.putExtra("drr", path);
            finishWithResult(intent);
            return;
        }
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (selectedPaths.size() >= maxSelect) {
            CommonUtils.showToast(this, getString(R.string.max_img_count, Math.max(maxSelect, 0) + ""));
            return;
        } else {
            selectedPaths.add(path);
        }
        adapter.refreshView(imageInfos, selectedPaths);
        refreshConfirm();
    }

    /**
     * Shows "selected/limit" with the limit clamped at zero. The button is hidden in single mode,
     * where a tap already returns.
     */
    public void refreshConfirm() {
        tvConfirm.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        tvConfirm.setText(getString(R.string.select_photo_confirm, selectedPaths.size(), Math.max(maxSelect, 0)));
    }

    public void finishWithResult(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
        CommonUtils.applyBackAnim(this);
    }

    /**
     * 读取媒体库图片，新的在前；在后台线程查询，结果回到主线程显示
     */
    public void loadImages() {
        // The query and the per-file readability checks run off the main thread. imageInfos is
        // only touched inside runOnUiThread, so the adapter never sees it change mid-draw.
        new Thread(() -> {
            List<ImageInfo> list = queryImages();
            runOnUiThread(() -> {
                // A result that arrives after the activity started finishing is dropped rather
                // than applied to views that are closing.
                if (isFinishing()) {
                    return;
                }
                imageInfos.clear();
                imageInfos.addAll(list);
                adapter.refreshView(imageInfos, selectedPaths);
                // The empty view and the grid swap visibility, so exactly one of them shows.
                tvEmpty.setVisibility(imageInfos.isEmpty() ? View.VISIBLE : View.GONE);
                gvPhoto.setVisibility(imageInfos.isEmpty() ? View.GONE : View.VISIBLE);
            });
        }).start();
    }

    public List<ImageInfo> queryImages() {
        List<ImageInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The only projected column is DATA, which is why the loop reads index 0. Newest
            // images come first because of DATE_ADDED DESC.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Entries whose file is gone or unreadable are left out.
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    ImageInfo info = new ImageInfo();
                    info.setPath_file(path);
                    list.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtils.applyBackAnim(this);
    }
}
