/*
 * Robolectric tests for MainActivity's four tabs, the 球迷会 category and group grid with its cache,
 * the 我 page with its entries, the settings screen and the points screen. home() registers a user,
 * sets the sex, joins the given groups, logs in and builds MainActivity, and most tests start from
 * it. started() taps a view and takes the next started intent, so calls made one after another
 * each see only their own launch. Tabs are switched by clicks, and each pager's content is read
 * from views inside the activity.
 */
package com.norderel.qiuba;

import static com.norderel.qiuba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.norderel.qiuba.activity.ActivityAndUtil.MyPhotoActivity;
import com.norderel.qiuba.activity.ActivityAndUtil.SettingsActivity;
import com.norderel.qiuba.activity.LoginActivity;
import com.norderel.qiuba.activity.MyChattingRoom;
import com.norderel.qiuba.activity.MyJF;
import com.norderel.qiuba.activity.MyQMH;
import com.norderel.qiuba.activity.MyQY;
import com.norderel.qiuba.activity.MyUserInfoActivity;
import com.norderel.qiuba.activity.NearbyPeopleActivity;
import com.norderel.qiuba.activity.SearchResultActivityTwo;
import com.norderel.qiuba.details.QMHDetails;
import com.norderel.qiuba.domain.DataBean;
import com.norderel.qiuba.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The home screen's tabs, settings and my points. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Registers a user, has it join the given groups (and set its sex), logs it in; returns MainActivity. */
    private static MainActivity home(String sex, int... groups) {
        // The user is always registered with the nickname 阿根, which the 我 page test expects to
        // see.
        String mobile = register("阿根"), id = idOf(mobile);
        post("account/ChangeInfo", "{\"userid\":" + id + ",\"column\":\"Sex\",\"value\":\"" + sex + "\"}");
        for (int g : groups) join(id, g);
        logIn(mobile);
        // setup() runs the full lifecycle, so the first tab is already shown when the activity is
        // returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String title(Activity a) {
        // The title is looked up inside main_content, so it comes from the title bar of the pager
        // that is currently shown.
        return text(a.findViewById(R.id.main_content), R.id.tv_title);
    }

    private static Intent started(Activity a, int id) {
        // Taking the next started intent consumes it, so calling this again reads only the launch
        // caused by that click.
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static int colour(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void homeTabsShowTheirPagers() {
        MainActivity main = home("M");
        assertEquals("聊球", title(main));
        // The chat tab's list is expected to hold 21 rows.
        assertEquals(21, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
        click(main, R.id.main_tab_qmh);
        assertEquals("球迷会", title(main));
        // The selected tab's text colour must differ from the others, while two unselected tabs
        // must share one colour.
        assertNotEquals(colour(main, R.id.main_tab_lq), colour(main, R.id.main_tab_qmh));
        assertEquals(colour(main, R.id.main_tab_lq), colour(main, R.id.main_tab_zb));
        await("categories", () -> ((ListView) main.findViewById(R.id.qmh_mainlist)).getAdapter() != null);
        click(main, R.id.main_tab_zb);
        assertEquals("找吧", title(main));
        assertEquals(NearbyPeopleActivity.class.getName(), started(main, R.id.zb_rl_recent).getComponent().getClassName());
        assertEquals("女", started(main, R.id.zb_woman_ballfriend).getStringExtra("sexinput"));
        Intent man = started(main, R.id.zb_man_ballfriend);
        assertEquals(SearchResultActivityTwo.class.getName(), man.getComponent().getClassName());
        assertEquals("男", man.getStringExtra("sexinput"));
        click(main, R.id.main_tab_wo);
        assertEquals("我", title(main));
        click(main, R.id.main_tab_lq);
        assertEquals("聊球", title(main));
        // After visiting every tab, main_content must still hold one child, so pagers replace each
        // other rather than pile up.
        assertEquals(1, ((FrameLayout) main.findViewById(R.id.main_content)).getChildCount());
    }

    @Test
    public void qmhShowsCategoriesAndGroupsAndOpensDetails() {
        long queues = volleyThreads();
        MainActivity main = home("M");
        click(main, R.id.main_tab_qmh);
        ListView cats = main.findViewById(R.id.qmh_mainlist);
        GridView grid = main.findViewById(R.id.qmh_morelist);
        await("categories", () -> cats.getAdapter() != null);
        // Waiting until the request queues stop means both the category request and the group
        // request have finished before anything is counted.
        awaitQueuesStopped(queues);
        assertEquals(2, cats.getAdapter().getCount());
        // Before any tap, the grid shows the groups of the first category, with 伦敦球迷会 first.
        assertEquals("伦敦球迷会", ((DataBean.DetailBean) grid.getAdapter().getItem(0)).fansGroupName);
        // Tapping category 0 swaps the grid to that category's 4 groups. Position 2 among them is
        // 广州球迷会, which must reach the details screen as the fansGroupName extra.
        cats.performItemClick(cats.getChildAt(0), 0, 0);
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(QMHDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("广州球迷会", details.getStringExtra("fansGroupName"));
    }

    /** QMHPager shows what it cached (under the key it reads) before the network answers, then the fresh answer. */
    @Test
    public void qmhShowsCacheFirstThenFresh() {
        // Only the server is started and no user logs in, because the category list does not need
        // a log-in here.
        server();
        for (int run = 0; run < 2; run++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(main, R.id.main_tab_qmh);
            ListView cats = main.findViewById(R.id.qmh_mainlist);
            android.widget.ListAdapter cached = cats.getAdapter();
            // On the first run there is no cache, so the adapter is null right after the tab
            // opens. On the second run the answer cached by the first run fills the list at once.
            assertEquals(run == 0, cached == null);
            // Waiting for a different adapter object shows that the fresh network answer replaced
            // the cached one.
            await("fresh categories", () -> cats.getAdapter() != cached);
            assertEquals(2, cats.getAdapter().getCount());
        }
    }

    @Test
    public void woShowsProfileAndOpensEachEntry() {
        // The user joins groups 1, 2 and 3, and the 我 page shows their names joined by a comma and
        // two spaces.
        MainActivity main = home("M", 1, 2, 3);
        click(main, R.id.main_tab_wo);
        assertEquals("阿根", text(main, R.id.tv_name));
        assertEquals("北京球迷会,  上海球迷会", text(main, R.id.tv_fxid));
        // The sex icon is checked through the resource id the background drawable was made from.
        assertEquals(R.mipmap.ic_sex_male, shadowOf(main.findViewById(R.id.iv_sex).getBackground()).getCreatedFromResId());
        await("avatar", () -> ((ImageView) main.findViewById(R.id.iv_avatar)).getDrawable() != null);
        Object[][] entries = {{R.id.re_myinfo, MyUserInfoActivity.class}, {R.id.re_qiuyouquan, MyPhotoActivity.class},
                {R.id.re_xiangce, MyPhotoActivity.class}, {R.id.re_qiuyou, MyQY.class}, {R.id.re_qiumihui, MyQMH.class},
                {R.id.re_chatroom, MyChattingRoom.class}, {R.id.re_jifen, MyJF.class}, {R.id.re_setting, SettingsActivity.class}};
        // Each click consumes its own started intent, so every entry is checked against its own
        // launch.
        for (Object[] e : entries) {
            assertEquals(((Class<?>) e[1]).getName(), started(main, (Integer) e[0]).getComponent().getClassName());
        }
        main.findViewById(R.id.re_xiangce).performClick();
        MyPhotoActivity album = next(main, MyPhotoActivity.class);
        // The album entry passes typeCode 2 and the logged-in user's id from preferences.
        assertEquals(2, album.getIntent().getIntExtra("typeCode", 0));
        assertEquals(PrefUtils.getString("userId", "", app()), album.getIntent().getStringExtra("userId"));

        main.findViewById(R.id.re_myinfo).performClick();
        MyUserInfoActivity info = next(main, MyUserInfoActivity.class);
        click(info, R.id.activity_main_information_gender);
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_wemon).performClick();
        await("sex", () -> "女".equals(text(info, R.id.my_user_sex)));
        click(info, R.id.title_bar_back);
        // Request code 8 routes the info screen's result back to the 我 page, which then redraws
        // the sex icon as female.
        deliverResult(main, 8, info);
        assertEquals(R.mipmap.ic_sex_female, shadowOf(main.findViewById(R.id.iv_sex).getBackground()).getCreatedFromResId());
        // fl_content still holding one child shows that redrawing did not add a second page.
        assertEquals(1, ((FrameLayout) main.findViewById(R.id.fl_content)).getChildCount());
    }

    /** The group line: none gives an empty line without a crash, one gives its name. */
    @Test
    public void woGroupLineForNoneAndOneGroup() {
        MainActivity none = home("W");
        click(none, R.id.main_tab_wo);
        // With no groups the line is empty, and the sex set at registration ("W") shows the female
        // icon.
        assertEquals("", text(none, R.id.tv_fxid));
        assertEquals(R.mipmap.ic_sex_female, shadowOf(none.findViewById(R.id.iv_sex).getBackground()).getCreatedFromResId());
        MainActivity one = home("M", 5);
        click(one, R.id.main_tab_wo);
        assertEquals("伦敦球迷会", text(one, R.id.tv_fxid));
    }

    @Test
    public void settingsKeepsSpeakerCleansCacheGivesFeedbackLogsOut() throws Exception {
        java.io.File big = new java.io.File("/sdcard/norderel/home-test.bin");
        // A 3 MB file of zeros in the cache folder makes the size label show megabytes.
        big.getParentFile().mkdirs();
        SettingsActivity s;
        int tries = 0;
        do { // log-ins in other test JVMs empty /sdcard/norderel
            java.nio.file.Files.write(big.toPath(), new byte[3 * 1024 * 1024]);
            s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        } while (!big.exists() && ++tries < 3);
        TextView size = s.findViewById(R.id.clean_cache_tvName);
        assertTrue(size.getText().toString(), size.getText().toString().endsWith("MB"));
        click(s, R.id.clean_cache);
        // Cleaning must delete the file and change the label so it no longer ends in MB.
        assertFalse(big.exists());
        assertFalse(size.getText().toString(), size.getText().toString().endsWith("MB"));
        ((Switch) s.findViewById(R.id.switch1)).setChecked(true);
        click(s, R.id.title_bar_back);
        assertTrue(s.isFinishing());
        // A new settings screen must show the switch still on, so the setting is stored and not
        // only kept in the view.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.switch1)).isChecked());
        click(again, R.id.setting_feedback);
        assertEquals("意见反馈", ShadowToast.getTextOfLatestToast());
        // userId is set to "7" first, so resetting it to "-1" on logout can be seen.
        PrefUtils.putString("userId", "7", app());
        Intent login = started(again, R.id.user_back);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("-1", PrefUtils.getString("userId", "", app()));
        assertFalse(PrefUtils.getBoolean("logining", true, app()));
        // Logging out opens the log-in screen, clears the stored user and the logining flag, and
        // kills the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void myPointsShowsTheDaysPoints() {
        String id = logInNewUser("积分");
        // Posting a friend-circle entry is expected to earn points on top of the daily log-in,
        // giving a total of 15.0.
        post("Friend/SendFriendCircle", "{\"userid\":" + id + ",\"txt\":\"今天赢了\"}");
        MyJF jf = Robolectric.buildActivity(MyJF.class).setup().get();
        TextView total = jf.findViewById(R.id.tv_Myjifens);
        await("points", () -> "15.0".equals(total.getText().toString()));
        ListView list = jf.findViewById(R.id.list);
        // The points screen lists 4 tasks, with 每日登录 first.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("每日登录", text(list.getAdapter().getView(0, null, list), R.id.taskjf));
    }
}
