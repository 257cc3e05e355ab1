/*
 * Robolectric tests for the find features: the nearby-people list with its distance labels, search
 * by sex, accepting a friend request, the condition search, the recommended list and the nickname
 * search. Each test logs in a fresh user, creates other users through the server helpers, and then
 * drives the screens. The user() and seed() helpers create the data a screen should show.
 * nearby(), rows() and ids() open a screen and read its list once the adapter has arrived.
 * nearby() hands the position over in the qiuba.location system property, so tearDown clears it
 * after every test.
 */
package com.norderel.qiuba;

import static com.norderel.qiuba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.UploadInfo;
import com.norderel.qiuba.activity.ActivityAndUtil.UserCitySelecteActivity;
import com.norderel.qiuba.activity.*;
import com.norderel.qiuba.bean.mybean.Citys;
import com.norderel.qiuba.global.GlobalDetails;
import com.norderel.qiuba.utils.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Nearby people, search by sex, ball friends and their searches. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    @After
    public void tearDown() {
        // Cleared after each test so that a position set by nearby() does not carry into the next
        // test.
        System.clearProperty("qiuba.location");
        NearbySearch.destroy();
    }

    /** Registers another user with a sex, fan groups and a location; returns the id. */
    private static int user(String nick, String sex, String area, int... groups) {
        int id = TestSupport.user(nick);
        // ChangeInfo changes one column per call, so sex and location take two posts; sex is sent
        // as "W" or "M".
        post("account/ChangeInfo", "{\"userid\":" + id + ",\"column\":\"Sex\",\"value\":\"" + sex + "\"}");
        post("account/ChangeInfo", "{\"userid\":" + id + ",\"column\":\"Location\",\"value\":\"" + area + "\"}");
        for (int g : groups) join(id, g);
        return id;
    }

    /** Another user's phone uploads its point, the given metres north of lat,lon. */
    private static void seed(int id, double lat, double lon, int metres) {
        UploadInfo info = new UploadInfo();
        info.setUserID("" + id);
        // Turns a distance north into degrees of latitude as arc length on a sphere of radius
        // 6371000 m. For example, 250 m gives 250 / 6371000 ≈ 3.92e-5 rad ≈ 0.00225°, added to lat
        // while lon stays the same.
        info.setPoint(new LatLonPoint(lat + Math.toDegrees(metres / 6371000.0), lon));
        new NearbySearch().uploadNearbyInfoAsyn(info);
    }

    /** Opens 附近的人 at lat,lon; waits for its rows. */
    private static NearbyPeopleActivity nearby(double lat, double lon) {
        // The value is "lat,lon", for example "31.2,121.4".
        System.setProperty("qiuba.location", lat + "," + lon);
        NearbyPeopleActivity a = Robolectric.buildActivity(NearbyPeopleActivity.class).setup().get();
        // The adapter is set only once the server's answer has been turned into rows, so a
        // non-null adapter means the rows can be read.
        await("nearby rows", () -> ((ListView) a.findViewById(R.id.nearby_listview)).getAdapter() != null);
        return a;
    }

    /** The rows as "nickname distance-label". */
    private static List<String> rows(NearbyPeopleActivity a) {
        ListView list = a.findViewById(R.id.nearby_listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built straight from the adapter with no recycled view, so its text can
            // be read whether or not the ListView has laid out children.
            View v = list.getAdapter().getView(i, null, list);
            rows.add(text(v, R.id.info_name) + " " + text(v, R.id.info_last));
        }
        return rows;
    }

    /** Waits until the user list shows userId; returns the ids of all rows. */
    private static List<Long> ids(Activity a, int userId) {
        ListView list = a.findViewById(R.id.search_list);
        List<Long> ids = new ArrayList<>();
        // await can run the lambda several times, so the list is cleared on each pass to avoid
        // keeping ids from an earlier, incomplete read.
        await("row of " + userId, () -> {
            ids.clear();
            ListAdapter ad = list.getAdapter();
            // The adapter can still be null before the first answer arrives, so the null check
            // keeps the loop from failing. Each item id is taken as the user id of its row.
            for (int i = 0; ad != null && i < ad.getCount(); i++) ids.add(ad.getItemId(i));
            return ids.contains((long) userId);
        });
        return ids;
    }

    /**
     * Opens the new-friends screen, taps the entry with the given view id, and returns the
     * activity that tap started, cast to type.
     */
    private static <T extends Activity> T fromNewFriends(int entry, Class<T> type) {
        NewFriendActivity nf = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        click(nf, entry);
        return next(nf, type);
    }

    /** With no position, Back leaves the loading dialog; up to 100 m one label, then the metres, from 3000 m one label. */
    @Test
    public void nearbyListsOthersWithDistanceAndOpensDetails() throws InterruptedException {
        // The count is taken before any screen starts, so awaitQueuesStopped at the end can
        // compare against it.
        long queues = volleyThreads();
        logInNewUser("近邻甲");
        // No qiuba.location is set yet, so the loading dialog stays up and the test dismisses it
        // with Back.
        Robolectric.buildActivity(NearbyPeopleActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        loading.onBackPressed();
        assertFalse(loading.isShowing());
        int other = user("近邻乙", "W", "");
        seed(other, 31.2, 121.4, 250);
        // Users at exactly 100, 101, 2999 and 3000 m probe the label boundaries: up to 100 m shows
        // "100米以内", 101 to 2999 m show their own metres, and 3000 m switches to "3公里之外".
        for (int m : new int[] {100, 101, 2999, 3000}) seed(user("界" + m, "M", ""), 31.2, 121.4, m);
        NearbyPeopleActivity a = nearby(31.2, 121.4);
        // The rows are ordered by distance, and the logged-in user comes first.
        assertEquals(List.of("近邻甲 100米以内", "界100 100米以内", "界101 101米以内", "近邻乙 250米以内", "界2999 2999米以内", "界3000 3公里之外"), rows(a));
        ((ListView) a.findViewById(R.id.nearby_listview)).performItemClick(null, 3, 3);
        // Position 3 in the list above is 近邻乙, so the details screen must receive that user's id
        // as raw_id.
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(GlobalDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(other, details.getIntExtra("raw_id", 0));
        // a screen left before the server answers drops the answer
        NearbySearch.destroy();
        // Only create() runs, without setup(), so the screen can be destroyed before its request
        // comes back.
        ActivityController<NearbyPeopleActivity> left = Robolectric.buildActivity(NearbyPeopleActivity.class).create();
        ShadowLooper.idleMainLooper();// located, searched and asked the server
        left.destroy();
        // Gives the server time to answer after the destroy; the second idle then delivers
        // anything that was posted to the main thread.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // A null adapter shows that the late answer filled no list.
        assertNull(((ListView) left.get().findViewById(R.id.nearby_listview)).getAdapter());
        awaitQueuesStopped(queues);
    }

    @Test
    public void searchBySexListsThatSexAndOpensDetails() {
        logInNewUser("找女");
        int woman = user("女球友", "W", ""), man = user("男球友", "M", "");
        // The extra sexinput carries "女", the same value the home tab passes for women.
        SearchResultActivityTwo s = Robolectric.buildActivity(SearchResultActivityTwo.class,
                new Intent(app(), SearchResultActivityTwo.class).putExtra("sexinput", "女")).setup().get();
        List<Long> ids = ids(s, woman);
        // The man must be missing from the list, as well as the woman being present.
        assertFalse(ids.contains((long) man));
        ((ListView) s.findViewById(R.id.search_list)).performItemClick(null, ids.indexOf((long) woman), woman);
        Intent details = shadowOf(s).getNextStartedActivity();
        assertEquals(GlobalDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(woman, details.getIntExtra("raw_id", 0));
    }

    @Test
    public void acceptedRequestMakesAFriendThatMyQYLists() throws InterruptedException {
        String me = logInNewUser("受邀");
        int asker = user("邀请人", "M", "");
        // The asker (userId) sends the request to me (followId) with the text that the request row
        // must show.
        post("Friend/InsertFollowDetail", "{\"userId\":" + asker + ",\"followId\":" + me + ",\"content\":\"加个好友\"}");
        ActivityController<MyQY> qy = Robolectric.buildActivity(MyQY.class).setup();
        click(qy.get(), R.id.search_newfriend);
        NewFriendActivity nf = next(qy.get(), NewFriendActivity.class);
        ListView requests = nf.findViewById(R.id.newfriend_fl_lv);
        // The request list fills asynchronously, so the test reads row 0 only once the adapter
        // exists.
        await("requests", () -> requests.getAdapter() != null);
        View r = requests.getAdapter().getView(0, null, requests);
        assertEquals("邀请人 加个好友", text(r, R.id.nickname) + " " + text(r, R.id.content));
        r.findViewById(R.id.tv_pass).performClick();
        // Cancelling the confirm dialog must send nothing. The 500 ms wait gives any stray request
        // time to reach the server before the friend list is checked.
        ShadowAlertDialog.getLatestAlertDialog().cancel();// not confirmed: nothing is sent
        Thread.sleep(500);
        assertFalse(get("Friend/GetFriendList?userId=" + me).contains("\"userId\":" + asker));
        r.findViewById(R.id.tv_pass).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After a positive confirm, the row leaves the list first, and then the server's friend
        // list gains the asker.
        await("request row gone", () -> requests.getAdapter().getCount() == 0);
        await("accepted", () -> get("Friend/GetFriendList?userId=" + me).contains("\"userId\":" + asker));
        // Pausing and resuming makes MyQY reload, and ids() then waits for the new friend's row.
        qy.pause().resume();
        ids(qy.get(), asker);
    }

    /** Sex, a group tapped before any category (category 0's, highlighted), an area left unpicked (不限 stays), then picked
     *  in three levels: shown as a condition only, not saved as my area, then searched. */
    @Test
    public void conditionSearchBySexGroupAndArea() {
        String me = logInNewUser("条件");
        ConditionActivity cond = fromNewFriends(R.id.newfriend_rl_tiaojian, ConditionActivity.class);
        click(cond, R.id.activity_main_information_gender);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.my_dialog_wemon).performClick();
        click(cond, R.id.activity_main_information_qmh);
        SearchQmhActivity qmh = next(cond, SearchQmhActivity.class);
        ListView groups = qmh.findViewById(R.id.qmh_morelist);
        await("groups", () -> groups.getAdapter() != null);
        ListView cats = qmh.findViewById(R.id.qmh_mainlist);
        // Before any category is tapped, row 0 of the category list must carry the highlight
        // colour, compared as an exact ARGB value.
        assertEquals(0xFF2BA245, ((TextView) cats.getAdapter().getView(0, null, cats)).getCurrentTextColor());
        // Tapping a group with no category chosen picks from category 0, whose first group is
        // expected to be 北京球迷会.
        groups.performItemClick(null, 0, 0);
        deliverResult(cond, qmh);
        assertEquals("北京球迷会", text(cond, R.id.my_condition_qmh));
        click(cond, R.id.activity_main_information_area);
        // The request code has to be peeked before next() takes the started intent, because
        // deliverResult needs it to route the picker's result.
        int request = shadowOf(cond).peekNextStartedActivityForResult().requestCode;
        UserCitySelecteActivity left = next(cond, UserCitySelecteActivity.class);
        // Leaving the picker with Back and no pick must keep the area at 不限.
        click(left, R.id.title_bar_back);
        deliverResult(cond, request, left);
        assertEquals("不限", text(cond, R.id.now_parent_citys));
        click(cond, R.id.activity_main_information_area);
        Activity from = cond, first = null;
        List<String> names = new ArrayList<>();
        // Each level opens the next picker, and the loop taps position 1 each time, because
        // position 0 is the list header.
        for (int level = 0; level < 3; level++) {
            UserCitySelecteActivity p = next(from, UserCitySelecteActivity.class);
            // The condition screen started only the first picker, so its result is later delivered
            // from that one.
            first = first == null ? p : first;
            ListView list = p.findViewById(R.id.city_listView);
            names.add(((Citys) list.getAdapter().getItem(1)).getCity());
            list.performItemClick(null, 1, 0);
            from = p;
        }
        Activity last = from;
        // The last level finishes once the area is chosen, which marks that the chain is done.
        await("area saved", () -> last.isFinishing());
        deliverResult(cond, request, first);// 第一级的结果在条件页回到前台时才到
        // The screen shows the three names joined by four spaces, for example "江苏省    苏州市    姑苏区".
        String area = String.join("    ", names);
        assertEquals(area, text(cond, R.id.now_parent_citys));
        // Picking an area here must not change my own location, either in preferences or on the
        // server.
        assertEquals("", PrefUtils.getString("location", "?", app()));
        assertEquals("", post("Account/GetUserById", "{\"userid\":\"" + me + "\"}").optString("location"));
        // Only hit matches all three conditions. man differs in sex, otherGroup in group (2
        // instead of 1), and elsewhere in area.
        int hit = user("条件女", "W", area, 1), man = user("条件男", "M", area, 1),
                otherGroup = user("别会女", "W", area, 2), elsewhere = user("别处女", "W", "上海市", 1);
        click(cond, R.id.TV_search);
        List<Long> ids = ids(next(cond, SearchResultActivity.class), hit);
        assertFalse(ids.contains((long) man) || ids.contains((long) otherGroup) || ids.contains((long) elsewhere));
    }

    @Test
    public void recommendedListsGroupMates() {
        join(logInNewUser("荐我"), 7);
        int mate = user("同会", "M", "", 7), stranger = user("外人", "M", "", 8);
        assertFalse(ids(fromNewFriends(R.id.newfriend_rl_tuijian, RecommendActivity.class), mate).contains((long) stranger));
    }

    /** An empty nickname is refused; a part of one finds that user. */
    @Test
    public void searchByNickname() {
        logInNewUser("搜昵称");
        // The suffix of a fresh mobile number makes the nickname unique per run, and the user's
        // full nickname adds 君, so the search term is only a part of it.
        String nick = "昵" + newMobile().substring(5);
        int found = user(nick + "君", "M", "");
        SearchNickName s = fromNewFriends(R.id.newfriend_rl_nickname, SearchNickName.class);
        click(s, R.id.search_go);
        awaitToast("请输入昵称");
        type(s, R.id.search_input, nick);
        click(s, R.id.search_go);
        // Exactly one row is expected: the user whose nickname contains the term.
        assertEquals(List.of((long) found), ids(s, found));
    }
}
