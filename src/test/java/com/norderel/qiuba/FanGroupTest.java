/*
 * Robolectric tests for the fan-group screens: group details (QMHDetails) with its vote and join
 * buttons and entries, the member list, another user's details (GlobalDetails), the Hello screen,
 * and the user's own groups (MyQMH). Fixtures come from backend calls such as join, user, post and
 * form. Expected figures are read from the backend's SelectInfo answer and compared with what the
 * screen shows. Buttons whose outcome comes from the backend are pressed through tap, which waits
 * for a new alert dialog and returns its message.
 */
package com.norderel.qiuba;

import static com.norderel.qiuba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.*;

import com.norderel.qiuba.activity.ActivityAndUtil.MyPhotoActivity;
import com.norderel.qiuba.activity.MyQMH;
import com.norderel.qiuba.bean.CeShi;
import com.norderel.qiuba.details.*;
import com.norderel.qiuba.global.*;
import com.norderel.qiuba.ui.group.ApplyWithGroupPermissionActivity;
import com.norderel.qiuba.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Fan-group details, members, user details, say hello, my fan groups. */
@RunWith(RobolectricTestRunner.class)
public class FanGroupTest {

    @Before
    public void setUp() {
        // Runs before every test.
        server();
    }

    /** A group's details as QMHPager opens them, once the figures have arrived. */
    private static QMHDetails details(int group, String name) {
        // Passes the group's name and id as the extras QMHDetails reads.
        Intent i = new Intent(app(), QMHDetails.class).putExtra("fansGroupName", name).putExtra("fansGroupId", group);
        QMHDetails d = Robolectric.buildActivity(QMHDetails.class, i).setup().get();
        // Only the join count's text is waited on before returning.
        await("figures", () -> text(d, R.id.qmh_iv_jiaru_count).length() > 0);
        return d;
    }

    /** Clicks a button; returns the message of the dialog that the server's answer brings. */
    private static String tap(Activity a, int id) {
        // Remembers the current dialog, so the wait ends only on a dialog shown after this click.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(a, id);
        await("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static GlobalDetails profile(int id) {
        return Robolectric.buildActivity(GlobalDetails.class, new Intent(app(), GlobalDetails.class).putExtra("raw_id", id)).setup().get();
    }

    private static Hello hello(int id) {
        return Robolectric.buildActivity(Hello.class, new Intent(app(), Hello.class).putExtra("useid", id)).setup().get();
    }

    @Test
    public void fanGroupDetailsShowFiguresCountAndOpenEntries() throws Exception {
        String me = logInNewUser("qmh12");
        // Reads the group's figures from the backend first, so each expected label is built from
        // them.
        JSONObject s = new JSONArray(get("fansgroup/SelectInfo?fansgroupid=2&userid=" + me)).getJSONObject(0);
        QMHDetails d = details(2, "上海球迷会");
        assertEquals("上海球迷会", text(d, R.id.title_bar_back_tvName));
        assertEquals("排   名:" + s.getInt("ranks"), text(d, R.id.qmhdetails_ranks));
        assertEquals("女会员:" + s.getInt("femaleCnt"), text(d, R.id.qmhdetails_femalecnt));
        assertEquals("会   员:" + s.getInt("onLineCnt") + "/" + s.getInt("fansCnt"), text(d, R.id.qmhdetails_members));
        assertEquals("(" + s.getInt("unlikeCnt") + ")", text(d, R.id.qmh_iv_heiyixia_count));
        assertEquals("分一下成功", tap(d, R.id.qmh_iv_fenyixia));
        // A successful 分一下 raises the like count by one, and the join below raises the fan count
        // by one.
        assertEquals("(" + (s.getInt("likeCnt") + 1) + ")", text(d, R.id.qmh_iv_fenyixia_count));
        assertEquals("加入成功", tap(d, R.id.qmh_iv_jiaru));
        assertEquals("(" + (s.getInt("fansCnt") + 1) + ")", text(d, R.id.qmh_iv_jiaru_count));
        // The joined group is stored in preferences under MyQmhJson.
        await("my groups kept", () -> PrefUtils.getString("MyQmhJson", "", app()).contains("上海球迷会"));
        click(d, R.id.qmh_rl_ballfans);
        // The fans entry opens MyPhotoActivity with typeCode 1, and the album entry opens it with
        // typeCode 3 and the group id.
        assertEquals(1, next(d, MyPhotoActivity.class).getIntent().getIntExtra("typeCode", 0));
        click(d, R.id.qmh_rl_xiangce);
        Intent album = next(d, MyPhotoActivity.class).getIntent();
        assertEquals(3, album.getIntExtra("typeCode", 0));
        assertEquals(2, album.getIntExtra("groupId", 0));
        click(d, R.id.qmh_rl_qiuyou);
        assertEquals("上海球迷会球友", text(next(d, QmhQy.class), R.id.qmhqy_tv_title));
        click(d, R.id.qmh_rl_liaotiaoshi);
        // The main looper runs before the started screen is read, as clickRow in ChatTest does.
        ShadowLooper.idleMainLooper();
        assertEquals("上海球迷会", text(next(d, ApplyWithGroupPermissionActivity.class), R.id.im_apply_group_name));
    }

    @Test
    public void membersOpenUserDetails() {
        long queues = volleyThreads();
        // The member is made and joins group 5 before the viewing user logs in.
        int other = user("qmh13-member");
        join(other, 5);
        logInNewUser("qmh13");
        QMHDetails d = details(5, "伦敦球迷会");
        click(d, R.id.qmh_rl_qiuyou);
        QmhQy q = next(d, QmhQy.class);
        ListView list = q.findViewById(R.id.qmhqy_listview);
        // A one-element array, so the lambda can record the index it finds.
        int[] at = {-1};
        await("members", () -> {
            // Scans all rows for the member's userId, keeping the last match; the wait ends once
            // an index is set.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
                if (((CeShi) list.getAdapter().getItem(i)).userId == other) at[0] = i;
            return at[0] >= 0;
        });
        list.performItemClick(null, at[0], at[0]);
        GlobalDetails g = next(q, GlobalDetails.class);
        await("profile", () -> "qmh13-member".equals(text(g, R.id.detail_info_name)));
        awaitQueuesStopped(queues);
    }

    @Test
    public void userDetailsShowProfileAndOpenHelloAndAlbum() throws Exception {
        logInNewUser("qmh14");
        int other = user("qmh14-other");
        // The other user is given a location, sex W and one picture post before the profile opens.
        post("account/ChangeInfo", "{\"userid\":" + other + ",\"column\":\"location\",\"value\":\"广东 深圳\"}");
        post("account/ChangeInfo", "{\"userid\":" + other + ",\"column\":\"Sex\",\"value\":\"W\"}");
        form("Friend/SendFriendCircle", "userid", other, "txt", "pic", "imageFile0", png());
        GlobalDetails g = profile(other);
        // Waits on the 打招呼 label, which marks a loaded profile; an unknown user shows 发消息 there.
        await("profile", () -> "打招呼".equals(text(g, R.id.detail_dazhaohu)));
        assertEquals("qmh14-other", text(g, R.id.detail_info_name));
        assertEquals("广东 深圳", text(g, R.id.detail_tv_area));
        // Sex W shows the female drawable.
        assertEquals(R.drawable.nearby_femal, shadowOf(((ImageView) g.findViewById(R.id.detail_info_sex)).getDrawable()).getCreatedFromResId());
        assertNotNull(((ImageView) g.findViewById(R.id.detail_xiangce_iv_one)).getDrawable());
        // One picture post fills only the first album slot.
        assertNull(((ImageView) g.findViewById(R.id.detail_xiangce_iv_two)).getDrawable());
        click(g, R.id.detail_jubao);
        assertEquals("举报成功，即将处理", ShadowToast.getTextOfLatestToast());
        click(g, R.id.detail_dazhaohu);
        assertEquals(other, next(g, Hello.class).getIntent().getIntExtra("useid", 0));
        click(g, R.id.detail_xiangce);
        MyPhotoActivity album = next(g, MyPhotoActivity.class);
        assertEquals(2, album.getIntent().getIntExtra("typeCode", 0));
        // The album gets the user's id as a String.
        assertEquals("" + other, album.getIntent().getStringExtra("userId"));
    }

    @Test
    public void helloRefusesEmptyTextAndSendsAFriendRequest() {
        String me = logInNewUser("qmh15");
        int quiet = user("qmh15-quiet"), other = user("qmh15-other");
        // Sending with no text is refused with a toast.
        click(hello(quiet), R.id.hello_send);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        Hello h = hello(other);
        type(h, R.id.hello_et, "  约球吗 ");
        click(h, R.id.hello_send);
        assertEquals("打招呼完成了。。。", ShadowToast.getTextOfLatestToast());
        await("request", () -> get("Friend/GetFollow?followid=" + other).contains("\"userId\":" + me));
        // The padded text is stored trimmed.
        assertTrue(get("Friend/GetFollow?followid=" + other).contains("\"content\":\"约球吗\""));
        // A user with no requests gets "[{}]" back.
        assertEquals("[{}]", get("Friend/GetFollow?followid=" + quiet));
    }

    @Test
    public void myFanGroupsEnterAndLeave() {
        String me = logInNewUser("qmh25");
        join(me, 6);
        join(me, 7);
        MyQMH m = Robolectric.buildActivity(MyQMH.class).setup().get();
        ExpandableListView list = m.findViewById(R.id.list);
        await("my groups", () -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Clicking group 0 expands it.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        // Builds group 0's first child view from the adapter with no recycled view, so its grid
        // can be clicked.
        GridView grid = list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.gridview);
        // Grid item 0 opens the group's details, and item 1 leaves the group.
        grid.performItemClick(null, 0, 0);
        assertEquals(6, next(m, QMHDetails.class).getIntent().getIntExtra("fansGroupId", 0));
        grid.performItemClick(null, 1, 1);
        awaitToast("退出成功");
        MyQMH again = Robolectric.buildActivity(MyQMH.class).setup().get();
        ExpandableListView l2 = again.findViewById(R.id.list);
        await("my groups again", () -> l2.getExpandableListAdapter() != null);
        // A new MyQMH lists the one group left.
        assertEquals(1, l2.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void countsMoveOnlyWhenTheServerCounted() {
        long queues = volleyThreads();
        // Joins group 3 before opening it, so the join button is expected to be refused.
        join(logInNewUser("qmh-votes"), 3);
        QMHDetails d = details(3, "广州球迷会");
        String likes = text(d, R.id.qmh_iv_fenyixia_count), fans = text(d, R.id.qmh_iv_jiaru_count);
        // Strips everything but the digits from "(n)".
        int unlikes = Integer.parseInt(text(d, R.id.qmh_iv_heiyixia_count).replaceAll("\\D", ""));
        assertEquals("黑一下成功", tap(d, R.id.qmh_iv_heiyixia));
        assertEquals("(" + (unlikes + 1) + ")", text(d, R.id.qmh_iv_heiyixia_count));
        // After one vote, both vote buttons answer that a vote was made, and their counts stay as
        // they were.
        assertEquals("您已经投过票了", tap(d, R.id.qmh_iv_fenyixia));
        assertEquals(likes, text(d, R.id.qmh_iv_fenyixia_count));
        assertEquals("您已经投过票了", tap(d, R.id.qmh_iv_heiyixia));
        assertEquals("(" + (unlikes + 1) + ")", text(d, R.id.qmh_iv_heiyixia_count));
        // Already a member, so joining is refused and the fan count stays.
        assertEquals("您已经是该球迷会的会员了", tap(d, R.id.qmh_iv_jiaru));
        assertEquals(fans, text(d, R.id.qmh_iv_jiaru_count));
        awaitQueuesStopped(queues);
    }

    @Test
    public void userDetailsCacheIsKeptPerUser() {
        logInNewUser("qmh-cache");
        int first = user("qmh-first");
        GlobalDetails a = profile(first);
        await("first profile", () -> "qmh-first".equals(text(a, R.id.detail_info_name)));
        // a user the server cannot give (gone) shows nothing, not the cached profile of the user seen before
        GlobalDetails gone = profile(first + 100000);
        // The name stays empty, and the button reads 发消息 instead of 打招呼.
        assertEquals("", text(gone, R.id.detail_info_name));
        assertEquals("发消息", text(gone, R.id.detail_dazhaohu));
    }
}
