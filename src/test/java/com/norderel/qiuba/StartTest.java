/*
 * Checks under Robolectric that the app starts with QiubaApplication and that LoginActivity shows
 * a 登录 text while its cancel view stays gone.
 */
package com.norderel.qiuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norderel.qiuba.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start: Android creates the Application class and the launcher; prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsLogInScreen() {
        // Starts the local backend before any app code runs.
        System.out.println("backend replacement at " + TestSupport.server());
        assertTrue(TestSupport.app() instanceof QiubaApplication);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The leading | lets the first text also match |登录|, because texts() puts | only after
        // each text.
        String texts = "|" + TestSupport.texts(login.getWindow().getDecorView());
        System.out.println("LoginActivity shows: " + texts);
        assertTrue(texts.contains("|登录|"));
        assertEquals(View.GONE, login.findViewById(R.id.login_cancel).getVisibility());
    }
}
