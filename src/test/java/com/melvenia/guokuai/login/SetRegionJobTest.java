/*
 * Exercises SetRegionActivity's cascading province, city and district picker, and the main
 * screen's prompt for a missing district. Picks are made by visible name in three lists inside a
 * popup. Saving writes the district code to the server record and the stored user, and the main
 * screen reads the stored user to decide whether to prompt.
 */
package com.melvenia.guokuai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.melvenia.guokuai.main.activity.MainActivity;

import org.junit.Test;

import app.util.CommonUtils;

/** Set my region (province, city, district) and the district prompt that returns until it is set. */
public class SetRegionJobTest extends JobTest {

    @Test
    public void picksProvinceCityAndDistrictAndSavesThem() {
        UserInfoBean user = login("13800001401");
        SetRegionActivity region = launch(SetRegionActivity.class);
        click(region, R.id.tv_region);
        // The popup opens asynchronously after the tap, so its lists exist only once it shows.
        await(() -> region.popupWindow != null && region.popupWindow.isShowing());
        clickText(region.provinceList, "广东省");
        clickText(region.cityList, "深圳市");
        clickText(region.districtList, "福田区");
        assertEquals("广东省深圳市福田区", text(region, R.id.tv_region));
        click(region, R.id.btn_sure);
        awaitToast(region.getString(R.string.set_region_success));
        // The district picked by name is saved as its code in the did field.
        assertEquals("440304", record("users", user.getUserId()).get("did").getAsString());
        assertTrue(region.isFinishing());
    }

    @Test
    public void refusesAnIncompleteRegion() {
        UserInfoBean user = login("13800001402");
        SetRegionActivity region = launch(SetRegionActivity.class);
        click(region, R.id.btn_sure);
        assertEquals(region.getString(R.string.hint_select_region), toast());
        click(region, R.id.tv_region);
        await(() -> region.popupWindow != null && region.popupWindow.isShowing());
        clickText(region.provinceList, "上海市");
        click(region, R.id.btn_sure);
        // A province alone is still incomplete, and the server record gets no pid.
        assertEquals(region.getString(R.string.hint_select_region), toast());
        assertNull(record("users", user.getUserId()).get("pid"));
    }

    @Test
    public void theDistrictPromptReturnsUntilTheDistrictIsSet() {
        // A province and city but no district is the state that triggers the prompt on main.
        login("13800001403", "pid", "44", "cid", "4401");
        MainActivity main = main();
        clickDialog(R.id.btn_update);
        Intent update = started(main, SetRegionActivity.class);
        assertTrue(update.getBooleanExtra("is_update", false));

        // Launched with the intent main started, which carries is_update. That makes the popup
        // open on its own, with the district list showing for the stored province and city.
        SetRegionActivity region = launch(SetRegionActivity.class, update);
        await(() -> region.popupWindow != null && region.popupWindow.isShowing());
        assertEquals(View.VISIBLE, region.districtList.getVisibility());
        clickText(region.districtList, "天河区");
        assertEquals("广东省广州市天河区", text(region, R.id.tv_region));
        click(region, R.id.btn_sure);
        // Waits on the stored user rather than the server, since main decides the prompt from it.
        await(() -> "440106".equals(CommonUtils.loadUserInfo().getDid()));
        main();
        assertNull(dialogView(R.id.btn_update));
    }
}
