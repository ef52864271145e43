/*
 * Tests the found tab, which MainActivity shows at start. The first test checks the totals loaded
 * from the stub server's "findFirst" object, the ticker's label and four digit switchers, and a
 * pull-down refresh after the test changes findCount. The second test seeds equal counts and
 * reaches the private listAdvert field and setSwitchText method by reflection. The third clicks
 * each of the five entries and checks the screen each one starts.
 */
package com.pelrevia.yeniu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.activity.fragment.activity.MainActivity;
import com.pelrevia.yeniu.found.activity.FilterActivity;
import com.pelrevia.yeniu.found.activity.GenJinNangActivity;
import com.pelrevia.yeniu.found.activity.NiuGuActivity;
import com.pelrevia.yeniu.found.activity.PerViewPoint;
import com.pelrevia.yeniu.found.activity.SearchActivity;
import com.pelrevia.yeniu.server.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 发现 tab, the start tab: the found page's numbers from the server, its ticker and its five entries. */
@RunWith(RobolectricTestRunner.class)
public class FoundLableFragmentTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.server();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void startTabShowsTheFoundNumbersWithTheTickerAndRefreshesOnPullDown() {
        MainActivity main = Screens.build(MainActivity.class).setup().get();
        Screens.waitForText(main, "共找到暴涨牛股1268次");
        assertTrue(Screens.texts(main).contains("本周最佳收益率37.52%"));
        // The 3-second ticker shows a label with its own count once the data came.
        Screens.waitFor(() -> !text(main, R.id.tv_content).isEmpty());
        // Whichever label is shown decides which server key the four digits must match.
        assertEquals(count(server, text(main, R.id.tv_content)), digits(main));
        // A pull-down asks the server again.
        server.state.getJSONObject("findFirst").put("findCount", "1300");
        Screens.pull(main.findViewById(R.id.layout_sv));
        Screens.waitForText(main, "共找到暴涨牛股1300次");
    }

    @Test
    public void equalCountsStayEachUnderItsOwnLabel() throws Exception {
        JSONObject first = server.state.getJSONObject("findFirst");
        // Three counts equal at 0 and a different share count make sure equal values don't
        // collapse onto one label.
        first.put("twentyCount", "0");
        first.put("ztCount", "0");
        first.put("shareCount", "7");
        first.put("fiftyCount", "0");
        MainActivity main = Screens.build(MainActivity.class).setup().get();
        Screens.waitForText(main, "共找到暴涨牛股1268次");
        Fragment found = foundTab(main);
        Field counts = FoundLableFragment.class.getDeclaredField("listAdvert");
        counts.setAccessible(true);
        // Each label (20%, 涨停, 分享, 50%) keeps its own count, equal or not.
        assertEquals(Arrays.asList("0", "0", "7", "0", "1268"), counts.get(found));
        // The ticker goes round all four labels without running out of counts.
        Method next = FoundLableFragment.class.getDeclaredMethod("setSwitchText");
        next.setAccessible(true);
        // Five calls go once past the four labels, so the ticker wraps round; the test passes if
        // none throws.
        for (int i = 0; i < 5; i++) {
            next.invoke(found);
        }
    }

    @Test
    public void theFiveEntriesOpenTheirScreens() {
        MainActivity main = Screens.build(MainActivity.class).setup().get();
        // The ids and screens arrays are parallel, so index i pairs an entry with the screen it
        // should open.
        int[] ids = {R.id.layout_search, R.id.layout_zhao_niu_gu, R.id.layot_gen_jin_nang, R.id.layout_liang_hua_xuan_gu,
                R.id.layot_mei_ri_shi_dian};
        Class<?>[] screens = {SearchActivity.class, NiuGuActivity.class, GenJinNangActivity.class, FilterActivity.class,
                PerViewPoint.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each pass of the loop sees
            // only its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The count the server holds for a ticker label, as the ticker writes it (4 digits). */
    private static String count(StubServer server, String label) {
        String[] labels = {"只锦囊累计涨幅超过20%", "只锦囊股票涨停", "人分享了他们找到的牛股", "只锦囊累计涨幅超过50%"};
        String[] keys = {"twentyCount", "ztCount", "shareCount", "fiftyCount"};
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(label)) {
                return String.format("%4s", server.state.getJSONObject("findFirst").getString(keys[i])).replace(' ', '0');
            }
        }
        throw new AssertionError("no label " + label);
    }

    private static String digits(Activity activity) {
        // The four switchers each show one digit, so joining them in order gives the four-digit
        // count.
        return text(activity, R.id.tv_one) + text(activity, R.id.tv_two) + text(activity, R.id.tv_three) + text(activity, R.id.tv_four);
    }

    private static String text(Activity activity, int id) {
        // A switcher that has never been set has no current view, and that reads as "".
        TextView shown = (TextView) ((TextSwitcher) activity.findViewById(id)).getCurrentView();
        return shown == null ? "" : shown.getText().toString();
    }

    private static Fragment foundTab(MainActivity main) throws Exception {
        Field fragments = MainActivity.class.getDeclaredField("fragments");
        fragments.setAccessible(true);
        // Index 2 of MainActivity's fragments array is taken to be the found tab.
        return ((Fragment[]) fragments.get(main))[2];
    }
}
