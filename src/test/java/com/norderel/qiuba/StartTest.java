package com.norderel.qiuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norderel.qiuba.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Start: Android creates the Application class and the launcher; prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsLogInScreen() {
        System.out.println("backend replacement at " + TestSupport.server());
        assertTrue(TestSupport.app() instanceof QiubaApplication);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        collect(login.getWindow().getDecorView(), texts);
        System.out.println("LoginActivity shows: " + texts);
        assertTrue(texts.contains("登录"));
        assertEquals(View.GONE, login.findViewById(R.id.login_cancel).getVisibility());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
