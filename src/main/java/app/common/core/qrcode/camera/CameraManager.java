/*
 * Stand-in for the device camera (android.hardware.Camera and its preview): there is no camera
 * here, so the preview frames come from an image file named by the Java system property
 * "stub.camera" (a path, e.g. a photo of a QR code). openDriver reads it; each preview frame is that
 * image as an NV21 frame (its luminance in the Y plane, neutral chroma), delivered every
 * FRAME_INTERVAL_MS while the preview runs, as a camera's one-shot preview callback would. When the
 * property is unset or the file isn't an image, openDriver fails as a missing camera does. There
 * is no hardware camera object: getCamera() answers null (so there is no flash to switch).
 */
package app.common.core.qrcode.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {

    public static final String CAMERA_PROPERTY = "stub.camera";
    public static final long FRAME_INTERVAL_MS = 100;

    public Context context;
    /**
     * Preview size in the camera's landscape order: x is the frame width, y its height.
     */
    public Point cameraResolution;
    public byte[] frame;
    public boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return frame != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        String path = System.getProperty(CAMERA_PROPERTY);
        if (path == null) {
            throw new IOException("no camera");
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("no camera frames in " + path);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int i = 0; i < pixels.length; i++) {
            int r = Color.red(pixels[i]);
            int g = Color.green(pixels[i]);
            int b = Color.blue(pixels[i]);
            nv21[i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
        }
        for (int i = pixels.length; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        cameraResolution = new Point(width, height);
        frame = nv21;
    }

    public synchronized void closeDriver() {
        previewing = false;
        frame = null;
    }

    public synchronized void startPreview() {
        if (frame != null) {
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    /**
     * The next preview frame goes to handler as message what, with arg1 the width, arg2 the
     * height and obj the NV21 data. Nothing comes while the preview is stopped.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        new Thread(() -> {
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (CameraManager.this) {
                if (previewing && frame != null) {
                    handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, frame).sendToTarget();
                }
            }
        }).start();
    }

    public synchronized Point getCameraResolution() {
        return cameraResolution;
    }

    public Camera getCamera() {
        return null;
    }
}
