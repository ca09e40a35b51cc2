/*
 * Tests the photo picker by putting a content provider under the media store authority that lists
 * three generated images. Each test launches the picker with the intent extras it is given, waits
 * for the grid to show all three images, taps cells by position, and reads the result intent. The
 * static image list is filled before each test and is read by the provider's query, so the two
 * have to stay in step.
 */
package com.melvenia.guokuai.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.qrcode.activity.SelectPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/**
 * The photo picker lists the device's images (MediaStore) and returns the chosen file paths as
 * "drr": one at once without "type", several with type=1 up to max_count minus count.
 */
public class PhotoPickerJobTest extends JobTest {
    /**
     * Static because the provider is created by Robolectric and has no other way to reach the
     * test's images.
     */
    static List<String> images;

    /** The device's media store, holding the images' file paths. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor.addRow needs one value per column, so each row holds only the path and
            // the picker's projection must be a single column.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : images) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing and report no data.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void deviceImages() {
        // setupContentProvider registers the provider under "media", the media store's authority.
        images = Arrays.asList(photo("a", 40, 30), photo("b", 40, 30), photo("c", 40, 30));
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private static SelectPhotoActivity picker(Intent intent) {
        SelectPhotoActivity picker = launch(SelectPhotoActivity.class, intent);
        GridView grid = picker.findViewById(R.id.gv_photo);
        // The picker is handed back only once all three images are listed.
        await(() -> grid.getAdapter().getCount() == 3);
        return picker;
    }

    private static void tapPhoto(SelectPhotoActivity picker, int position) {
        ((GridView) picker.findViewById(R.id.gv_photo)).performItemClick(null, position, position);
        idle();
    }

    @Test
    public void picksSeveralUpToTheRemainingCount() {
        // Ten held out of twelve leaves room for two.
        SelectPhotoActivity picker = picker(new Intent().putExtra("type", 1).putExtra("count", 10).putExtra("max_count", 12));
        tapPhoto(picker, 2);
        tapPhoto(picker, 0);
        // The confirm button shows two picked out of a limit of two.
        assertEquals(picker.getString(R.string.select_photo_confirm, 2, 2), text(picker, R.id.tv_confirm));
        tapPhoto(picker, 1);
        // A third pick goes over the remaining count and is refused with the limit toast.
        assertEquals(picker.getString(R.string.max_img_count, "2"), toast());
        click(picker, R.id.tv_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The paths come back in the order they were tapped: image 2, then image 0.
        assertEquals(Arrays.asList(images.get(2), images.get(0)), shadowOf(picker).getResultIntent().getStringArrayListExtra("drr"));
    }

    @Test
    public void picksOneAtOnceWithoutType() {
        // With no extras the picker is in single mode: one tap finishes it with the path as a
        // single "drr" string.
        SelectPhotoActivity picker = picker(new Intent());
        tapPhoto(picker, 1);
        assertTrue(picker.isFinishing());
        assertEquals(images.get(1), shadowOf(picker).getResultIntent().getStringExtra("drr"));
    }
}
