package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Des:保存图片到相册
 * -----------------------------------------------------------
 * Callers run it on a worker thread: the bitmap is compressed and written there.
 */
public class ImageSaver {

    public static ImageSaver instance = null;

    public static ImageSaver getInstance() {
        if (instance == null) {
            instance = new ImageSaver();
        }
        return instance;
    }

    /**
     * Writes the bitmap as a JPEG to dirPath/fileName, creating the directory, and hands the file
     * to the media scanner so the gallery lists it. False when the bitmap is missing or the file
     * cannot be written.
     */
    public boolean saveImage(Context context, Bitmap bitmap, String dirPath, String fileName) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }
}
