/*
 * Runs a scan loop between the main thread and a dedicated decode thread. A frame request goes to
 * the camera manager, and the frame arrives on the decode thread. There it is rotated to portrait,
 * cropped and read by ZXing, and the outcome comes back to this main-thread handler as a success
 * or failure message. A failure asks for the next frame at once. After a success no frame is
 * requested until a restart_preview message arrives. quitSynchronously ends the loop and discards
 * outcomes still queued.
 */
package app.common.core.qrcode.decode;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.qrcode.activity.CaptureActivity;

import app.common.core.qrcode.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * 扫码流程：相机预览帧交给解码线程（ZXing），识别成功交给CaptureActivity.handleDecode，
 * 失败则取下一帧。运行在主线程。
 */
public class CaptureHandler extends Handler {

    /**
     * decodeMode bits: one-dimensional barcodes, QR codes; 768 (both bits) reads both.
     */
    public static final int BARCODE_MODE = 0x100;
    public static final int QRCODE_MODE = 0x200;

    /**
     * DECODE is handled by the decode thread's handler; the two outcome codes come back to this
     * handler on the main looper.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    public final CaptureActivity activity;
    public final CameraManager cameraManager;
    public final HandlerThread decodeThread;
    public final Handler decodeHandler;
    /**
     * Its hints are set once in the constructor, and after that it is used only inside decode on
     * the decode thread.
     */
    public final MultiFormatReader reader = new MultiFormatReader();
    private State state;

    public CaptureHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;

        // With only QRCODE_MODE the set holds just QR_CODE, and with only BARCODE_MODE it holds
        // the eleven 1D formats. A mode with neither bit set leaves the set empty.
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);

        decodeThread = new HandlerThread("qrcode-decode");
        decodeThread.start();
        // Returning true for every message means codes other than DECODE are consumed without
        // effect.
        decodeHandler = new Handler(decodeThread.getLooper(), msg -> {
            if (msg.what == DECODE) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
            return true;
        });

        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its gate and ask
        // for the first frame. startPreview has to come first, because requestPreviewFrame
        // delivers nothing while the preview is stopped.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == DECODE_SUCCEEDED) {
            state = State.SUCCESS;
            // Going back to SUCCESS is what lets a later restart_preview request a frame again;
            // until then the loop stays idle.
            activity.handleDecode((Result) message.obj, message.getData());
        } else if (message.what == DECODE_FAILED) {
            // 没识别出来，取下一帧
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * Stops the preview and the decode thread; no result arrives afterwards.
     */
    public void quitSynchronously() {
        // DONE turns later restart_preview messages into no-ops. The join waits up to 500 ms for a
        // decode already running, and the removals below drop any outcome it posted before
        // finishing.
        state = State.DONE;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * Runs on the decode thread. The frame comes in the camera's landscape order and is turned
     * to portrait, the order of the crop rect.
     */
    private void decode(byte[] data, int width, int height) {
        // Only the luminance plane is copied; the chroma bytes after width * height in data are
        // not read.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Clockwise rotation: source pixel (x, y) lands at row x, column height-1-y of a
                // frame that is height pixels wide. For a 4x2 frame, (0,0) goes to index 1 and
                // (3,1) to index 6.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int portraitWidth = height;
        int portraitHeight = width;
        // The crop rect is in portrait coordinates; a null rect means the whole rotated frame is
        // read.
        Rect rect = activity.getCropRect();
        if (rect == null) {
            rect = new Rect(0, 0, portraitWidth, portraitHeight);
        }
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, portraitWidth, portraitHeight,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // 本帧没有可识别的码
        } finally {
            // Reset runs whether or not decoding threw, so no state from this frame carries over
            // to the next one.
            reader.reset();
        }
        if (result != null) {
            Message message = obtainMessage(DECODE_SUCCEEDED, result);
            message.setData(new Bundle());
            message.sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }
}
