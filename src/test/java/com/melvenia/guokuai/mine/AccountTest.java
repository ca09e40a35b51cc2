package com.melvenia.guokuai.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.main.activity.MainActivity;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import app.shared.core.widget.dialog.ActionSheetDialog;
import app.util.CommonUtils;
import app.util.SpUtils;

/**
 * Steps shared by the account, invitation and income job tests: a user set up on the server and
 * logged in through the app, images on the device, dialogs, action sheets and list rows.
 */
public abstract class AccountTest extends JobTest {

    /** MainActivity keeps the server's android_audit setting in a static field. */
    @After
    public void forgetAudit() {
        CommonUtils.sysParam = null;
    }

    /** Registers the phone, sets the user's fields on the server, then logs in through the app. */
    protected UserInfoBean login(String phone, String... fields) {
        server.setUser(server.addUser(phone), fields);
        return login(phone);
    }

    /**
     * The app's main screen, from which the account's screens are reached; like the app it
     * refreshes the stored user from the server (when one is logged in), which is awaited. The
     * launch pop-up counts as seen, so it doesn't cover the dialogs a test opens.
     */
    protected static MainActivity main() {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "last_ip_notice_id", "1");
        MainActivity main = launch(MainActivity.class);
        await(() -> CommonUtils.loadUserInfo() == null || CommonUtils.loadUserInfo().getMobileno() != null);
        return main;
    }

    /** The main screen on its Mine tab. */
    protected static MainActivity mineTab() {
        MainActivity main = main();
        click(main, R.id.ll_mine);
        return main;
    }

    /** Taps the view of the main screen and launches the screen it opens. */
    protected static <T extends Activity> T open(MainActivity main, int id, Class<T> cls) {
        click(main, id);
        return launch(cls, started(main, cls));
    }

    protected JsonObject serverUser(String userId) {
        for (JsonObject u : server.records("users")) {
            if (userId.equals(u.get("userId").getAsString())) {
                return u;
            }
        }
        throw new AssertionError("no user " + userId);
    }

    /** HTTP status of a GET on the backend stand-in (e.g. an uploaded object). */
    protected int get(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    /** A w x h PNG photo in the app's files dir; returns its path. */
    protected static String photo(String name, int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                image.setRGB(x, y, x < w / 2 ? 0xCC3300 : 0x0033CC);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }

    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the row of the open action sheet that reads the text. */
    protected static void sheetItem(String text) {
        ActionSheetDialog sheet = (ActionSheetDialog) dialog();
        assertNotNull("no action sheet", sheet);
        for (int i = 0; i < sheet.llItems.getChildCount(); i++) {
            TextView item = (TextView) sheet.llItems.getChildAt(i);
            if (text.contentEquals(item.getText())) {
                item.performClick();
                idle();
                return;
            }
        }
        fail("no sheet item " + text);
    }

    /** Taps the view in the latest dialog. */
    protected static void clickInDialog(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    /** The next activity of the class the given one started (others started before it are skipped). */
    protected static Intent started(Activity activity, Class<?> cls) {
        for (Intent i = nextStarted(activity); i != null; i = nextStarted(activity)) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    /** The row at the position, laid out if the list hasn't been yet. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Lays out a view tree that isn't in an activity window (a popup's content). */
    protected static void layout(ViewGroup root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
