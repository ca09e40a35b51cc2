/*
 * Crops an image file and lets the user confirm the result. startForFile packs the source path,
 * output path and target size into the intent. onCreate decodes through cropCenter into the
 * cropped field, or shows a toast and closes when decoding fails. saveAndReturn then writes
 * cropped to outputFile. Both fields are set in onCreate before the confirm button is wired, so
 * saveAndReturn depends on onCreate having succeeded.
 */
package com.melvenia.guokuai.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.melvenia.guokuai.R;

import app.util.CommonUtils;
import app.util.StatusBarUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪：取原图居中的正方形，缩放到给定宽高，确认后写入输出文件
 * -----------------------------------------------------------
 * Result: RESULT_OK with the output file's path as "file_path".
 */
public class CropImageActivity extends BaseActivity {

    public Bitmap cropped;
    public File outputFile;

    /**
     * @param source 原图
     * @param width  输出宽
     * @param height 输出高
     * @param output 裁剪后图片存放的文件
     */
    public static void startForFile(Activity activity, File source, int width, int height, File output, int requestCode) {
        // With a null file nothing is started, so the caller receives no result at all.
        if (source == null || output == null) {
            return;
        }
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("source", source.getAbsolutePath());
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("output", output.getAbsolutePath());
        CommonUtils.startActivityForResultWithAnim(activity, intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        StatusBarUtils.setStatusBar(this);
        // Width and height fall back to 720 each when the caller left those extras out.
        outputFile = new File(CommonUtils.safeTrim(getIntent().getStringExtra("output")));
        cropped = cropCenter(CommonUtils.safeTrim(getIntent().getStringExtra("source")),
                getIntent().getIntExtra("width", 720), getIntent().getIntExtra("height", 720));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        // A failed decode ends the screen before the confirm listener is set, so saveAndReturn
        // never runs with a null cropped.
        if (cropped == null) {
            CommonUtils.showToastRes(this, R.string.crop_fail);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(cropped);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> saveAndReturn());
    }

    /**
     * The centred square of the image, scaled to width x height; null when it can't be decoded.
     */
    public Bitmap cropCenter(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds-only pass allocates no pixels; a file that can't be read as an image leaves
        // outWidth or outHeight non-positive.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Decode at no less than twice the target size, to keep memory low for large photos.
        int side = Math.min(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Example: a 4000x3000 photo with a 720x720 target gives side 3000. 3000/2 = 1500 >= 1440,
        // so the sample becomes 2. 3000/4 = 750 < 1440 stops the loop, and the decode runs at
        // 2000x1500.
        while (side / (options.inSampleSize * 2) >= Math.max(width, height) * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        // Sizes are read again from the decoded bitmap, because sampling shrank them.
        int size = Math.min(source.getWidth(), source.getHeight());
        // Offsets centre the square: for 2000x1500 the size is 1500, the x offset 250 and the y
        // offset 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // When width and height differ, the square is stretched to that aspect rather than cropped
        // to it.
        return Bitmap.createScaledBitmap(square, width, height, true);
    }

    public void saveAndReturn() {
        FileOutputStream out = null;
        try {
            File dir = outputFile.getParentFile();
            // Missing parent directories are created first; otherwise opening the stream fails.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(outputFile);
            // Written as JPEG at quality 90, whatever extension the output name has.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            CommonUtils.showToastRes(this, R.string.crop_fail);
            return;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
        // Reached only after writing succeeded; the result carries the absolute output path.
        Intent intent = new Intent();
        intent.putExtra("file_path", outputFile.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
        CommonUtils.applyBackAnim(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtils.applyBackAnim(this);
    }
}
