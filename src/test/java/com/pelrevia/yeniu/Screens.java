package com.pelrevia.yeniu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.found.activity.PublishActivity;
import com.pelrevia.yeniu.found.activity.SearchHaveDataView;
import com.pelrevia.yeniu.http.HttpRequest;
import com.pelrevia.yeniu.my.activity.MySacticsActivity;
import com.pelrevia.yeniu.my.activity.SettingCeLueNameActivity;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.service.StockService;
import com.pelrevia.yeniu.utils.MD5;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsFile;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.pelrevia.yeniu.utils.UtilsUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the stand-in server, the screens a test opens and ends, the main looper, a logged-in user, and what a
 * screen shows. Each test calls server() first and close() last (in its @After).
 */
public final class Screens {

    /** The activities the running test opened. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    /** The services the system runs for the app. */
    private static final List<ServiceController<?>> SERVICES = new ArrayList<>();
    /** The app's HTTP requests sent and not yet answered. */
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private Screens() {
    }

    /**
     * The stand-in server (started once, yeniu.server pointed at it), its state seeded afresh; the app's classes as a
     * new process has them (Robolectric keeps them from the test before).
     */
    public static StubServer server() {
        StubServer server = StubServer.get();
        server.reset();
        freshApp();
        count(UtilsHttpRequest.getAsyncHttpClient());
        count(HttpRequest.getAsyncHttpClient());
        devicePart();
        return server;
    }

    /**
     * What the device does for the app: its files folder where UtilsFile.pathData names it, and the system's sticky
     * connectivity broadcast, whose receiver starts StockService; the system runs that service, which downloads the
     * day's stock table.
     */
    private static void devicePart() {
        Application app = RuntimeEnvironment.getApplication();
        UtilsFile.pathData = app.getFilesDir() + "/";
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            SERVICES.add(Robolectric.buildService(StockService.class, service).create().startCommand(0, 1));
        }
        waitFor(() -> Utils.getTimeDaily().equals(UtilsSharedPreferences.getStringValue("stock_code", app, "date")));
    }

    /** Builds an activity as the system starts it; close() ends it after the test. */
    public static <T extends Activity> ActivityController<T> build(Class<T> type) {
        return build(type, null);
    }

    public static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        OPENED.add(controller);
        return controller;
    }

    /**
     * Ends what the test started: its activities (which stops their timers), then waits for the requests still under
     * way, so that none of them reaches the server or the main looper of the next test.
     */
    public static void close() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).close();
        }
        OPENED.clear();
        for (ServiceController<?> service : SERVICES) {
            service.destroy();
        }
        SERVICES.clear();
        long end = System.currentTimeMillis() + 10000;
        while (REQUESTS.get() > 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(REQUESTS.get() + " requests still unanswered after the test");
            }
            sleep();
        }
    }

    /** Runs the main looper until every request the app sent was answered and its answer handled. */
    public static void settle() {
        waitFor(() -> REQUESTS.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Counts the requests of an app's HTTP client, each from when it is sent until it was answered, and runs them one at
     * a time: loopj 1.4.6 shares one HttpContext among a client's requests, so that two at once may read each other's
     * connection ("Connection has been shut down"). The stand-in server answers one at a time anyway.
     */
    private static void count(AsyncHttpClient client) {
        if (client.getThreadPool() instanceof Counting) {
            return;
        }
        client.setThreadPool(new Counting());
    }

    private static final class Counting extends ThreadPoolExecutor {
        Counting() {
            super(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            allowCoreThreadTimeOut(true);
        }

        @Override
        public void execute(Runnable request) {
            REQUESTS.incrementAndGet();
            super.execute(() -> {
                try {
                    request.run();
                } finally {
                    REQUESTS.decrementAndGet();
                }
            });
        }
    }

    /** What a new process of the app starts with, in the static fields that its screens change. */
    private static void freshApp() {
        MyApplication.setStockstatus(false);
        SearchHaveDataView.list.clear();
        PublishActivity.list.clear();
        MySacticsActivity.activities.clear();
        SettingCeLueNameActivity.isScess = 0;
        freshDatabase();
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

    /**
     * Runs the main looper until the condition holds, for the given time at the most; fails with what the last opened
     * screen shows when it never holds.
     */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not so after " + millis + " ms; the screen shows:\n"
                        + (OPENED.isEmpty() ? "" : texts(OPENED.get(OPENED.size() - 1).get())));
            }
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper for this long: for what must not happen meanwhile. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end, millis + 1000);
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the activity shows this text. */
    public static void waitForText(Activity activity, String text) {
        try {
            waitFor(() -> texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; the screen shows:\n" + texts(activity));
        }
    }

    /** Pulls a pull-to-refresh view down with a finger and lets go. */
    public static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 800; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, 10 + y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 810, 0));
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

    /** The shown TextView whose text is exactly this, or null. */
    public static TextView shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), TextView.class, text);
    }

    /**
     * The first shown view of this class under a view (the view too) whose text is exactly this, any text when it is
     * null; or null.
     */
    public static <T extends View> T shown(View view, Class<T> type, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view) && (text == null || view instanceof TextView && text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shown(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
