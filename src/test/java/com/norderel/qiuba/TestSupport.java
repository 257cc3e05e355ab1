package com.norderel.qiuba;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norderel.backend.BackendServer;
import com.norderel.qiuba.activity.LoginActivity;
import com.norderel.qiuba.utils.PrefUtils;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** Starts one backend replacement per JVM, points the app at it, and waits for network answers. */
public final class TestSupport {

    private static final AtomicInteger SEQ = new AtomicInteger();

    private TestSupport() {
    }

    /** Points Constants.SERVER_URL at a local backend replacement; call before the app's code runs. */
    public static synchronized String server() {
        String url = System.getProperty("qiuba.server");
        if (url == null) {
            url = "http://127.0.0.1:" + BackendServer.start(0).port() + "/api/";
            System.setProperty("qiuba.server", url);
        }
        return url;
    }

    /** A mobile number no other test has used in this JVM. */
    public static String newMobile() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100000000L);
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void await(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Live Volley dispatcher threads: each started request queue keeps its own until it is stopped. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    /** Waits until the request queues started since volleyThreads() gave before have been stopped. */
    public static void awaitQueuesStopped(long before) {
        await("request queues stopped", () -> volleyThreads() <= before);
    }

    public static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The activity that the given one started last, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The visible texts under v, each followed by |. */
    public static String texts(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** A small picture file. */
    public static File png() throws IOException {
        File f = File.createTempFile("pic", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends one JSON call to the backend replacement, as another user of the app would. */
    public static JSONObject post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
                return new JSONObject(sc.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** Registers a new user with password 123456 on the backend; returns the mobile. */
    public static String register(String nickname) {
        String mobile = newMobile();
        post("account/Register", "{\"mobile\":\"" + mobile + "\",\"password\":\"123456\",\"nickname\":\"" + nickname + "\"}");
        return mobile;
    }

    /** Registers a new user on the backend; returns the id. */
    public static int user(String nickname) {
        return Integer.parseInt(idOf(register(nickname)));
    }

    /** The id of a registered mobile. */
    public static String idOf(String mobile) {
        return post("account/Login", "{\"username\":\"" + mobile + "\",\"password\":\"123456\"}").optString("userId");
    }

    public static void join(Object user, int group) {
        post("fansgroup/Join", "{\"userid\":" + user + ",\"fansgroupid\":" + group + "}");
    }

    /** b asks a to be friends and a accepts. */
    public static void befriend(Object a, Object b) {
        post("Friend/InsertFollowDetail", "{\"userId\":" + b + ",\"followId\":" + a + ",\"content\":\"hi\"}");
        post("Friend/Follow", "{\"userid\":" + a + ",\"followid\":" + b + "}");
    }

    /** Logs a new user in through LoginActivity, as a person would; returns the user's id. */
    public static String logInNewUser(String nickname) {
        return logIn(register(nickname));
    }

    /** Logs in through LoginActivity and waits until the user's fan groups are kept; returns the user's id. */
    public static String logIn(String mobile) {
        server();
        PrefUtils.remove("MyQmhJson", app());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ET_phone, mobile);
        type(login, R.id.ET_userPass, "123456");
        click(login, R.id.TV_login);
        await("log-in of " + mobile, () -> login.isFinishing() && PrefUtils.getString("MyQmhJson", null, app()) != null);
        return PrefUtils.getString("userId", "-1", app());
    }

    /** Sends one multipart call (name, value pairs; a java.io.File value goes as a file) as another user would; returns the answer. */
    public static String form(String path, Object... kv) {
        try {
            String b = "----qiuba" + SEQ.incrementAndGet();
            HttpURLConnection c = (HttpURLConnection) new URL(server() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            try (OutputStream out = c.getOutputStream()) {
                for (int i = 0; i < kv.length; i += 2) {
                    boolean file = kv[i + 1] instanceof java.io.File;
                    out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\""
                            + (file ? "; filename=\"" + ((java.io.File) kv[i + 1]).getName() + "\"" : "") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(file ? java.nio.file.Files.readAllBytes(((java.io.File) kv[i + 1]).toPath()) : String.valueOf(kv[i + 1]).getBytes(StandardCharsets.UTF_8));
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
                out.write(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
                return sc.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** Hands what a finished screen set with setResult to the screen that started it for a result. */
    public static void deliverResult(Activity to, Activity finished) {
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The same with the request code given: Robolectric matches intents without extras, so use this when the finished screen started another of its kind. */
    public static void deliverResult(Activity to, int requestCode, Activity finished) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, to, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, shadowOf(finished).getResultCode()),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(finished).getResultIntent()));
    }

    /** Sends one GET to the backend replacement (path with its query); returns the body. */
    public static String get(String path) {
        try (Scanner sc = new Scanner(new URL(server() + path).openStream(), "UTF-8")) {
            return sc.useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }
}
