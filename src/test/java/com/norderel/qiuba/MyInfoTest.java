/*
 * Robolectric tests for the my-info screen: sex, name, area, avatar and label. Each change is made
 * on the screen, its result is handed back to MyUserInfoActivity, and the test then checks the
 * shown text, the stored preferences and the server's user record. Screens started for a result
 * are taken with next(), and their results are returned with deliverResult. A request code is
 * peeked first wherever the picker chain needs it.
 */
package com.norderel.qiuba;

import static com.norderel.qiuba.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.norderel.qiuba.activity.ActivityAndUtil.UserCitySelecteActivity;
import com.norderel.qiuba.activity.ActivityAndUtil.UserInfoActivity;
import com.norderel.qiuba.activity.MyUserInfoActivity;
import com.norderel.qiuba.utils.PrefUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** My info (MyUserInfoActivity) — sex, name, area, avatar, label. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    /**
     * Taps the given adapter position in a city picker. Position 0 is the header, so real entries
     * start at 1.
     */
    private static void pick(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.city_listView);
        list.performItemClick(null, position, 0);
    }

    @Test
    public void sexNameAndAreaAreSavedAndShown() {
        String me = logInNewUser("prof");
        MyUserInfoActivity info = Robolectric.buildActivity(MyUserInfoActivity.class).setup().get();

        click(info, R.id.activity_main_information_gender);
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_wemon).performClick();
        // The sex dialog saves in the background, so the test waits for the screen's text to
        // change to 女.
        await("sex", () -> "女".equals(text(info, R.id.my_user_sex)));

        click(info, R.id.activity_main_information_name);
        UserInfoActivity name = next(info, UserInfoActivity.class);
        type(name, R.id.user_info_uname, "教授");
        click(name, R.id.tv_save);
        await("name saved", name::isFinishing);
        // The name screen has finished, so its result can now be delivered, and the info screen
        // shows the new name.
        deliverResult(info, name);
        assertEquals("教授", text(info, R.id.TV_name));

        // 江苏省 → 苏州市 → 姑苏区 (the list's header is position 0)
        click(info, R.id.activity_main_information_area);
        // The request code is read before next() consumes the started intent, so the final result
        // can reach the info screen under the right code.
        int code = shadowOf(info).peekNextStartedActivityForResult().requestCode;
        UserCitySelecteActivity level1 = next(info, UserCitySelecteActivity.class);
        pick(level1, 2);
        UserCitySelecteActivity level2 = next(level1, UserCitySelecteActivity.class);
        pick(level2, 2);
        UserCitySelecteActivity level3 = next(level2, UserCitySelecteActivity.class);
        pick(level3, 3);
        await("area saved", level3::isFinishing);
        // The result is delivered from level1, the only picker the info screen started, even
        // though level3 was the one that finished.
        deliverResult(info, code, level1);
        assertEquals("江苏省    苏州市    姑苏区", text(info, R.id.now_parent_citys));

        // The server must hold all three changes: sex as "W", the new nickname, and the area in
        // the same four-space format as the screen.
        JSONObject user = post("Account/GetUserById", "{\"userid\":\"" + me + "\"}");
        assertEquals("W", user.optString("sex"));
        assertEquals("教授", user.optString("nickName"));
        assertEquals("江苏省    苏州市    姑苏区", user.optString("location"));
    }

    @Test
    public void avatarFromAlbumUploaded_cameraCropCancelled() throws Exception {
        String me = logInNewUser("prof");
        MyUserInfoActivity info = Robolectric.buildActivity(MyUserInfoActivity.class).setup().get();

        click(info, R.id.activity_main_information_head);
        // Item 0 of the avatar dialog is the album, and it must start an ACTION_PICK request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File picked = png();
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        String cropped = ((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // Moving the picked file to the crop's output path stands for the crop tool writing its
        // result there.
        assertTrue(picked.renameTo(new File(cropped)));
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Once the upload ends, ImgNamePath holds the cropped path, and the server's imagePath
        // must be an uploaded-file URL that is also stored as ImgNetPath.
        await("avatar uploaded", () -> cropped.equals(PrefUtils.getString("ImgNamePath", "", app())));
        String url = post("Account/GetUserById", "{\"userid\":\"" + me + "\"}").optString("imagePath");
        assertTrue(url, url.contains("/files/up/"));
        assertEquals(url, PrefUtils.getString("ImgNetPath", "", app()));

        click(info, R.id.activity_main_information_head);
        // Item 1 is the camera. Its output URI must become the input of the crop request that
        // follows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(shot, crop.intent.getData());
        // Cancelling the crop shows 已取消 and leaves ImgNamePath at the album avatar from earlier.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        awaitToast("已取消");
        assertEquals(cropped, PrefUtils.getString("ImgNamePath", "", app()));
    }

    @Test
    public void labelPicksOneOfMyFanGroups() {
        String mobile = register("prof");
        String id = idOf(mobile);
        // The user joins groups 3 and 5, so the label list must offer exactly these 2 groups.
        join(id, 3);
        join(id, 5);
        logIn(mobile);
        MyUserInfoActivity info = Robolectric.buildActivity(MyUserInfoActivity.class).setup().get();
        String before = text(info, R.id.tvGroupName);

        click(info, R.id.activity_main_information_label);
        UserInfoActivity label = next(info, UserInfoActivity.class);
        ListView list = (ListView) label.findViewById(R.id.user_info_biaoqian);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        await("label saved", label::isFinishing);
        deliverResult(info, label);
        String chosen = text(info, R.id.tvGroupName);
        // The chosen label must be non-empty and differ from the label shown before.
        assertTrue(before + " → " + chosen, !chosen.isEmpty() && !chosen.equals(before));
        // The log-in answer's fansGroupName must end with the chosen group, so the choice is saved
        // on the server.
        String groups = post("account/Login", "{\"username\":\"" + mobile + "\",\"password\":\"123456\"}").optString("fansGroupName");
        assertTrue(groups, groups.endsWith(chosen));
    }
}
