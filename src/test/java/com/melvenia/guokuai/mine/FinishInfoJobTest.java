/*
 * Tests the merchant profile form end to end: the avatar is picked and then cropped in a separate
 * screen, shop photos are picked several at a time, and submitting uploads them to the server's
 * object storage before the profile is saved. Started activities are launched by hand from the
 * intents the form recorded, and their results are fed back with receiveResult. The checks read
 * the saved user record and fetch each uploaded key. Other tests check that a new avatar survives
 * the reload after a region change, the twelve-photo limit, and the required fields.
 */
package com.melvenia.guokuai.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.common.activity.CropImageActivity;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.melvenia.guokuai.mine.activity.FinishInfoActivity;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.util.CommonUtils;

/**
 * Complete the merchant profile: avatar picked and cropped, shop photos picked, all uploaded
 * to the storage stand-in, then the profile saved on the server.
 */
public class FinishInfoJobTest extends JobTest {

    @Test
    public void savesTheProfileWithACroppedAvatarAndShopPhotos() throws Exception {
        UserInfoBean user = login("13900000801");
        // The form opens from the Mine tab's finish-info entry.
        FinishInfoActivity screen = open(mineTab(), R.id.tv_finish_info, FinishInfoActivity.class);

        click(screen, R.id.ll_head);
        // The avatar pick carries no "type" extra, so the picker returns one photo at once.
        assertFalse(pickFromAlbum(screen, photo("head", 400, 300)).hasExtra("type"));
        Intent cropping = started(screen, CropImageActivity.class);
        // The crop screen is launched from the intent the form started, because started activities
        // are only recorded.
        CropImageActivity crop = launch(CropImageActivity.class, cropping);
        click(crop, R.id.tv_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent cropped = shadowOf(crop).getResultIntent();
        // The 400x300 photo comes back as a 720x720 square written to the path in "file_path".
        BufferedImage square = ImageIO.read(new File(cropped.getStringExtra("file_path")));
        assertEquals(720, square.getWidth());
        assertEquals(720, square.getHeight());
        // The crop result is delivered back to the form, which takes it as the new avatar.
        shadowOf(screen).receiveResult(cropping, Activity.RESULT_OK, cropped);

        click(screen, R.id.iv_add);
        // Shop photos are picked several at once: type 1, none held yet, at most 12.
        Intent pickShop = pickFromAlbum(screen, photo("shop1", 60, 40), photo("shop2", 60, 40));
        assertEquals(1, pickShop.getIntExtra("type", 0));
        assertEquals(0, pickShop.getIntExtra("count", -1));
        assertEquals(12, pickShop.getIntExtra("max_count", 0));

        type(screen, R.id.edt_company, "甲回收商行");
        type(screen, R.id.edt_address, "天河路1号");
        type(screen, R.id.edt_wechat, "jia_wx");
        click(screen, R.id.btn_submit);
        awaitToast(screen.getString(R.string.update_success));

        // record returns the server's stored user; the form's address and WeChat fields are stored
        // as "addr" and "weixinNickname".
        JsonObject saved = record("users", user.getUserId());
        assertEquals("甲回收商行", saved.get("company").getAsString());
        assertEquals("天河路1号", saved.get("addr").getAsString());
        assertEquals("jia_wx", saved.get("weixinNickname").getAsString());
        // Shop photo keys are stored comma-joined, one per picked photo.
        String[] shop = saved.get("businessphoto").getAsString().split(",");
        assertEquals(2, shop.length);
        // each uploaded object is in the storage (fetch fails otherwise)
        for (String key : new String[]{saved.get("head").getAsString(), shop[0], shop[1]}) {
            fetch(server.baseUrl() + "/oss/" + key);
        }
        // The form closes after a successful save.
        assertTrue(screen.isFinishing());
        // the app then refreshes the stored user
        await(() -> "甲回收商行".equals(CommonUtils.loadUserInfo().getCompany()));
    }

    @Test
    public void aNewAvatarSurvivesTheReloadAfterSettingTheRegion() throws Exception {
        // The seeded avatar key lets the test tell whether the new one replaced it.
        UserInfoBean user = login("13900000803", "head", "seed/blank.png");
        FinishInfoActivity screen = open(mineTab(), R.id.tv_finish_info, FinishInfoActivity.class);
        click(screen, R.id.ll_head);
        pickFromAlbum(screen, photo("head", 400, 300));
        Intent cropping = started(screen, CropImageActivity.class);
        CropImageActivity crop = launch(CropImageActivity.class, cropping);
        click(crop, R.id.tv_confirm);
        shadowOf(screen).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // Setting the region saves it to the stored user, which makes the form reload the user.
        click(screen, R.id.ll_region);
        SetRegionActivity region = launch(SetRegionActivity.class, started(screen, SetRegionActivity.class));
        click(region, R.id.tv_region);
        await(() -> region.popupWindow != null && region.popupWindow.isShowing());
        clickText(region.provinceList, "广东省");
        clickText(region.cityList, "深圳市");
        clickText(region.districtList, "福田区");
        click(region, R.id.btn_sure);
        // idle runs that reload before the form is submitted.
        await(() -> "440304".equals(CommonUtils.loadUserInfo().getDid()));
        idle();

        type(screen, R.id.edt_company, "丙回收");
        type(screen, R.id.edt_address, "深南路2号");
        click(screen, R.id.btn_submit);
        awaitToast(screen.getString(R.string.update_success));
        // A head key other than the seed that can also be fetched shows that the reload kept the
        // cropped avatar.
        String head = record("users", user.getUserId()).get("head").getAsString();
        assertFalse(head, head.equals("seed/blank.png"));
        fetch(server.baseUrl() + "/oss/" + head);
    }

    @Test
    public void needsCompanyAndAddressAndHoldsTwelveShopPhotos() {
        // The seed key plus ten more (i from 1 to 10) gives eleven photos.
        StringBuilder eleven = new StringBuilder("seed/blank.png");
        for (int i = 1; i < 11; i++) {
            eleven.append(",seed/blank.png");
        }
        UserInfoBean user = login("13900000802", "businessphoto", eleven.toString());
        FinishInfoActivity screen = open(mineTab(), R.id.ll_user_info, FinishInfoActivity.class);
        // Eleven photos plus the add button make 12 children.
        assertEquals(11 + 1, ((ViewGroup) screen.findViewById(R.id.fl_img)).getChildCount());

        click(screen, R.id.iv_add);
        // The picker is told 11 are already held, which leaves room for one.
        assertEquals(11, pickFromAlbum(screen, photo("shop12", 60, 40)).getIntExtra("count", 0));
        // With the twelfth photo added, the add button only shows the limit toast.
        click(screen, R.id.iv_add);
        assertEquals(screen.getString(R.string.max_img_count, "12"), toast());

        // Company is checked before address, and since nothing was saved the stored user still has
        // no company.
        click(screen, R.id.btn_submit);
        assertEquals(screen.getString(R.string.hint_company), toast());
        type(screen, R.id.edt_company, "乙回收");
        click(screen, R.id.btn_submit);
        assertEquals(screen.getString(R.string.hint_address), toast());
        assertFalse(record("users", user.getUserId()).has("company"));
    }
}
