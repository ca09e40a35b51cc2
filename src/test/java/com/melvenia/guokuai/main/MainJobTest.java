/*
 * Drives MainActivity through its tabs, release menu, back handling, photo viewer and picture
 * saving. It also checks what launch does: the stored user is refreshed, push gets an alias for
 * it, system parameters and an update check load, and a pop-up may show. Several tests first reset
 * shared static or preference state, so the behaviour under test has to happen again. Permission
 * results are fed back by hand with the request code the activity used.
 */
package com.melvenia.guokuai.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.main.activity.ApplyAgentActivity;
import com.melvenia.guokuai.main.activity.MainActivity;
import com.melvenia.guokuai.newMachine.activity.MachineMerchantActivity;
import com.melvenia.guokuai.release.activity.ReleaseCommonActivity;
import com.melvenia.guokuai.update.UpdateAgent;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

import app.network.api.HostConfig;
import app.util.CommonUtils;
import app.util.SpUtils;
import backend.BackendServer;

/**
 * The main shell (tabs, release menu, query tab, back, photo viewer), the stored user kept
 * fresh (and push bound to it), the update check, the launch pop-up.
 */
public class MainJobTest extends JobTest {

    @Test
    public void tabsSwitchBetweenHomeNoticeAndMine() {
        MainActivity main = main();
        assertTrue(main.ivHome.isSelected());
        click(main, R.id.ll_notice);
        assertTrue(main.noticeFragment.isVisible());
        assertFalse(main.homeFragment.isVisible());
        assertTrue(main.tvNotice.isSelected());
        // The selected tab is marked both by its selected state and by its text colour.
        assertEquals(main.getColor(R.color.color_fa3932), main.tvNotice.getCurrentTextColor());
        assertEquals(View.GONE, main.vwPoint.getVisibility());
        click(main, R.id.ll_mine);
        assertTrue(main.mineFragment.isVisible());
        assertFalse(main.noticeFragment.isVisible());
        click(main, R.id.ll_home_page);
        assertTrue(main.homeFragment.isVisible());
        assertTrue(main.tvHome.isSelected());
        assertFalse(main.tvMine.isSelected());
    }

    @Test
    public void theReleaseMenuNeedsLoginThenOpensThePublishingScreens() {
        MainActivity guest = main();
        clickStarts(guest, R.id.iv_release, LoginActivity.class);
        // A guest's tap goes straight to login without opening the menu.
        assertEquals(View.GONE, guest.rlRelease.getVisibility());
        // the one-tap sign-in stand-in fails; the app only logs it and signs in by check code
        assertTrue(ShadowLog.getLogsForTag("impleMobileLogin").get(0).msg.startsWith("onFailure"));

        login("13800001101");
        MainActivity main = main();
        click(main, R.id.iv_release);
        assertEquals(View.VISIBLE, main.rlRelease.getVisibility());
        // Resources open the publishing screen with type 2 and buying with type 1, and each choice
        // closes the menu.
        assertEquals(2, clickStarts(main, R.id.tv_release_resource, ReleaseCommonActivity.class).getIntExtra("type", 0));
        assertEquals(View.GONE, main.rlRelease.getVisibility());
        click(main, R.id.iv_release);
        assertEquals(1, clickStarts(main, R.id.tv_release_buying, ReleaseCommonActivity.class).getIntExtra("type", 0));
        click(main, R.id.iv_release);
        clickStarts(main, R.id.tv_release_new_machine, MachineMerchantActivity.class);
    }

    @Test
    public void theQueryTabSaysWechatIsMissing() {
        MainActivity main = main();
        click(main, R.id.ll_query);
        clickDialog(R.id.btn_confirm);
        assertEquals(main.getString(R.string.uninstall_wechat), toast());
        assertTrue(main.homeFragment.isVisible());
    }

    @Test
    public void backClosesThePhotoViewerThenTheMenuThenMovesTheTaskBack() {
        login("13800001102");
        MainActivity main = main();
        // Shows two images starting at index 1, so the counter reads 2/2.
        main.showPhotoView(Arrays.asList(server.baseUrl() + "/oss/seed/blank.png", server.baseUrl() + "/oss/seed/blank.png"), 1, null, 0, 0, 0);
        assertEquals(View.VISIBLE, main.flyLayout.getVisibility());
        assertEquals("2/2", main.tvImgCount.getText().toString());
        click(main, R.id.iv_release);
        main.onBackPressed();
        // Back on the viewer runs a short close that needs time before its visibility is checked;
        // the menu opened under it stays open.
        idleFor(300);
        assertEquals(View.GONE, main.flyLayout.getVisibility());
        assertEquals(View.VISIBLE, main.rlRelease.getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, main.rlRelease.getVisibility());
        // Back on a bare main screen moves the task to the background instead of finishing.
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void savesAPictureOfTheFeedOnceStorageIsGranted() {
        livePost(token("13800001104"), "1", "带图资源", "seed/blank.png");
        MainActivity main = main();
        SuperRecyclerView feed = main.findViewById(R.id.srv_msg);
        await(() -> rows(feed) == 1);
        ((ViewGroup) row(feed, 0).findViewById(R.id.fl_img)).getChildAt(0).performClick();
        idle();
        longPressToSave(main, 0);
        await(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(1002, ask.requestCode);
        // Results of 0 are PERMISSION_GRANTED for both requested permissions.
        main.onRequestPermissionsResult(1002, ask.requestedPermissions, new int[]{0, 0});
        awaitToast(main.getString(R.string.save_success));
        assertTrue(new File(CommonUtils.getCameraDir(main)).list()[0].endsWith(".jpg"));
    }

    @Test
    public void refreshesTheStoredUserAndReadsTheAuditSetting() {
        UserInfoBean user = login("13800001103");
        server.setUser(user.getUserId(), "company", "Fresh Co");
        // Cleared so the wait below proves main fetched the parameters again.
        CommonUtils.sysParam = null;
        main();
        assertEquals("Fresh Co", CommonUtils.loadUserInfo().getCompany());
        // The refresh replaces profile fields but keeps the token from login.
        assertEquals(user.getToken(), CommonUtils.loadUserInfo().getToken());
        await(() -> CommonUtils.sysParam != null);
        assertEquals("0", CommonUtils.sysParam.getIcon());
        PushAgent push = PushAgent.getInstance(app());
        // Push must be enabled and aliased to the user id under the android type.
        await(() -> push.isEnabled() && "android".equals(push.getAliases().get(user.getUserId())));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLogsTheUserOut() {
        login("13800001104");
        server.stop();
        // The new server has none of the old users, so the stored session is unknown to it.
        server = BackendServer.start();
        // The app reads its host from this static, so it must be pointed at the new server.
        HostConfig.baseUrl = server.baseUrl();
        // launched directly: main() waits for a user refresh, which this server refuses
        MainActivity main = launch(MainActivity.class);
        // The refused refresh clears the stored user and sends the user to login.
        await(() -> CommonUtils.loadUserInfo() == null);
        started(main, LoginActivity.class);
    }

    @Test
    public void offersAnUpdateAndStartsItOnceStorageIsGranted() {
        UpdateAgent.startedVersion = null;
        // With 99.0 stored under the update key, launch asks for storage with request code 1001.
        SpUtils.putString(app(), UpdateAgent.KEY_VERSION, "99.0");
        MainActivity main = main();
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(1001, ask.requestCode);
        // -1 is PERMISSION_DENIED: a dialog explains why, and the update does not start.
        main.onRequestPermissionsResult(1001, ask.requestedPermissions, new int[]{-1, -1});
        assertEquals(main.getString(R.string.update_permission), ((TextView) dialogView(R.id.tv_content)).getText().toString());
        assertNull(UpdateAgent.startedVersion);
        // Granting on the same request code starts the update with the stored version.
        main.onRequestPermissionsResult(1001, ask.requestedPermissions, new int[]{0, 0});
        assertEquals("99.0", UpdateAgent.startedVersion);
    }

    @Test
    public void showsTheLaunchPopupOnceAndItsTapOpensAgentApplication() {
        // Clearing the stored notice id lets the pop-up show on this launch.
        SpUtils.putString(app(), "last_ip_notice_id", "");
        MainActivity main = main();
        await(() -> dialogView(R.id.sdv_img) != null);
        clickDialog(R.id.sdv_img);
        started(main, ApplyAgentActivity.class);
        // After the tap, the shown notice's id, 1, is stored under the key cleared above.
        assertEquals("1", SpUtils.getString(main, "last_ip_notice_id"));
    }
}
