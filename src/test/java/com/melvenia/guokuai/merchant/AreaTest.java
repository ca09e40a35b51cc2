package com.melvenia.guokuai.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.melvenia.guokuai.main.activity.ApplyCertActivity;
import com.melvenia.guokuai.main.activity.MainActivity;
import com.melvenia.guokuai.mine.activity.FinishInfoActivity;
import com.melvenia.guokuai.vip.activity.AuthActivity;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.util.CommonUtils;

/**
 * Steps shared by the merchant, follow and new-machine job tests: merchants on the server, rows of
 * lists, dialogs, and the android_audit setting as MainActivity keeps it.
 */
public abstract class AreaTest extends JobTest {

    @After
    public void forgetAudit() {
        CommonUtils.sysParam = null;
    }

    /** A merchant registered on the server with a company and a district; returns its id. */
    protected String merchant(String phone, String company, String pid, String cid, String did) {
        String id = server.addUser(phone);
        server.setUser(id, "company", company, "addr", company + "地址", "pid", pid, "cid", cid, "did", did);
        return id;
    }

    /**
     * Logs in and opens the app's main screen, which refreshes the stored user from the server
     * (log-in stores only the id and token) and loads the android_audit setting.
     */
    protected void signIn(String phone) {
        login(phone);
        launch(MainActivity.class);
        await(() -> CommonUtils.loadUserInfo().getMobileno() != null && CommonUtils.sysParam != null);
    }

    /** The server's record of a user, as the screens receive it in the "user" extra. */
    protected Intent userExtra(String userId) {
        for (JsonObject u : server.records("users")) {
            if (userId.equals(u.get("userId").getAsString())) {
                return new Intent().putExtra("user", new Gson().fromJson(u, MerchantBean.class));
            }
        }
        throw new AssertionError("no user " + userId);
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

    protected static void clickRow(RecyclerView list, int position, int id) {
        View view = id == 0 ? row(list, position) : row(list, position).findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog with this content and clicks its confirm button. */
    protected static void confirmDialog(String content) {
        await(() -> {
            Dialog d = dialog();
            TextView tv = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_content);
            return tv != null && content.equals(tv.getText().toString());
        });
        dialog().findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    /**
     * The publishing gates, in order, on a screen ready to submit: logged out it opens login; then
     * each missing region, company, certified-merchant-or-agent status and real-name check shows
     * its dialog, whose confirm opens the screen that supplies it. The server is updated between
     * steps; the screen refreshes the user itself. Nothing may be published on the way.
     */
    protected void walkPublishingGates(Activity screen, int submit, String phone, int regionTip, int companyTip, int authTip) {
        click(screen, submit);
        assertEquals(LoginActivity.class.getName(), started(screen));
        String me = server.addUser(phone);
        login(phone);
        String[][] grants = {{"pid", "44", "cid", "4401", "did", "440106"}, {"company", "新机行"}, {"isAgent", "1"}, {}};
        int[] tips = {regionTip, companyTip, R.string.apply_release_content, authTip};
        Class<?>[] opens = {SetRegionActivity.class, FinishInfoActivity.class, ApplyCertActivity.class, AuthActivity.class};
        for (int i = 0; i < tips.length; i++) {
            click(screen, submit);
            confirmDialog(screen.getString(tips[i]));
            assertEquals(opens[i].getName(), started(screen));
            server.setUser(me, grants[i]);
        }
    }

    protected static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    protected static String started(Activity activity) {
        Intent next = nextStarted(activity);
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Waits until the activity starts another one and returns that intent. */
    protected static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    /** A token of the user, signed in through the backend's API (not the app). */
    protected String token(String phone) {
        api("oauth/sendCheckCode", null, "{\"mobileno\":\"" + phone + "\"}");
        return api("oauth/simpleMobileLogin", null, "{\"mobileno\":\"" + phone + "\",\"checkCode\":\"" + server.lastCode(phone) + "\"}")
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** A post published by the user through the backend's API, passed by the operator; returns its id. */
    protected String publishedPost(String phone, String btype, String content, String filepath) {
        String id = api("blog/blog/publishBlog", token(phone), "{\"btype\":\"" + btype + "\",\"content\":\"" + content + "\",\"filepath\":\"" + filepath + "\"}")
                .getAsJsonObject("data").get("id").getAsString();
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
                + "\",\"price\":\"" + cents + "\",\"num\":\"1\",\"des\":\"" + des + "\"}").getAsJsonObject("data").get("id").getAsString();
    }

    /** A call of the backend's API as another client would make it; returns the reply. */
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
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
