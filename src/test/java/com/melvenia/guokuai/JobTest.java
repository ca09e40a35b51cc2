package com.melvenia.guokuai;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.UserInfoChangeEvent;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.melvenia.guokuai.main.activity.ApplyCertActivity;
import com.melvenia.guokuai.main.activity.MainActivity;
import com.melvenia.guokuai.mine.activity.FinishInfoActivity;
import com.melvenia.guokuai.qrcode.activity.SelectPhotoActivity;
import com.melvenia.guokuai.vip.activity.AuthActivity;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.network.api.HostConfig;
import app.shared.core.widget.dialog.ActionSheetDialog;
import app.util.CommonUtils;
import app.util.SpUtils;
import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Base of the job tests: a fresh backend stand-in per test on 127.0.0.1, HostConfig pointed at
 * it, the steps a user takes (log in, click, type) on the real screens, and what the tests of all
 * areas share: list rows, texts on screen, dialogs and sheets, started screens, photos, events,
 * and records that other clients and the operator make on the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /** The storage permissions the screens that save or pick images ask for. */
    protected static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    protected BackendServer server;

    @Before
    public void startBackend() throws ReflectiveOperationException {
        // ButterKnife re-enables clicks by a post to the clicked view; a test that ends before
        // that post runs would leave every later click ignored
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // screens of earlier tests are never destroyed: a fresh bus keeps them from receiving
        // this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = BackendServer.start();
        HostConfig.baseUrl = server.baseUrl();
        HostConfig.backupUrl = server.baseUrl();
        HostConfig.webHost = server.baseUrl();
        // the launch pop-up the server holds (id 1) counts as seen, so it doesn't cover the
        // dialogs a test opens
        SpUtils.putString(app(), "last_ip_notice_id", "1");
    }

    @After
    public void stopBackend() {
        server.stop();
        // MainActivity keeps the server's android_audit setting in a static field
        CommonUtils.sysParam = null;
    }

    /** Runs what other threads post to the main looper (Retrofit callbacks) until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10000;
        main.idle();
        while (!condition.getAsBoolean()) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                throw new AssertionError("condition not met on the main looper within 10 s");
            }
            main.poll(left);
            main.idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by the time, running what falls due meanwhile (animations, delays). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, null);
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast shows this text (one a reply leads to). */
    protected static void awaitToast(String text) {
        await(() -> text.equals(toast()));
    }

    /** The text on the clipboard. */
    protected static String clip() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    // ---- screens ----

    /** The next activity the given one started. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Waits until a screen of the class is started (screens of other classes started before it
     * are skipped) and returns its intent.
     */
    protected static Intent started(Activity activity, Class<?> cls) {
        Intent[] found = new Intent[1];
        try {
            await(() -> {
                for (Intent next = nextStarted(activity); next != null; next = nextStarted(activity)) {
                    if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError(cls.getSimpleName() + " not started");
        }
        return found[0];
    }

    /** Clicks the view of the activity; returns the intent of the screen of the class that this starts. */
    protected static Intent clickStarts(Activity activity, int id, Class<?> cls) {
        click(activity, id);
        return started(activity, cls);
    }

    /** Taps the view of the screen and launches the screen it opens. */
    protected static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        return launch(cls, clickStarts(from, id, cls));
    }

    /** A plain screen that hosts one fragment (as HomeFragment and MyReleaseActivity do) or a dialog. */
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

    /**
     * The app's main screen. With a user logged in, it is returned once the user refresh it starts
     * has answered (an answer that came later would reload the screens a test is filling in) and
     * the first-charge offer it shows a user who never paid is closed (it would cover the dialogs
     * a test opens).
     */
    protected static MainActivity main() {
        Events events = new Events();
        MainActivity main = launch(MainActivity.class);
        if (CommonUtils.loadUserInfo() != null) {
            await(() -> events.last(UserInfoChangeEvent.class) != null && dialogView(R.id.sdv_img) != null);
            clickDialog(R.id.iv_close);
        }
        return main;
    }

    /** The main screen on its Mine tab. */
    protected static MainActivity mineTab() {
        MainActivity main = main();
        click(main, R.id.ll_mine);
        return main;
    }

    /** Opens the main screen, which loads the server's android_audit setting that the merchant cards read. */
    protected static void loadAuditSetting() {
        main();
        await(() -> CommonUtils.sysParam != null);
    }

    // ---- lists ----

    /** The row at the position, with the list laid out at a phone's width (and rebound) first. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Clicks the view of the row (the row itself for id 0). */
    protected static void clickRow(RecyclerView list, int position, int id) {
        View view = id == 0 ? row(list, position) : row(list, position).findViewById(id);
        assertNotNull("no view in row " + position, view);
        view.performClick();
        idle();
    }

    /** The number of data rows of a list of the pull-to-refresh library (footers left out). */
    protected static int rows(RecyclerView list) {
        return ((SuperBaseAdapter<?>) list.getAdapter()).mData.size();
    }

    // ---- texts on screen ----

    /** The view under root that shows exactly this text, once root's window is laid out at a phone's size; or null. */
    protected static View find(View root, String text) {
        View window = root.getRootView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        return search(root, text);
    }

    private static View search(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view under root that shows exactly this text, or the nearest view holding it that takes clicks. */
    protected static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The view showing this text in the topmost window (popup, dialog or screen) that has one, or null. */
    @SuppressWarnings("unchecked")
    protected static View onScreen(String text) {
        idle();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = new ArrayList<>((List<View>) views.get(instance));
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = search(roots.get(i), text);
                if (found != null) {
                    return found;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the view showing this text in the topmost window that has one. */
    protected static void tap(String text) {
        View view = onScreen(text);
        assertNotNull("nothing on screen shows " + text, view);
        clickText(view, text);
    }

    /** Waits until a window shows this text (a popup filled by a reply), then clicks it. */
    protected static void awaitTap(String text) {
        await(() -> onScreen(text) != null);
        tap(text);
    }

    // ---- dialogs ----

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A view of the dialog shown last that is open and has one, or null when no open dialog has one. */
    protected static View dialogView(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    protected static void clickDialog(int id) {
        dialogView(id).performClick();
        idle();
    }

    /** Waits for a dialog showing this content and clicks its confirm button. */
    protected static void confirmDialog(String content) {
        await(() -> dialogView(R.id.tv_content) != null
                && content.equals(((TextView) dialogView(R.id.tv_content)).getText().toString()));
        clickDialog(R.id.btn_confirm);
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
        throw new AssertionError("no sheet item " + text);
    }

    // ---- photos ----

    /** A width x height PNG photo, two colours that follow from the name, in the app's files dir; returns its path. */
    protected static String photo(String name, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int colour = name.hashCode() & 0xFFFFFF;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, x < width / 2 ? colour : ~colour & 0xFFFFFF);
            }
        }
        File file = new File(app().getFilesDir(), name + ".png");
        try {
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file.getAbsolutePath();
    }

    /**
     * Chooses "from album" in the open sheet (storage granted) and answers as SelectPhotoActivity
     * does: asked with type 1, the "drr" list of the paths, else the first path alone. Returns the
     * picker's intent.
     */
    protected static Intent pickFromAlbum(Activity screen, String... paths) {
        grant(STORAGE);
        sheetItem(screen.getString(R.string.open_album));
        Intent picker = started(screen, SelectPhotoActivity.class);
        Intent result = picker.getIntExtra("type", 0) == 1
                ? new Intent().putStringArrayListExtra("drr", new ArrayList<>(Arrays.asList(paths)))
                : new Intent().putExtra("drr", paths[0]);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
        idle();
        return picker;
    }

    /**
     * Waits until the screen's photo viewer shows the picture at the position (decoded from the
     * server), long-presses it and chooses 保存到手机.
     */
    protected static void longPressToSave(Activity screen, int position) {
        SimpleDraweeView picture = row(screen.findViewById(R.id.vp_pager), position).findViewById(R.id.sdv_pager_img);
        await(() -> picture.getHierarchy().hasImage());
        picture.performLongClick();
        idle();
        sheetItem(screen.getString(R.string.save_to_device));
    }

    // ---- events ----

    /** Records what the app posts on its bus from its creation on (the bus is new in each test). */
    public static class Events {
        private final List<Object> posted = new ArrayList<>();

        public Events() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void record(Object event) {
            posted.add(event);
        }

        /** The last event of the type posted so far, or null. */
        public <T> T last(Class<T> type) {
            T last = null;
            for (Object event : posted) {
                if (type.isInstance(event)) {
                    last = type.cast(event);
                }
            }
            return last;
        }
    }

    // ---- log-in ----

    /** The login screen with the phone typed and a check code sent to it. */
    protected LoginActivity loginScreenWithCodeSent(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edt_mobile, phone);
        click(login, R.id.tv_get_code);
        await(() -> server.lastCode(phone) != null);
        return login;
    }

    /**
     * Logs in through the login screen with the check code the backend sent; returns the stored
     * user (the login screen stores the full user info). Fields given as name, value, ... are set
     * on the server's user first.
     */
    protected UserInfoBean login(String phone, String... fields) {
        if (fields.length > 0) {
            server.setUser(server.addUser(phone), fields);
        }
        LoginActivity login = loginScreenWithCodeSent(phone);
        type(login, R.id.edt_code, server.lastCode(phone));
        click(login, R.id.btn_login);
        await(login::isFinishing);
        return CommonUtils.loadUserInfo();
    }

    // ---- the server ----

    /** The stored record of the table with this id (users have their userId as id). */
    protected JsonObject record(String table, String id) {
        for (JsonObject record : server.records(table)) {
            if (id.equals(record.get("id").getAsString())) {
                return record;
            }
        }
        throw new AssertionError("no " + table + " " + id);
    }

    /** The bytes the server answers a GET of the URL with (an IOException unless it answers 200). */
    protected static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A call of the backend's API as another client would make it; returns the reply's data (the reply if it has none). */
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

    /** A token of the user, signed in through the backend's API (another device, not the app). */
    protected String token(String phone) {
        api("oauth/sendCheckCode", null, "{\"mobileno\":\"" + phone + "\"}");
        return api("oauth/simpleMobileLogin", null, "{\"mobileno\":\"" + phone + "\",\"checkCode\":\"" + server.lastCode(phone) + "\"}")
                .get("token").getAsString();
    }

    /** A merchant registered on the server with a company and a district; returns its id. */
    protected String merchant(String phone, String company, String pid, String cid, String did) {
        String id = server.addUser(phone);
        server.setUser(id, "company", company, "addr", company + "地址", "pid", pid, "cid", cid, "did", did);
        return id;
    }

    /** The server's record of a user, as the screens receive it in the "user" extra. */
    protected Intent userExtra(String userId) {
        return new Intent().putExtra("user", new Gson().fromJson(record("users", userId), MerchantBean.class));
    }

    /** A free-form post (btype "1" resource, "2" buying; images as comma-joined stored keys, e.g. the seed's "seed/blank.png"), left pending; returns its id. */
    protected String post(String token, String btype, String content, String filepath) {
        return api("blog/blog/publishAllBlog", token, "{\"btype\":\"" + btype + "\",\"content\":\"" + content
                + "\",\"filetype\":\"1\",\"filepath\":\"" + filepath + "\"}").get("id").getAsString();
    }

    /** As post, then passed by the operator, so it is listed. */
    protected String livePost(String token, String btype, String content, String filepath) {
        String id = post(token, btype, content, filepath);
        server.passPost(id);
        return id;
    }

    /** A structured post (brand, model, capacity ids of the seed's catalogue) of two units, left pending; returns its id. */
    protected String structuredPost(String token, String btype, String brandId, String modelId, String volumeId, String content, String filepath) {
        return api("blog/blog/publishBlog", token, "{\"btype\":\"" + btype + "\",\"categoryId\":\"" + brandId + "\",\"productId\":\""
                + modelId + "\",\"volumeId\":\"" + volumeId + "\",\"num\":\"2\",\"content\":\"" + content
                + "\",\"filetype\":\"1\",\"filepath\":\"" + filepath + "\"}").get("id").getAsString();
    }

    /** A structured post without content or images, passed by the operator; returns its id. */
    protected String liveStructuredPost(String token, String btype, String brandId, String modelId, String volumeId) {
        String id = structuredPost(token, btype, brandId, modelId, volumeId, "", "");
        server.passPost(id);
        return id;
    }

    /**
     * A quote of the variant (a colour id of the seed's product tree, whose leading digits name its
     * kind, brand, series and model) published through the backend's API; returns its id.
     */
    protected String publishedMachine(String token, String vcolorId, long cents, String des) {
        return api("newprod/prod/publishNewProdRes", token, "{\"kindId\":\"" + vcolorId.substring(0, 1) + "\",\"categoryId\":\"" + vcolorId.substring(0, 2)
                + "\",\"seriesId\":\"" + vcolorId.substring(0, 3) + "\",\"prodId\":\"" + vcolorId.substring(0, 4) + "\",\"vcolorId\":\"" + vcolorId
                + "\",\"price\":\"" + cents + "\",\"num\":\"1\",\"des\":\"" + des + "\"}").get("id").getAsString();
    }

    /**
     * The publishing gates, in order, on a screen ready to submit: logged out it opens login; then
     * each missing region, company, certified-merchant-or-agent status and real-name check shows
     * its dialog, whose confirm opens the screen that supplies it. The server is updated between
     * steps; the screen refreshes the user itself.
     */
    protected void walkPublishingGates(Activity screen, int submit, String phone, int regionTip, int companyTip, int authTip) {
        clickStarts(screen, submit, LoginActivity.class);
        String me = login(phone).getUserId();
        String[][] grants = {{"pid", "44", "cid", "4401", "did", "440106"}, {"company", "新机行"}, {"isAgent", "1"}, {}};
        int[] tips = {regionTip, companyTip, R.string.apply_release_content, authTip};
        Class<?>[] opens = {SetRegionActivity.class, FinishInfoActivity.class, ApplyCertActivity.class, AuthActivity.class};
        for (int i = 0; i < tips.length; i++) {
            click(screen, submit);
            confirmDialog(screen.getString(tips[i]));
            started(screen, opens[i]);
            server.setUser(me, grants[i]);
        }
    }
}
