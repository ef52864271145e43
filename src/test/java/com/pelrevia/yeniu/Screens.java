package com.pelrevia.yeniu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.utils.MD5;
import com.pelrevia.yeniu.utils.UtilsUser;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Test helper: the stand-in server, the main looper, a logged-in user, and what a screen shows. */
public final class Screens {

    private Screens() {
    }

    /** The stand-in server (started once, yeniu.server pointed at it), its state seeded afresh. */
    public static StubServer server() {
        StubServer server = StubServer.get();
        server.reset();
        freshDatabase();
        return server;
    }

    /** DBOpera keeps the database of the test before in its singleton; each test's app gets its own. */
    private static void freshDatabase() {
        try {
            Field instance = DBOpera.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (the server's answer arrived), for 10 s at the most. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    /** Runs the main looper until the condition holds, for the given time at the most. */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the activity shows this text. */
    public static void waitForText(Activity activity, String text) {
        waitFor(() -> texts(activity).contains(text));
    }

    /** Stores the seeded user's login the way LoginActivity does after a phone login. */
    public static void login(Context context) {
        UtilsUser user = UtilsUser.getUser();
        String password = MD5.getinstance().getMD5ofStr("123456").toUpperCase();
        user.setUserName("13800000000", context);
        user.setPassword(password, context);
        user.setToken(MD5.getinstance().getMD5ofStr("13800000000" + password), context);
        user.setMethod("phone", context);
        user.setUserId("10001", context);
    }

    /** The texts of the shown TextViews (buttons and edit fields too), one a line. */
    public static String texts(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
