/*
 * Robolectric tests of the registration and login screens, with server() from TestSupport called
 * before each test; its result also serves as the base URL for the QQ avatar. Each test builds
 * LoginActivity, drives it with the TestSupport helpers type, click and await, and checks toasts,
 * finishing state, saved preferences and started activities. The bad-form tests rely on each
 * refusal showing one toast and keeping the screen open. The QQ identity is passed through system
 * properties, which tearDown clears so later tests start without them.
 */
package com.norderel.qiuba;

import static com.norderel.qiuba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norderel.qiuba.activity.LoginActivity;
import com.norderel.qiuba.activity.RegistActivity;
import com.norderel.qiuba.ui.SDKCoreHelper;
import com.norderel.qiuba.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register, log in by phone, by QQ and by WeChat, with the refusals of both forms. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        server();
    }

    @After
    public void tearDown() {
        System.clearProperty("qiuba.qq.id");
        System.clearProperty("qiuba.qq.name");
        System.clearProperty("qiuba.qq.icon");
    }

    /**
     * setup() moves the activity through create, start and resume so its views can be clicked.
     */
    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Reaches registration as a user would, through the register link on the login screen; next
     * returns the RegistActivity that the click started.
     */
    private static RegistActivity regist() {
        LoginActivity login = login();
        click(login, R.id.activity_user_login_register);
        return next(login, RegistActivity.class);
    }

    /** Fills the form, clicks, and expects the toast (null: no toast at all). */
    private static void form(Activity a, int[] ids, String[] values, int button, String toast) {
        // Reset so the latest-toast check sees only the toast raised by this click.
        ShadowToast.reset();
        for (int i = 0; i < ids.length; i++) {
            type(a, ids[i], values[i]);
        }
        click(a, button);
        // The joined values label a failure, e.g. "|123456|a" for the empty-phone case.
        assertEquals(String.join("|", values), toast, ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerThenLogIn() {
        RegistActivity r = regist();
        // A number that is not yet registered.
        String mobile = newMobile();
        type(r, R.id.activity_regist_phone_edt, mobile);
        type(r, R.id.activity_regist_pass_edt, "123456");
        type(r, R.id.activity_regist_name_edt, "新人");
        click(r, R.id.regist_text);
        awaitToast("注册成功");
        assertTrue(r.isFinishing());
        // The result is compared with "-1", the default PrefUtils gives elsewhere in the app when
        // no userId is saved.
        assertNotEquals("-1", logIn(mobile));
        assertEquals("新人", PrefUtils.getString("nickName", "", app()));
    }

    @Test
    public void registerRefusesBadForms() {
        RegistActivity r = regist();
        int[] ids = {R.id.activity_regist_phone_edt, R.id.activity_regist_pass_edt, R.id.activity_regist_name_edt};
        String ok = newMobile();
        form(r, ids, new String[] {"", "123456", "a"}, R.id.regist_text, "请输入手机号");
        // Eleven digits starting with 1, but the second digit 2 falls outside 3 to 9.
        form(r, ids, new String[] {"12345678901", "123456", "a"}, R.id.regist_text, "手机格式不正确");
        form(r, ids, new String[] {ok, "", "a"}, R.id.regist_text, "请输入密码");
        // Five characters, one short of the six required.
        form(r, ids, new String[] {ok, "12345", "a"}, R.id.regist_text, "密码不能少于6位");
        // A blank name is expected to be refused like an empty one.
        form(r, ids, new String[] {ok, "123456", " "}, R.id.regist_text, "请输入用户名");
        // A fresh screen, since the earlier forms left their text in the fields; register returns
        // a number that already has an account.
        r = regist();
        type(r, ids[0], register("旧号"));
        type(r, ids[1], "123456");
        type(r, ids[2], "b");
        click(r, R.id.regist_text);
        awaitToast("注册失败！请重试");
        assertFalse(r.isFinishing());// a refused form stays open to be sent again
    }

    @Test
    public void logInWithPhone() {
        String mobile = register("老球迷");
        String uid = idOf(mobile);
        // Puts the user in fan group 3, which the later checks expect as the saved group name and
        // inside MyQmhJson.
        join(uid, 3);
        LoginActivity a = login();
        type(a, R.id.ET_phone, mobile);
        // A wrong password is tried first; the screen must stay open so the correct one can be
        // typed.
        type(a, R.id.ET_userPass, "654321");
        click(a, R.id.TV_login);
        awaitToast("密码错误");
        assertFalse(a.isFinishing());

        type(a, R.id.ET_userPass, "123456");
        click(a, R.id.TV_login);
        // await polls until the condition holds, since login completes asynchronously.
        await("log-in", a::isFinishing);
        assertEquals(uid, PrefUtils.getString("userId", "-1", app()));
        assertEquals("老球迷", PrefUtils.getString("nickName", "", app()));
        assertEquals("广州球迷会", PrefUtils.getString("GroupName", "", app()));
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The fan group list arrives after the main screen starts, so it is polled rather than
        // asserted at once.
        await("my fan groups", () -> PrefUtils.getString("MyQmhJson", "", app()).contains("\"fansGroupId\":3"));
        // SDKCoreHelper broadcasts the connect result with the code in the "error" extra; 200
        // means the IM login succeeded.
        await("IM connect", () -> shadowOf(app()).getBroadcastIntents().stream().anyMatch(i ->
                SDKCoreHelper.ACTION_SDK_CONNECT.equals(i.getAction()) && i.getIntExtra("error", 0) == 200));
        logInNewUser("无会");// an account with no fan group keeps no group name
        assertEquals("", PrefUtils.getString("GroupName", "", app()));
    }

    @Test
    public void logInRefusesBadForms() {
        LoginActivity a = login();
        int[] ids = {R.id.ET_phone, R.id.ET_userPass};
        String ok = newMobile();
        form(a, ids, new String[] {"", "123456"}, R.id.TV_login, "请输入手机号");
        // Ten digits, one short of a mobile number.
        form(a, ids, new String[] {"1381234567", "123456"}, R.id.TV_login, "手机格式不正确");
        form(a, ids, new String[] {ok, ""}, R.id.TV_login, "请输入密码");
        form(a, ids, new String[] {ok, "12345"}, R.id.TV_login, "密码不能少于6位");
    }

    @Test
    public void logInWithQq() {
        // The "qq" prefix on a fresh number gives a QQ id that no earlier run has used.
        String qqId = "qq" + newMobile();
        System.setProperty("qiuba.qq.id", qqId);
        System.setProperty("qiuba.qq.name", "企鹅");
        System.setProperty("qiuba.qq.icon", server() + "files/gen/qq.png");
        // Volley thread count before the test, handed to awaitQueuesStopped at the end.
        long queues = volleyThreads();
        LoginActivity a = login();
        click(a, R.id.activity_user_login_linear_qq);
        await("QQ log-in", a::isFinishing);
        assertEquals("企鹅", PrefUtils.getString("nickName", "", app()));
        assertEquals(qqId, PrefUtils.getString("userName", "", app()));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The avatar is fetched in the background, so the saved path is polled until non-empty.
        await("avatar kept", () -> !PrefUtils.getString("ImgNamePath", "", app()).isEmpty());
        awaitQueuesStopped(queues);
    }

    @Test
    public void logInWithWeChat() {
        LoginActivity a = login();
        click(a, R.id.activity_user_login_linear_weixin);
        // In the test environment WeChat is not installed, so the login screen shows a toast,
        // stays open and starts nothing.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
