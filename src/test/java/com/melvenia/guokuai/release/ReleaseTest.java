package com.melvenia.guokuai.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.qrcode.activity.SelectPhotoActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.UUID;

/**
 * Steps shared by the feed, search, publishing and my-posts tests: other clients' posts on the
 * server, list rows, dialogs, and a plain screen hosting a fragment.
 */
public abstract class ReleaseTest extends JobTest {

    /** A plain screen that hosts one fragment (as HomeFragment and MyReleaseActivity do). */
    public static class Host extends BaseActivity {
        public void show(Fragment fragment) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            idle();
        }
    }

    protected static Host host(Fragment fragment) {
        Host host = launch(Host.class);
        host.show(fragment);
        return host;
    }

    /** A call of the backend's API as another client would make it; returns the reply's data. */
    protected JsonObject api(String path, String token, String param) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/gk/api/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) c.setRequestProperty("token", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("{\"param\":" + param + "}").getBytes(StandardCharsets.UTF_8));
            }
            JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : reply;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The token of the user logged in on the app. */
    protected static String myToken() {
        return app.util.CommonUtils.loadUserInfo().getToken();
    }

    /** A token of the user, signed in through the backend's API (another device, not the app). */
    protected String token(String phone) {
        api("oauth/sendCheckCode", null, "{\"mobileno\":\"" + phone + "\"}");
        return api("oauth/simpleMobileLogin", null, "{\"mobileno\":\"" + phone + "\",\"checkCode\":\"" + server.lastCode(phone) + "\"}")
                .get("token").getAsString();
    }

    /** A free-form post (btype "1" resource, "2" buying) published with the token; returns its id. */
    protected String post(String token, String btype, String content) {
        return post(token, btype, content, "");
    }

    /** As post, with images (comma-joined stored keys, e.g. the seed's "seed/blank.png"). */
    protected String post(String token, String btype, String content, String filepath) {
        return api("blog/blog/publishAllBlog", token, "{\"btype\":\"" + btype + "\",\"content\":\"" + content
                + "\",\"filetype\":\"1\",\"filepath\":\"" + filepath + "\"}").get("id").getAsString();
    }

    /** A structured post (brand, model, capacity ids of the seed's catalogue), passed by the operator. */
    protected String liveStructuredPost(String token, String btype, String brandId, String modelId, String volumeId) {
        String id = structuredPost(token, btype, brandId, modelId, volumeId, "", "");
        server.passPost(id);
        return id;
    }

    /** A structured post with two units, content and images, left pending; returns its id. */
    protected String structuredPost(String token, String btype, String brandId, String modelId, String volumeId, String content, String filepath) {
        return api("blog/blog/publishBlog", token, "{\"btype\":\"" + btype + "\",\"categoryId\":\"" + brandId + "\",\"productId\":\""
                + modelId + "\",\"volumeId\":\"" + volumeId + "\",\"num\":\"2\",\"content\":\"" + content
                + "\",\"filetype\":\"1\",\"filepath\":\"" + filepath + "\"}").get("id").getAsString();
    }

    /** As post, then passed by the operator, so it is listed. */
    protected String livePost(String token, String btype, String content) {
        return livePost(token, btype, content, "");
    }

    protected String livePost(String token, String btype, String content, String filepath) {
        String id = post(token, btype, content, filepath);
        server.passPost(id);
        return id;
    }

    /** The stored post with this id. */
    protected JsonObject record(String table, String id) {
        for (JsonObject r : server.records(table)) if (id.equals(r.get("id").getAsString())) return r;
        throw new AssertionError("no " + table + " " + id);
    }

    /** Clicks the first view under root showing exactly this text. */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view with text " + text);
        v.performClick();
        idle();
    }

    /** Clicks the view showing this text in the topmost window (popup, dialog or screen) that has one. */
    protected static void tap(String text) {
        View v = onScreen(text);
        if (v == null) throw new AssertionError("nothing on screen shows " + text);
        v.performClick();
        idle();
    }

    /** Waits until a window shows this text (a popup filled by a reply), then clicks it. */
    protected static void awaitTap(String text) {
        await(() -> onScreen(text) != null);
        tap(text);
    }

    /** The view showing this text in the topmost window that has one, or null. */
    @SuppressWarnings("unchecked")
    protected static View onScreen(String text) {
        idle();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            java.util.List<View> roots = new java.util.ArrayList<>((java.util.List<View>) views.get(instance));
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = find(roots.get(i), text);
                if (v != null) return v;
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Chooses "from album" in the open sheet and answers the picker as SelectPhotoActivity does
     * (the "drr" list of file paths), with n new PNG files in the app's cache.
     */
    protected static void pickFromAlbum(Activity screen, int n) {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(screen.getString(R.string.open_album));
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        nextStarted(screen);
        assertEquals(SelectPhotoActivity.class.getName(), asked.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File file = new File(screen.getCacheDir(), UUID.randomUUID() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(Base64.getDecoder().decode(PNG));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            paths.add(file.getPath());
        }
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("drr", paths));
        idle();
    }

    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==";

    protected static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Lays the screen out (lists in panels opened since) at a phone's size. */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The row at the position, laid out if the list hasn't been yet. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The number of data rows (footers left out). */
    protected static int rows(RecyclerView list) {
        return ((com.superrecycleview.superlibrary.adapter.SuperBaseAdapter<?>) list.getAdapter()).a.size();
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    protected static void clickRow(RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog showing this text and clicks its confirm button. */
    protected static void confirmDialog(String content) {
        await(() -> {
            Dialog d = dialog();
            TextView tv = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_content);
            return tv != null && content.equals(tv.getText().toString());
        });
        dialog().findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    /** The text on the clipboard. */
    protected static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Waits until the activity starts another one and returns that intent. */
    protected static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    /** The class name of the next screen the activity started, or null. */
    protected static String started(Activity activity) {
        Intent next = nextStarted(activity);
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
