/*
 * Robolectric tests for the chat screens: the room list on MainActivity's tab, the chat screen,
 * the group-apply screen, the friends list, contact details and the user's chat-room list. Each
 * test logs in a new user through TestSupport, builds activities with Robolectric, clicks rows or
 * buttons, and checks each started Intent by its target class and one string extra. Rows are read
 * in two ways. row binds a fresh view from the adapter, and shown lays the list out and reads what
 * it actually displays. Results that come later are waited for with await conditions.
 */
package com.norderel.qiuba;

import static com.norderel.qiuba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norderel.qiuba.activity.ActivityAndUtil.MyPhotoActivity;
import com.norderel.qiuba.activity.ActivityAndUtil.RealNameActivity;
import com.norderel.qiuba.activity.MyChattingRoom;
import com.norderel.qiuba.activity.MyFriendActivity;
import com.norderel.qiuba.storage.ConversationSqlManager;
import com.norderel.qiuba.ui.chatting.ChattingActivity;
import com.norderel.qiuba.ui.contact.ContactDetailActivity;
import com.norderel.qiuba.ui.group.ApplyWithGroupPermissionActivity;
import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** 聊球 tab, chat, group apply, friends, contact details, my chat rooms. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Binds a new view with no recycled one, so it reflects the adapter's current data even when
     * the list has not redrawn.
     */
    private static View row(ListView lv, int pos) {
        return lv.getAdapter().getView(pos, null, lv);
    }

    /** The row as the list shows it after its next layout (rows not rebound unless the list was told of a change). */
    private static View shown(ListView lv, int pos) {
        // The exact 480 by 9000 size lays out a tall stack of rows as children, and the list must
        // be laid out before getChildAt returns any of them.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 9000);
        // Child indexes start at the first visible position, so pos is shifted by it; at the top
        // of the list the shift is 0 and the child index is pos.
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    /** Clicks a list row; the intent its screen started. */
    private static Intent clickRow(Activity a, ListView lv, int pos) {
        // The position is passed as the id too, and the clicked view is a freshly bound row rather
        // than the on-screen child.
        lv.performItemClick(row(lv, pos), pos, pos);
        ShadowLooper.idleMainLooper();// the IM service answers the group search on the main thread
        // getNextStartedActivity takes the intent off the shadow's queue, so repeated calls return
        // later starts in order; it returns null when nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Intent i, Class<?> type, String extra, String value) {
        // Reads the class name through the component, so an intent without a component fails here
        // with a NullPointerException, not an assertion message.
        assertEquals(type.getName(), i.getComponent().getClassName());
        assertEquals(value, i.getStringExtra(extra));
    }

    private static ChattingActivity send(Intent chatIntent, String text) {
        // setup runs create, start and resume before typing and tapping send, so the returned
        // screen already holds what the send added.
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, chatIntent).setup().get();
        type(chat, R.id.im_chat_input, text);
        click(chat, R.id.im_chat_send);
        return chat;
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The logged-in user's friends screen, once its one friend is listed. */
    private static ActivityController<MyFriendActivity> friends() {
        // The wait ends only at exactly one row, the friend made by the befriend call each caller
        // makes first.
        ActivityController<MyFriendActivity> c = Robolectric.buildActivity(MyFriendActivity.class).setup();
        ListView lv = c.get().findViewById(R.id.list);
        await("friends", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        return c;
    }

    /** Today's time as a row shows it (HH:mm). */
    private static boolean isTime(String s) {
        // Accepts only two digits, a colon and two digits, so neither the sending label nor an
        // MM-dd date matches.
        return s.matches("\\d\\d:\\d\\d");
    }

    @Test
    public void lqTabListsRoomsAndOpensFriendsChatOrApply() {
        logInNewUser("lq");
        MainActivity main = main();
        ListView lv = main.findViewById(R.id.list);
        // A new user's tab lists 21 rows.
        assertEquals(21, lv.getAdapter().getCount());
        // Row 0 opens the friends screen, row 1 a group chat titled from a string resource, and
        // row 3 the apply screen for a group not joined.
        assertEquals(MyFriendActivity.class.getName(), clickRow(main, lv, 0).getComponent().getClassName());
        Intent chat = clickRow(main, lv, 1);
        assertOpens(chat, ChattingActivity.class, ChattingActivity.RECIPIENTS, "gg80007834104");
        assertEquals(main.getString(R.string.lq_gglts), chat.getStringExtra(ChattingActivity.CONTACT_USER));
        assertOpens(clickRow(main, lv, 3), ApplyWithGroupPermissionActivity.class, "group_id", "gg80007834127");
    }

    /** Blank text is not sent; the row shows 发送中 until the IM service answers, then the time, and the date for another day. */
    @Test
    public void chatSendsTextAndLqRowShowsIt() {
        logInNewUser("chat7");
        MainActivity main = main();
        ListView lv = main.findViewById(R.id.list);
        // Nothing has been sent to this room yet, so its preview starts empty.
        assertEquals("", text(shown(lv, 2), R.id.last_msg_tv));
        Intent room = clickRow(main, lv, 2);
        // Three spaces are sent first; the empty message list afterwards shows blank text is
        // dropped.
        ChattingActivity chat = send(room, "   ");
        ListView msgs = chat.findViewById(R.id.im_chat_list);
        assertEquals(0, msgs.getAdapter().getCount());
        type(chat, R.id.im_chat_input, "巴萨必胜");
        click(chat, R.id.im_chat_send);
        String sending = chat.getString(R.string.conv_msg_sending);
        // Read through shown, right after the tap: the tab's row only changes here if its list was
        // told of the new message.
        assertEquals(sending, text(shown(lv, 2), R.id.update_time_tv));
        assertEquals(sending, text(shown(msgs, 0), R.id.im_row_time));
        // The row turning to HH:mm marks the IM service's answer, after which the message row
        // loses the sending label too.
        await("sent", () -> isTime(text(shown(lv, 2), R.id.update_time_tv)));
        assertNotEquals(sending, text(shown(msgs, 0), R.id.im_row_time));
        assertEquals(1, msgs.getAdapter().getCount());
        assertEquals("巴萨必胜", text(shown(msgs, 0), R.id.im_row_content));
        // The preview puts the sender's login name, chat7, and ": " before the text.
        assertEquals("chat7: 巴萨必胜", text(shown(lv, 2), R.id.last_msg_tv));

        Calendar day = Calendar.getInstance();
        // Moves the time one day back, so the conversation's newest message is dated another day.
        day.add(Calendar.DAY_OF_YEAR, -1);
        ECMessage old = new ECMessage();// 离线时收到、昨天发的一条
        // The id is built from the message time.
        old.setMsgId("old" + day.getTimeInMillis());
        old.setFrom("9");
        // Addressed to the same group as row 2, so that row's conversation gets the message.
        old.setTo(room.getStringExtra(ChattingActivity.RECIPIENTS));
        old.setText("昨天的");
        old.setMsgTime(day.getTimeInMillis());
        old.setDirection(ECMessage.Direction.RECEIVE);
        old.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
        // Written straight into the local conversation store, as a message received while offline
        // would be, without going through the chat screen.
        ConversationSqlManager.insertMessage(old, 1);
        // Expects MM-dd while yesterday is in the current year; on the first day of a year
        // yesterday falls in the previous year, so yyyy-MM-dd is expected.
        String date = new SimpleDateFormat(day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd").format(day.getTime());
        await("another day", () -> date.equals(text(shown(lv, 2), R.id.update_time_tv)));
    }

    @Test
    public void applyJoinsGroupThenRoomOpensChat() {
        logInNewUser("apply");
        MainActivity main = main();
        ListView lv = main.findViewById(R.id.list);
        // Row 10 is a group the new user has not joined, so it opens the apply screen.
        Intent i = clickRow(main, lv, 10);
        assertOpens(i, ApplyWithGroupPermissionActivity.class, "group_id", "gg80007834133");
        ApplyWithGroupPermissionActivity apply = Robolectric.buildActivity(ApplyWithGroupPermissionActivity.class, i).setup().get();
        assertEquals("上海绿地申花", text(apply, R.id.im_apply_group_name));
        type(apply, R.id.im_apply_reason, "老球迷");
        click(apply, R.id.im_apply_btn);
        // The apply screen finishes once the join has gone through, and only then starts the chat.
        await("joined", apply::isFinishing);
        assertOpens(shadowOf(apply).getNextStartedActivity(), ChattingActivity.class, ChattingActivity.RECIPIENTS, "gg80007834133");
        // The same row, clicked again after joining, now goes straight to the chat.
        assertOpens(clickRow(main, lv, 10), ChattingActivity.class, ChattingActivity.RECIPIENTS, "gg80007834133");
    }

    @Test
    public void friendsListOpensChatAndShowsLastMessage() {
        // Records the Volley thread count so the end of the test can wait for this test's request
        // threads to stop.
        long queues = volleyThreads();
        String ann = logInNewUser("ann");
        String bobMobile = register("bob");
        String bob = idOf(bobMobile);
        befriend(ann, bob);
        ActivityController<MyFriendActivity> c = friends();
        ListView lv = c.get().findViewById(R.id.list);
        assertEquals("bob", text(shown(lv, 0), R.id.nickname_tv));
        Intent chat = clickRow(c.get(), lv, 0);
        assertOpens(chat, ChattingActivity.class, ChattingActivity.RECIPIENTS, bob);
        assertEquals("bob", chat.getStringExtra(ChattingActivity.CONTACT_USER));
        // The friends screen is paused and stopped while the chat is in front, then restarted, so
        // its row must update on coming back.
        c.pause().stop();
        send(chat, "你好bob");
        c.restart().start().resume();
        await("friend row", () -> "ann: 你好bob".equals(text(shown(lv, 0), R.id.last_msg_tv)));
        // bob logs in and finds the message from ann
        logIn(bobMobile);
        MyFriendActivity f = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
        ListView bl = f.findViewById(R.id.list);
        // A new screen, so its adapter may not exist yet when the wait starts.
        await("bob's row", () -> bl.getAdapter() != null && "ann: 你好bob".equals(text(shown(bl, 0), R.id.last_msg_tv)));
        assertEquals(View.VISIBLE, shown(bl, 0).findViewById(R.id.avatar_prospect_iv).getVisibility());
        awaitQueuesStopped(queues);
    }

    @Test
    public void contactDetailsFromChat() {
        String cat = logInNewUser("cat");
        String dan = idOf(register("dan"));
        befriend(cat, dan);
        MyFriendActivity f = friends().get();
        // Opens the chat with the one friend by feeding the row's intent to a new
        // ChattingActivity.
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, clickRow(f, f.findViewById(R.id.list), 0)).setup().get();
        click(chat, R.id.im_top_right);
        ContactDetailActivity d = next(chat, ContactDetailActivity.class);
        await("profile", () -> "dan".equals(text(d, R.id.detail_info_name)));
        click(d, R.id.detail_xiangce);
        Intent album = shadowOf(d).getNextStartedActivity();
        assertOpens(album, MyPhotoActivity.class, "userId", dan);
        // The album opens with typeCode 2 and dan's id as userId.
        assertEquals(2, album.getIntExtra("typeCode", 0));
        click(d, R.id.RealName);
        RealNameActivity rn = next(d, RealNameActivity.class);
        ((EditText) rn.findViewById(R.id.remarks).findViewById(R.id.user_info_uname)).setText("老丹");
        click(rn, R.id.tv_save);
        // Hands the remark screen's result back to the details screen, which then shows the new
        // remark.
        deliverResult(d, rn);
        assertEquals("老丹", text(d, R.id.detail_info_smallname));
        click(d, R.id.detail_dazhaohu);
        assertOpens(shadowOf(d).getNextStartedActivity(), ChattingActivity.class, ChattingActivity.RECIPIENTS, dan);
        assertTrue(d.isFinishing());
        // Saying hello starts a chat with dan and finishes the details screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // another contact's details don't open with dan's cached profile
        String eve = idOf(register("eve"));
        // A new details screen for eve, opened with her id under MOBILE and a display name.
        ContactDetailActivity e = Robolectric.buildActivity(ContactDetailActivity.class, new Intent(app(), ContactDetailActivity.class)
                .putExtra(ContactDetailActivity.MOBILE, eve).putExtra(ContactDetailActivity.DISPLAY_NAME, "eve")).setup().get();
        assertNotEquals("dan", text(e, R.id.detail_info_name));
    }

    @Test
    public void myChattingRoomOpensGroupChatOrApply() {
        String me = logInNewUser("room");
        // The user joins fan groups 1 and 2 on the backend before the room list is opened.
        join(me, 1);
        join(me, 2);
        MyChattingRoom r = Robolectric.buildActivity(MyChattingRoom.class).setup().get();
        ListView lv = r.findViewById(R.id.mychattingroom_listview);
        await("rooms", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertEquals("北京球迷会", text(row(lv, 0), R.id.adapter_user_name));
        lv.performItemClick(row(lv, 0), 0, 0);
        // peekNextStartedActivity leaves the intent queued, and String.valueOf turns a null into
        // "null", so the wait just keeps polling until the chat start appears.
        await("chat", () -> String.valueOf(shadowOf(r).peekNextStartedActivity()).contains("ChattingActivity"));
        // Takes the chat intent off the queue so the next wait sees only the later start.
        Intent chat = shadowOf(r).getNextStartedActivity();
        assertOpens(chat, ChattingActivity.class, ChattingActivity.RECIPIENTS, "gg80009000001");
        assertEquals("北京球迷会", chat.getStringExtra(ChattingActivity.CONTACT_USER));
        // 上海球迷会's room asks to apply, though this device has not stored the room yet
        lv.performItemClick(row(lv, 1), 1, 1);
        await("apply", () -> String.valueOf(shadowOf(r).peekNextStartedActivity()).contains("ApplyWithGroupPermissionActivity"));
        assertOpens(shadowOf(r).getNextStartedActivity(), ApplyWithGroupPermissionActivity.class, "group_id", "gg80009000002");
    }
}
