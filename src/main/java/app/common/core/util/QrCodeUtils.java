/*
 * Reads a code from an image file. A bounds-only pass gives the size, and the image is then
 * decoded at a power-of-two sample size. Its pixels go through ZXing with TRY_HARDER, and the
 * result is the text, or null when the file can't be decoded or holds no code.
 */
package app.common.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 识别图片中的二维码（相册选图），在子线程调用
 */
public class QrCodeUtils {

    /**
     * Longest side a photo is scaled down to before decoding; a camera photo is far larger than
     * a code needs.
     */
    public static final int MAX_DECODE_SIZE = 1024;

    /**
     * @param path 图片文件路径
     * @return 码的内容；读不出图片或图里没有码时为null
     */
    public static String decodeQrCode(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles until the longest side fits. For a 4000x3000 photo, 4000/2 =
        // 2000 is still over 1024 but 4000/4 = 1000 fits, so the sample size is 4.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIZE) {
            sampleSize *= 2;
        }
        // A fresh Options object is used so that inJustDecodeBounds is off and the real pixels get
        // decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // No POSSIBLE_FORMATS hint is given, so the reader tries every format it supports, not
        // only QR codes.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
