/*
 * Robolectric tests for the friend-circle screens: the circle and album lists in MyPhotoActivity,
 * one post in PhotoItemActivity, and writing a post in SendMessageActivity with picture picking
 * and preview. Fixtures are made directly on the backend through send, post and get, and then the
 * screens are built and driven by taps. List rows are read as on-screen children with two header
 * rows skipped. Like and comment go through the popup that pop opens, and pop also reports whether
 * its like item reads 赞 or 取消. comment fills and sends the input bar that a comment tap or the
 * popup's comment item brings up.
 */
package com.norderel.qiuba;

import static com.norderel.qiuba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.norderel.qiuba.activity.ActivityAndUtil.*;
import com.norderel.qiuba.activity.ActivityAndUtil.bean.FriendCircle;
import com.norderel.qiuba.activity.ActivityAndUtil.image.select.PreViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

/** 球友圈与相册、一条帖子、发帖 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /** List, like/unlike, comment, own-comment dialog, refresh, reply, a post through the action sheet. */
    @Test
    public void friendCircle() throws Exception {
        String me = logInNewUser("甲");
        // user returns the new user's numeric id, while logInNewUser returns the logged-in id as a
        // String.
        int b = user("乙");
        befriend(me, b);
        // The post's id from the backend's JSON answer, used later to add a comment under it.
        String fc = new JSONObject(send(b, "乙的第一条")).getString("friendCircleId");
        // typeCode 1 for the circle, with no group.
        ListView lv = circle(me, 1, -1);
        MyPhotoActivity a = (MyPhotoActivity) lv.getContext();
        // The list count is the posts plus three other items, two of them the headers that row
        // skips, so 4 means one post.
        await("circle", () -> lv.getCount() == 4 && texts(row(lv, 0)).startsWith("乙|乙的第一条|"));
        assertEquals("刚刚", text(row(lv, 0), R.id.my_friendCircle_time));
        // Not yet liked, so the popup offers 赞, and tapping it likes.
        assertEquals("赞", pop(row(lv, 0), true));
        await("like", () -> "甲".equals(text(row(lv, 0), R.id.my_friendCircle_user_zan)));
        // Once liked, the same item reads 取消, and tapping it removes the like until the like line
        // is hidden.
        assertEquals("取消", pop(row(lv, 0), true));
        await("unlike", () -> row(lv, 0).findViewById(R.id.item_zan_lin).getVisibility() == View.GONE);
        // false taps the popup's comment item, which brings up the input bar that comment fills.
        pop(row(lv, 0), false);
        comment(a, "好球");
        await("comment", () -> texts(row(lv, 0)).contains("甲 : 好球"));
        ((ViewGroup) row(lv, 0).findViewById(R.id.my_friendCircle_pingLun)).getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("删除失败...", ShadowToast.getTextOfLatestToast());

        // 乙 comments on the first post directly on the backend, and a second post follows; neither
        // shows until the list refreshes.
        post("Friend/SendFriendCircleDetail", "{\"friendCircleId\":" + fc + ",\"userId1\":" + b + ",\"userId2\":-1,\"detailType\":1,\"content\":\"谢谢\"}");
        send(b, "乙的第二条");
        long t = SystemClock.uptimeMillis();
        // A pull-down: press at y 10, drag to y 300 and release, all with the same event time.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // Advances the main looper 1.5 s so the refresh the pull started can run.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // 5 is two posts plus three; the newer post is row 0, so the first post and 乙's comment
        // are now row 1.
        await("refresh", () -> lv.getCount() == 5 && texts(row(lv, 1)).contains("乙 : 谢谢"));
        ((ViewGroup) row(lv, 1).findViewById(R.id.my_friendCircle_pingLun)).getChildAt(0).performClick();
        comment(a, "客气");
        await("reply", () -> texts(row(lv, 1)).contains("甲 回复 乙 : 客气"));

        a.findViewById(R.id.tv_save).performClick();
        // tv_save opens a dialog, and its 发表文字 entry is found by text among the dialog's views.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发表文字").performClick();
        SendMessageActivity s = next(a, SendMessageActivity.class);
        type(s, R.id.send_message_txt, "甲说两句");
        s.findViewById(R.id.tv_save).performClick();
        await("sent", s::isFinishing);
        deliverResult(a, s);
        // After the result comes back, the list holds three posts (count 6) with the new one on
        // top.
        await("own post", () -> lv.getCount() == 6 && texts(row(lv, 0)).startsWith("甲|甲说两句|"));
    }

    /** A post (with a quote in its text) opened from the circle: comment, like/unlike refetched, a tapped picture opens at itself. */
    @Test
    public void onePost() throws Exception {
        String me = logInNewUser("丙");
        int d = user("丁");
        befriend(me, d);
        // The text holds a quote and a colon, the extra pairs add a title, and two pictures go up
        // under imageFile0 and imageFile1.
        send(d, "It's a draw, 1:1", "title", "两张图", "imageFile0", png(), "imageFile1", png());
        ListView lv = circle(me, 1, -1);
        await("circle", () -> lv.getCount() == 4);
        // Position 2 is the single post, after the two headers.
        lv.performItemClick(null, 2, 2);
        PhotoItemActivity p = next((Activity) lv.getContext(), PhotoItemActivity.class);
        View v = p.findViewById(R.id.item_photo_id);
        assertEquals("两张图", text(v, R.id.my_friendCircle_title));
        assertTrue(texts(v).contains("|It's a draw, 1:1|"));
        pop(v, false);
        comment(p, "不错");
        // The comment list's text is exactly one comment with its trailing separator.
        await("comment", () -> texts(p.findViewById(R.id.my_friendCircle_pingLun)).equals("丙 : 不错|"));
        assertEquals("赞", pop(v, true));
        await("like", () -> "丙".equals(text(v, R.id.my_friendCircle_user_zan)));
        // By now the post screen has set result code 8.
        assertEquals(8, shadowOf(p).getResultCode());
        // 删除 on my own comment can't delete it and leaves my like; a comment after it is no reply to it
        ((ViewGroup) p.findViewById(R.id.my_friendCircle_pingLun)).getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("删除失败...", ShadowToast.getTextOfLatestToast());
        pop(v, false);
        comment(p, "再评");
        await("second comment", () -> texts(p.findViewById(R.id.my_friendCircle_pingLun)).contains("丙 : 再评|")
                && !texts(p.findViewById(R.id.my_friendCircle_pingLun)).contains("回复"));
        assertEquals("丙", text(v, R.id.my_friendCircle_user_zan));
        assertEquals("取消", pop(v, true));
        await("unlike", () -> v.findViewById(R.id.item_zan_lin).getVisibility() == View.GONE);
        ((AdapterView<?>) p.findViewById(R.id.photo_gridview)).performItemClick(null, 1, 1);
        assertEquals("2/2", text(next(p, ImagePagerActivity.class).getWindow().getDecorView(), R.id.search_image_index));
    }

    /** Three picked pictures, one dropped in the preview: the post is sent with two. */
    @Test
    public void writePost() throws Exception {
        String me = logInNewUser("戊");
        SendMessageActivity s = writer();
        type(s, R.id.send_message_title, "三选二");
        AdapterView<?> grid = s.findViewById(R.id.send_message_img);
        // Three pictures give 4 cells, one per picture plus one more cell.
        pick(s, png().getPath(), png().getPath(), png().getPath());
        assertEquals(4, grid.getCount());
        grid.performItemClick(null, 0, 0);
        PreViewActivity pv = next(s, PreViewActivity.class);
        ((AdapterView<?>) pv.findViewById(R.id.search_grid)).performItemClick(null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the confirmed drop is applied before done is tapped.
        ShadowLooper.idleMainLooper();
        pv.findViewById(R.id.search_done).performClick();
        deliverResult(s, pv);
        // Back on the writer, two pictures plus that extra cell make 3.
        assertEquals(3, grid.getCount());
        s.findViewById(R.id.tv_save).performClick();
        await("sent", s::isFinishing);
        assertEquals(8, shadowOf(s).getResultCode());
        JSONObject mine = new JSONArray(get("Friend/GetMyFriendCircle?userid=" + me)).getJSONObject(0);
        assertEquals("三选二", mine.getString("title"));
        // The backend kept the title and two picture entries under listfcf.
        assertEquals(2, mine.getJSONArray("listfcf").length());
    }

    /** The album (type 2) pages by 20 and loads ten more; a fan group's album (type 3) lists its members' pictures;
     *  in another user's album I like and reply as myself. */
    @Test
    public void albumsAndPaging() throws Exception {
        String me = logInNewUser("己");
        join(me, 3);
        // 25 text posts and then one with a picture make 26 posts, the picture post newest.
        for (int i = 1; i <= 25; i++) {
            send(me, "第" + i + "条");
        }
        send(me, "有图", "imageFile0", png());
        ListView lv = circle(me, 2, -1);
        // The first page shows 20 posts, plus three other items, which is 23.
        await("page 1", () -> lv.getCount() == 23 && texts(row(lv, 0)).contains("有图"));
        assertEquals("相册", text(lv.getRootView(), R.id.title_bar_back_tvName));
        assertEquals(View.GONE, lv.getRootView().findViewById(R.id.tv_save).getVisibility());
        lv.findViewById(R.id.xlistview_footer_hint).performClick();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // After loading more, all 26 posts are in: positions 0 and 1 are headers, posts fill 2 to
        // 27, so the oldest, 第1条, is at 27 and the count is 29.
        await("page 2", () -> lv.getCount() == 29 && "第1条".equals(((FriendCircle) lv.getItemAtPosition(27)).txt));

        // Fan group 3's album (type 3), which the user joined above.
        ListView pics = circle(me, 3, 3);
        await("group album", () -> pics.getCount() > 3 && texts(row(pics, 0)).startsWith("己|有图|"));
        // None of the numbered text posts appear in the group album.
        assertFalse(texts(pics).contains("条|"));

        int h = user("壬");
        String fc = new JSONObject(send(h, "壬的帖")).getString("friendCircleId");
        post("Friend/SendFriendCircleDetail", "{\"friendCircleId\":" + fc + ",\"userId1\":" + h + ",\"userId2\":-1,\"detailType\":1,\"content\":\"自评\"}");
        // Another user's album, opened with his id as a String, while the login stays with 己.
        ListView his = circle("" + h, 2, -1);
        await("his album", () -> his.getCount() == 4);
        pop(row(his, 0), true);
        // The like is shown under 己, the logged-in user, not under the album's owner.
        await("liked as me", () -> "己".equals(text(row(his, 0), R.id.my_friendCircle_user_zan)));
        ((ViewGroup) row(his, 0).findViewById(R.id.my_friendCircle_pingLun)).getChildAt(0).performClick();
        comment((Activity) his.getContext(), "回");
        // Tapping the owner's own comment makes the new comment a reply from 己 to 壬.
        await("reply as me", () -> texts(row(his, 0)).contains("己 回复 壬 : 回"));
    }

    /** The like item reads 赞 or 取消 by my own like on that post alone. */
    @Test
    public void likeIsPerPost() throws Exception {
        String me = logInNewUser("庚");
        send(me, "帖1");
        send(me, "帖2");
        ListView lv = circle(me, 1, -1);
        // Two posts plus three other items make 5.
        await("circle", () -> lv.getCount() == 5);
        pop(row(lv, 0), true);
        await("like", () -> "庚".equals(text(row(lv, 0), R.id.my_friendCircle_user_zan)));
        // false taps comment, so the like on row 0 stays and only its label is checked.
        assertEquals("取消", pop(row(lv, 0), false));
        // Row 1's popup still reads 赞, since only row 0 was liked.
        assertEquals("赞", pop(row(lv, 1), true));
    }

    /** A post with no title, text or picture is refused, also when the picked pictures came back empty. */
    @Test
    public void emptyPostRefused() throws Exception {
        String me = logInNewUser("辛");
        SendMessageActivity s = writer();
        for (int round = 0; round < 2; round++) {
            // Clears the recorded dialogs so the check reads the dialog from this round's tap.
            ShadowAlertDialog.reset();
            s.findViewById(R.id.tv_save).performClick();
            // In round 0 nothing was picked; in round 1 the picker returned an empty list.
            assertEquals("发帖内容不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            pick(s);
        }
        assertFalse(s.isFinishing());
        // The refused post never reached the backend.
        assertEquals(0, new JSONArray(get("Friend/GetMyFriendCircle?userid=" + me)).length());
    }

    /** MyPhotoActivity's list, started as its callers start it. */
    private static ListView circle(String me, int type, int group) {
        // typeCode and userId always, while groupId and groupType, the latter equal to typeCode,
        // only for a group greater than 0.
        Intent i = new Intent().putExtra("typeCode", type).putExtra("userId", me);
        if (group > 0) {
            i.putExtra("groupId", group).putExtra("groupType", type);
        }
        return Robolectric.buildActivity(MyPhotoActivity.class, i).setup().get().findViewById(R.id.my_photo_refresh_listview);
    }

    private static SendMessageActivity writer() {
        // Opens the writer with code 2 in its intent.
        return Robolectric.buildActivity(SendMessageActivity.class, new Intent().putExtra("code", 2)).setup().get();
    }

    /** A post through the backend's multipart call. */
    private static String send(Object user, String txt, Object... more) {
        // Starts with userid, typeStatus and txt as key-value pairs; more adds further pairs, and
        // user may be an int or a String.
        List<Object> kv = new ArrayList<>(Arrays.asList("userid", user, "typeStatus", "040001", "txt", txt));
        kv.addAll(Arrays.asList(more));
        return form("Friend/SendFriendCircle", kv.toArray());
    }

    /** Taps the add cell; the picture selector returns these paths. */
    private static void pick(SendMessageActivity s, String... paths) {
        ((AdapterView<?>) s.findViewById(R.id.send_message_img)).performItemClick(null, 0, 0);
        Intent i = shadowOf(s).getNextStartedActivity();
        // Checks that the selector is asked to allow up to 9 pictures.
        assertEquals(9, i.getIntExtra("max_select_count", 0));
        ArrayList<String> l = new ArrayList<>(Arrays.asList(paths));
        // Delivers RESULT_OK with the paths as select_result; with no paths the list is empty.
        shadowOf(s).receiveResult(i, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", l));
    }

    /** Row i of the circle, after its two headers. */
    private static View row(ListView lv, int i) {
        // Adds the two headers and shifts by the first visible position; a row that is not laid
        // out gives null.
        return lv.getChildAt(i + 2 - lv.getFirstVisiblePosition());
    }

    /** Taps 赞 under v, then the popup's like (or comment) item; returns the like item's label. */
    private static String pop(View v, boolean like) {
        v.findViewById(R.id.my_friendCircle_zan).performClick();
        // The popup must be showing before its items are read.
        assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
        View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
        // Reads the label before tapping, because the tap can change it.
        String label = text(menu, R.id.pop_zan_tv);
        menu.findViewById(like ? R.id.pop_zan_tv : R.id.pop_plun_tv).performClick();
        return label;
    }

    private static void comment(Activity a, String text) {
        // The input bar must already be visible, brought up by a comment tap or the popup.
        assertEquals(View.VISIBLE, a.findViewById(R.id.plun_linearLyaout_id).getVisibility());
        type(a, R.id.plun_tvTxt, text);
        a.findViewById(R.id.plun_btOk).performClick();
    }

    private static View find(View v, String text) {
        // Matches a TextView by its exact text.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        View f = null;
        // Searches depth first and stops at the first match; a view that is no ViewGroup ends the
        // search with null.
        for (int i = 0; f == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            f = find(((ViewGroup) v).getChildAt(i), text);
        }
        return f;
    }
}
