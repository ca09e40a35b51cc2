/*
 * Uploads album photos with a note, checks the empty and 20-photo limits and the publishing gates,
 * then lists, enlarges, saves and deletes a seeded offer. Photos are files made by photo() and
 * handed back through pickFromAlbum. The uploaded bytes are fetched from the offer's URLs and
 * compared with those files, and offers are read from the server's "offers" records.
 */
package com.melvenia.guokuai.newMachine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.newMachine.activity.ManageQuoteImgActivity;
import com.melvenia.guokuai.newMachine.activity.UploadQuoteImgActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import app.util.CommonUtils;

/** Quote images uploaded with a note, then listed, enlarged, saved and deleted. */
public class QuoteImgJobTest extends JobTest {

    @Test
    public void uploadsThePickedPhotosWithANote() throws Exception {
        String me = login("13920000401").getUserId();
        server.setUser(me, "pid", "44", "cid", "4401", "did", "440106", "company", "新机行", "isSecured", "1", "certify", "2");
        UploadQuoteImgActivity screen = launch(UploadQuoteImgActivity.class);
        // Three photos plus the add tile give four children.
        String[] photos = pickPhotos(screen, 3);
        assertEquals(4, screen.flImg.getChildCount());
        // Deleting child 1 drops the second photo, leaving photos 0 and 2 in that order, as the
        // URLs below show.
        screen.flImg.getChildAt(1).findViewById(R.id.iv_del).performClick();
        type(screen, R.id.edt_content, "今日报价");
        click(screen, R.id.btn_confirm_upload);
        await(() -> server.records("offers").size() == 1);
        JsonObject offer = server.records("offers").get(0);
        assertEquals("今日报价", offer.get("des").getAsString());
        JsonArray urls = offer.getAsJsonArray("filepathImages");
        assertEquals(2, urls.size());
        // Byte-for-byte comparison proves both the content and the order of the upload.
        assertArrayEquals(Files.readAllBytes(Path.of(photos[0])), fetch(urls.get(0).getAsString()));
        assertArrayEquals(Files.readAllBytes(Path.of(photos[2])), fetch(urls.get(1).getAsString()));
        started(screen, ManageQuoteImgActivity.class);
        assertEquals(screen.getString(R.string.upload_success), toast());
    }

    @Test
    public void refusesNoPhotoAndMoreThanTwenty() {
        login("13920000411", "isAgent", "1");
        UploadQuoteImgActivity screen = launch(UploadQuoteImgActivity.class);
        click(screen, R.id.btn_confirm_upload);
        assertEquals(screen.getString(R.string.select_upload_quote_img), toast());
        // With 20 photos picked, the add button is refused with max_img_count filled with "20".
        pickPhotos(screen, 20);
        click(screen, R.id.iv_add);
        assertEquals(screen.getString(R.string.max_img_count, "20"), toast());
    }

    @Test
    public void theGatesSendTheUserToWhatIsMissing() {
        UploadQuoteImgActivity screen = launch(UploadQuoteImgActivity.class);
        // One photo is enough to pass the empty check, so only the gates remain.
        pickPhotos(screen, 1);
        walkPublishingGates(screen, R.id.btn_confirm_upload, "13920000421",
                R.string.upload_quote_region_tips, R.string.upload_quote_merchant_tips, R.string.upload_quote_auth_tips);
        assertTrue(server.records("offers").isEmpty());
    }

    @Test
    public void listsEnlargesSavesAndDeletesQuoteImages() {
        // The comma-separated filepath holds two paths, so the row shows two thumbnails.
        api("user/addUserOffer", token("13920000431"), "{\"des\":\"周一报价\",\"filepath\":\"seed/blank.png,seed/blank.png\"}");
        login("13920000431");
        ManageQuoteImgActivity screen = launch(ManageQuoteImgActivity.class);
        await(() -> screen.quoteImgAdapter.mData.size() == 1);
        assertEquals("周一报价", rowText(screen.srvQuiteImg, 0, R.id.tv_des));
        LinearLayout thumbs = row(screen.srvQuiteImg, 0).findViewById(R.id.ll_goods);
        assertEquals(2, thumbs.getChildCount());

        thumbs.getChildAt(1).performClick();
        // Lets the viewer's opening finish before its state is read.
        idleFor(1000);
        assertEquals(View.VISIBLE, screen.flyLayout.getVisibility());
        // Tapping thumbnail 1 opens the viewer at the second of two images.
        assertEquals("2/2", text(screen, R.id.tv_img_count));
        // Image URLs are the server's baseUrl plus "/oss/" plus the stored path.
        assertEquals(server.baseUrl() + "/oss/seed/blank.png", screen.imagePagerAdapter.images.get(1));
        // Saving needs storage permission; the saved file is expected in the camera directory,
        // exactly one of it.
        grant(STORAGE);
        longPressToSave(screen, 1);
        awaitToast(screen.getString(R.string.save_success));
        assertEquals(1, new File(CommonUtils.getCameraDir(screen)).listFiles().length);
        // Back closes the viewer, not the screen.
        screen.onBackPressed();
        idleFor(1000);
        assertEquals(View.GONE, screen.flyLayout.getVisibility());

        clickRow(screen.srvQuiteImg, 0, R.id.tv_delete);
        // Deletion goes through a confirm dialog; afterwards the record is gone and the empty view
        // shows.
        confirmDialog(screen.getString(R.string.confirm_delete_quote_img_tips));
        await(() -> server.records("offers").isEmpty());
        await(() -> screen.llEmpty.getVisibility() == View.VISIBLE);
    }

    /** Opens the album through the sheet (the picker is asked for up to 20) and hands back as many new photos; returns their paths. */
    private static String[] pickPhotos(UploadQuoteImgActivity screen, int count) {
        // Each photo is a 2 by 2 image named quote0, quote1 and so on; the picker is asked for 20
        // whatever count is.
        String[] photos = new String[count];
        for (int i = 0; i < count; i++) {
            photos[i] = photo("quote" + i, 2, 2);
        }
        click(screen, R.id.iv_add);
        assertEquals(20, pickFromAlbum(screen, photos).getIntExtra("max_count", 0));
        return photos;
    }
}
