package com.melvenia.guokuai.newMachine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.merchant.AreaTest;
import com.melvenia.guokuai.newMachine.activity.ManageQuoteImgActivity;
import com.melvenia.guokuai.newMachine.activity.UploadQuoteImgActivity;
import com.melvenia.guokuai.qrcode.activity.SelectPhotoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import app.shared.core.widget.dialog.ActionSheetDialog;
import app.util.CommonUtils;

/** N5: quote images uploaded with a note, then listed, enlarged, saved and deleted. */
public class QuoteImgJobTest extends AreaTest {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==");

    @Test
    public void uploadsThePickedPhotosWithANote() throws Exception {
        String me = server.addUser("13920000401");
        login("13920000401");
        server.setUser(me, "pid", "44", "cid", "4401", "did", "440106", "company", "新机行", "isSecured", "1", "certify", "2");
        UploadQuoteImgActivity screen = launch(UploadQuoteImgActivity.class);
        List<byte[]> photos = pickPhotos(screen, 3);
        assertEquals(4, screen.flImg.getChildCount());
        screen.flImg.getChildAt(1).findViewById(R.id.iv_del).performClick();
        type(screen, R.id.edt_content, "今日报价");
        click(screen, R.id.btn_confirm_upload);
        await(() -> server.records("offers").size() == 1);
        JsonObject offer = server.records("offers").get(0);
        assertEquals("今日报价", offer.get("des").getAsString());
        JsonArray urls = offer.getAsJsonArray("filepathImages");
        assertEquals(2, urls.size());
        assertArrayEquals(photos.get(0), fetch(urls.get(0).getAsString()));
        assertArrayEquals(photos.get(2), fetch(urls.get(1).getAsString()));
        await(() -> ManageQuoteImgActivity.class.getName().equals(started(screen)));
        assertEquals(screen.getString(R.string.upload_success), toast());
    }

    @Test
    public void refusesNoPhotoAndMoreThanTwenty() throws Exception {
        String me = server.addUser("13920000411");
        server.setUser(me, "isAgent", "1");
        login("13920000411");
        UploadQuoteImgActivity screen = launch(UploadQuoteImgActivity.class);
        click(screen, R.id.btn_confirm_upload);
        assertEquals(screen.getString(R.string.select_upload_quote_img), toast());
        pickPhotos(screen, 20);
        click(screen, R.id.iv_add);
        assertEquals(screen.getString(R.string.max_img_count, "20"), toast());
    }

    @Test
    public void theGatesSendTheUserToWhatIsMissing() throws Exception {
        UploadQuoteImgActivity screen = launch(UploadQuoteImgActivity.class);
        pickPhotos(screen, 1);
        walkPublishingGates(screen, R.id.btn_confirm_upload, "13920000421",
                R.string.upload_quote_region_tips, R.string.upload_quote_merchant_tips, R.string.upload_quote_auth_tips);
        assertTrue(server.records("offers").isEmpty());
    }

    @Test
    public void listsEnlargesSavesAndDeletesQuoteImages() {
        api("user/addUserOffer", token("13920000431"), "{\"des\":\"周一报价\",\"filepath\":\"seed/blank.png,seed/blank.png\"}");
        login("13920000431");
        ManageQuoteImgActivity screen = launch(ManageQuoteImgActivity.class);
        await(() -> screen.quoteImgAdapter.a.size() == 1);
        assertEquals("周一报价", rowText(screen.srvQuiteImg, 0, R.id.tv_des));
        LinearLayout thumbs = row(screen.srvQuiteImg, 0).findViewById(R.id.ll_goods);
        assertEquals(2, thumbs.getChildCount());

        thumbs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, screen.flyLayout.getVisibility());
        assertEquals("2/2", text(screen, R.id.tv_img_count));
        assertEquals(server.baseUrl() + "/oss/seed/blank.png", screen.imagePagerAdapter.images.get(1));
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, screen.flyLayout.getVisibility());

        // the pager's long press hands the decoded picture over to be saved
        grantStorage();
        screen.requestSaveImg(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        await(() -> screen.getString(R.string.save_success).equals(toast()));
        assertEquals(1, new File(CommonUtils.getCameraDir(screen)).listFiles().length);

        clickRow(screen.srvQuiteImg, 0, R.id.tv_delete);
        confirmDialog(screen.getString(R.string.confirm_delete_quote_img_tips));
        await(() -> server.records("offers").isEmpty());
        await(() -> screen.llEmpty.getVisibility() == View.VISIBLE);
    }

    /** Opens the album through the sheet and hands back as many new PNG files as the picker would. */
    private static List<byte[]> pickPhotos(Activity screen, int count) throws Exception {
        grantStorage();
        click(screen, R.id.iv_add);
        ((ActionSheetDialog) dialog()).llItems.getChildAt(1).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectPhotoActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(20, request.intent.getIntExtra("max_count", 0));
        List<byte[]> photos = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            byte[] png = Arrays.copyOf(PNG, PNG.length + 1);
            png[PNG.length] = (byte) i;
            File file = new File(screen.getCacheDir(), "photo" + i + ".png");
            Files.write(file.toPath(), png);
            photos.add(png);
            paths.add(file.getAbsolutePath());
        }
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("drr", paths));
        idle();
        return photos;
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
