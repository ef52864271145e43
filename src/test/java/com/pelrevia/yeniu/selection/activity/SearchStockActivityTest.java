/*
 * Tests the stock search screen, which finds stocks in the local stock table as the user types on
 * the app's own keyboard view. `press()` finds each key by its first code and sends a down and an
 * up touch at the key's centre. `row()` and `names()` then read the rows that are shown. The tests
 * cover adding to the watchlist, searching by code and keeping history, adding a stock already in
 * the list, refusing an index, adding while logged out, and an empty stock table. An add is
 * checked in both places it lands: the stub server's user `stocks` array and the local database's
 * add flag.
 */
package com.pelrevia.yeniu.selection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.activity.fragment.activity.MainActivity;
import com.pelrevia.yeniu.bean.StockCodeBean;
import com.pelrevia.yeniu.bean.StockCodeHistoryBean;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Adding a stock to my list: search the local stock table with the app's keyboard, history, add. */
@RunWith(RobolectricTestRunner.class)
public class SearchStockActivityTest {

    private StubServer server;
    /**
     * The application is used for logging in, database access, preferences, and catching
     * activities it starts.
     */
    private Application app;

    @Before
    public void setUp() {
        server = Screens.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    /**
     * Kept as a field so a test can pause and resume the same activity after `open()`.
     */
    private ActivityController<SearchStockActivity> controller;

    private SearchStockActivity open() {
        // `setup()` takes the activity through create, start and resume, so its keyboard and lists
        // are ready for taps.
        controller = Screens.build(SearchStockActivity.class).setup();
        return controller.get();
    }

    /** Taps keys of the app's own keyboard, by their key codes. */
    private static void press(SearchStockActivity activity, int... codes) {
        KeyboardView keyboard = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        for (int code : codes) {
            Keyboard.Key key = null;
            // Every key is checked, so the last key whose first code matches wins; if none
            // matches, `key` stays null and the next line throws.
            for (Keyboard.Key k : keyboard.getKeyboard().getKeys()) {
                if (k.codes[0] == code) {
                    key = k;
                }
            }
            // Finds the key's centre in the view's coordinates: for example, a left padding of 4
            // and a key at x 40 with width 80 give 4 + 40 + 40 = 84.
            float x = keyboard.getPaddingLeft() + key.x + key.width / 2f;
            float y = keyboard.getPaddingTop() + key.y + key.height / 2f;
            long now = SystemClock.uptimeMillis();
            // Both events share the down time, and the up comes 50 ms after the down, so the view
            // sees one short tap.
            keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            // The always-true condition is handed to `waitFor` after every tap, so the activity
            // gets a turn before the next key is pressed.
            Screens.waitFor(() -> true);
        }
    }

    /** The shown row of a list that has this text. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Assumes every shown child has a `tv_stock_name` view; a child without one would fail
            // here, not at the assertion below.
            if (text.equals(((TextView) row.findViewById(R.id.tv_stock_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Every name is followed by a comma, so one row gives "name," and an empty list gives the
     * empty string.
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_stock_name)).getText()).append(',');
        }
        return names.toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void typeInitialsAddTheStockAndSeeItOnTheWatchlist() {
        Screens.login(app);
        SearchStockActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.keyboard_view).getVisibility());
        // The first code is a key that adds no text, since the field afterwards holds only "gz".
        press(activity, -2, 'g', 'z');
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals("gz", ((TextView) activity.findViewById(R.id.et_search)).getText().toString());
        // Exactly one stock matches these initials.
        assertEquals("贵州茅台,", names(list));

        row(list, "贵州茅台").findViewById(R.id.iv_add).performClick();
        // The add is checked on the server first, then in the local table, where the add flag
        // turns 1.
        Screens.waitFor(() -> server.list("users").getJSONObject(0).getJSONArray("stocks").contains("sh600519"));
        assertTrue(server.list("users").getJSONObject(0).getJSONArray("stocks").contains("sh600519"));
        Screens.waitFor(() -> ((StockCodeBean) DBOpera.getInstance(app).queryFirst(StockCodeBean.class, "sh600519")).getIsAdd() == 1);
        assertEquals(1, ((StockCodeBean) DBOpera.getInstance(app).queryFirst(StockCodeBean.class, "sh600519")).getIsAdd());

        // A fresh main screen on its selection tab must list the stock, showing its code without
        // the market prefix.
        ActivityController<MainActivity> main = Screens.build(MainActivity.class).setup();
        main.get().findViewById(R.id.bt_selection).performClick();
        Screens.waitForText(main.get(), "贵州茅台");
        assertTrue(Screens.texts(main.get()).contains("600519"));
        // Destroys the extra main screen so it does not outlive the test.
        main.pause().stop().destroy();
    }

    @Test
    public void digitKeysSearchByCodeAndTheHistoryKeepsWhatWasOpened() {
        SearchStockActivity activity = open();
        // The key with code 600 adds the three characters "600", and '0' then makes "6000".
        press(activity, 600, '0');
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals("6000", ((TextView) activity.findViewById(R.id.et_search)).getText().toString());
        assertEquals("浦发银行,", names(list));

        // A click on the list item, not on its add icon, opens the detail page with the stock's
        // code as an extra.
        list.performItemClick(row(list, "浦发银行"), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleStockDetailsFragmentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("sh600000", detail.getStringExtra("stockCode"));
        // `queryAllData` gives null while the history table has no rows, so a non-null result
        // means the visit was saved.
        Screens.waitFor(() -> DBOpera.getInstance(app).queryAllData(StockCodeHistoryBean.class) != null);

        // After the -6 key and a pause and resume, the history list is shown instead of the
        // results.
        press(activity, -6);
        controller.pause().resume();
        Screens.waitFor(() -> true);
        ListView history = (ListView) activity.findViewById(R.id.list_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("浦发银行,", names(history));

        activity.findViewById(R.id.btn_clear).performClick();
        // Clearing empties the adapter at once and leaves the history table with no rows.
        assertEquals(0, history.getAdapter().getCount());
        assertNull(DBOpera.getInstance(app).queryAllData(StockCodeHistoryBean.class));
    }

    @Test
    public void addingAStockAlreadyInTheListShowsTheServersMessage() {
        Screens.login(app);
        SearchStockActivity activity = open();
        press(activity, -2, 'p', 'a');
        ListView list = (ListView) activity.findViewById(R.id.list);
        row(list, "平安银行").findViewById(R.id.iv_add).performClick();
        // Waits for any toast, because this refusal comes from the server's answer.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该股票已在自选股中", ShadowToast.getTextOfLatestToast());
        // The user's server list keeps its two stocks, and the local flag for the stock stays 1.
        assertEquals(2, server.list("users").getJSONObject(0).getJSONArray("stocks").size());
        assertEquals(1, ((StockCodeBean) DBOpera.getInstance(app).queryFirst(StockCodeBean.class, "sz000001")).getIsAdd());
    }

    @Test
    public void anIndexIsRefusedAndALoggedOutAddAsksForALogin() {
        Screens.login(app);
        SearchStockActivity activity = open();
        press(activity, -2, 's', 'z', 'z', 's');
        ListView list = (ListView) activity.findViewById(R.id.list);
        row(list, "上证指数").findViewById(R.id.iv_add).performClick();
        // Checked with no wait, so the index is refused on the device without waiting for an
        // answer.
        assertEquals("指数不能加入自选", ShadowToast.getTextOfLatestToast());
        assertFalse(server.list("users").getJSONObject(0).getJSONArray("stocks").contains("sh000001"));

        // Clearing the "user" preferences logs the application out while the screen stays open.
        app.getSharedPreferences("user", 0).edit().clear().commit();
        press(activity, -6, 'c', 'y');
        row(list, "创业板指").findViewById(R.id.iv_add).performClick();
        // The login screen is read from the application's shadow, which records the start.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typingBeforeTheStockTableIsThereShowsNoResults() {
        // Dropping the table before the screen opens gives a search with no stock data behind it.
        DBOpera.getInstance(app).deleteTable(StockCodeBean.class);
        SearchStockActivity activity = open();
        press(activity, 600);
        // The key press still runs the search, and it ends with an empty adapter.
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }
}
