/*
 * Checks that CaptureActivity reads a QR code from camera frames or from a picked photo and
 * returns the text as its result. The camera's input is an image path held in the stub.camera
 * system property, which is cleared after each test. The @Before step pauses the Choreographer, so
 * frames run only when frames() advances the clock by 50 ms. awaitFrames repeats that step with 10
 * ms sleeps until a condition holds, and fails after 10 s of wall time. png() draws the images
 * with ZXing's QRCodeWriter and writes them with ImageIO, and pickPhoto drives the album route
 * through an activity result.
 */
package com.melvenia.guokuai.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.qrcode.activity.CaptureActivity;
import com.melvenia.guokuai.qrcode.activity.SelectPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * A QR code is read from the camera's frames (stand-in: an image file) or from a picked
 * photo, decoded by ZXing, and handed back as the screen's result.
 * The scan line repeats for ever, so frames are drawn only as the clock moves on (else idling
 * the main looper would never end); the tests move it on a frame at a time while they wait.
 */
public class CaptureJobTest extends JobTest {
    /**
     * The text encoded into the images, which must come back unchanged as the "result" extra.
     */
    private static final String CODE = "https://example.com/goods/42?from=scan";

    @Before
    public void drawFramesOnlyWhenTimePasses() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void clearCamera() {
        frames();
        System.clearProperty("stub.camera");
    }

    private static void frames() {
        idleFor(50);
    }

    private static void awaitFrames(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses the wall clock, not the looper clock. Each pass advances the looper
        // and also sleeps, so work running outside the main looper gets real time to finish.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met within 10 s", System.currentTimeMillis() < deadline);
            frames();
            Thread.sleep(10);
        }
    }

    private static CaptureActivity open(Intent intent) {
        CaptureActivity capture = launch(CaptureActivity.class, intent);
        frames();
        return capture;
    }

    /** A PNG of the text as a QR code (or a blank image for null), in the cache dir. */
    private static String png(String text) throws Exception {
        // The image is 300×300 and the matrix is encoded at the same size, so every pixel maps to
        // one bit: black where the bit is set, white otherwise. Null text gives an all-white image
        // with no code.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        // The file is named blank.png or code.png, so a later call of the same kind overwrites the
        // earlier file.
        File file = new File(app().getCacheDir(), (text == null ? "blank" : "code") + ".png");
        ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }

    /** The system creates the preview surface. */
    private static void surfaceCreated(CaptureActivity capture) {
        // Nothing creates a real surface under Robolectric, so each callback registered on the
        // fake holder is invoked by hand.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.sfv_qrdecoder)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    private static String result(Activity activity) {
        // The result code is asserted before the extra is read, so a cancelled scan fails here
        // instead of yielding null.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("result");
    }

    private static CaptureActivity pickPhoto(String path) {
        // Storage is granted first. Clicking the album view must start SelectPhotoActivity, and
        // the picked path comes back as the "drr" extra of a RESULT_OK result.
        grant(STORAGE);
        CaptureActivity capture = open(null);
        Intent picker = clickStarts(capture, R.id.tv_album, SelectPhotoActivity.class);
        shadowOf(capture).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("drr", path));
        return capture;
    }

    @Test
    public void readsACodeFromTheCameraFrames() throws Exception {
        System.setProperty("stub.camera", png(CODE));
        // The "tip" extra is shown in tv_tip.
        CaptureActivity capture = open(new Intent(app(), CaptureActivity.class).putExtra("tip", "扫描商品二维码"));
        assertEquals("扫描商品二维码", text(capture, R.id.tv_tip));
        surfaceCreated(capture);
        // Finishing is the sign that a frame was decoded and the result set.
        awaitFrames(capture::isFinishing);
        assertEquals(CODE, result(capture));
    }

    @Test
    public void readsACodeFromAPickedPhoto() throws Exception {
        CaptureActivity capture = pickPhoto(png(CODE));
        awaitFrames(capture::isFinishing);
        assertEquals(CODE, result(capture));
    }

    @Test
    public void aPhotoWithoutACodeKeepsTheScannerOpen() throws Exception {
        CaptureActivity capture = pickPhoto(png(null));
        // A blank image ends in the not-recognised toast, and the scanner stays open for another
        // try.
        awaitFrames(() -> "未识别到二维码".equals(toast()));
        assertFalse(capture.isFinishing());
    }

    @Test
    public void withoutACameraTheErrorEndsTheScan() {
        // No stub.camera path is set here, so creating the surface leads to an error dialog.
        // Confirming it ends the scan with RESULT_CANCELED.
        CaptureActivity capture = open(null);
        surfaceCreated(capture);
        dialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
    }
}
