/*
 * Runs MainActivity under Robolectric against the StubServer that setUp gets from
 * Screens.server(), and tearDown calls Screens.close() after every test. Each test builds the
 * activity through Screens.build, either with a launcher intent or plainly, and waits for
 * server-provided text before it checks which bottom button is selected. The red-dot test edits
 * the server's user list between pause and resume cycles, so the activity fetches the changed
 * state again.
 */
package com.pelrevia.yeniu.activity.fragment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.utils.UtilsUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: MainActivity from the manifest's application, its five tabs with the server's data. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept as a field so a test can change the server's state, here its users list, while the
     * activity is running.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.server();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    /**
     * Builds the activity with the same MAIN/LAUNCHER intent the manifest answers to; setup()
     * takes it through create, start and resume before returning it.
     */
    private MainActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Screens.build(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void opensOnFoundAndMovesBetweenTheFiveTabs() {
        MainActivity main = start();
        // On launch the bt_niugu tab is the selected one, and its count text shows that its data
        // has arrived.
        Screens.waitForText(main, "共找到暴涨牛股1268次");
        assertTrue(main.findViewById(R.id.bt_niugu).isSelected());

        main.findViewById(R.id.bt_selection).performClick();
        Screens.waitForText(main, "10422.60");
        assertTrue(Screens.texts(main).contains("上证指数"));
        // After the switch the found tab's text must be gone, which shows the new tab replaced the
        // old one rather than stacking on top of it.
        assertFalse(Screens.texts(main).contains("共找到暴涨牛股"));

        main.findViewById(R.id.bt_zixun).performClick();
        Screens.waitForText(main, "三大指数早盘集体高开，新能源板块走强");

        main.findViewById(R.id.bt_action).performClick();
        Screens.waitForText(main, "野牛模拟炒股大赛");

        main.findViewById(R.id.bt_my).performClick();
        Screens.waitForText(main, "登录");
        assertTrue(main.findViewById(R.id.bt_my).isSelected());
        assertFalse(main.findViewById(R.id.bt_selection).isSelected());
    }

    @Test
    public void currentExtraOfANewIntentSelectsThatTab() {
        // The activity is set up first and receives the "current" extra later through newIntent,
        // so the tab must change on a running screen; the value 3 lands on bt_action.
        ActivityController<MainActivity> controller = Screens.build(MainActivity.class).setup();
        controller.newIntent(new Intent().putExtra("current", 3));
        Screens.waitForText(controller.get(), "野牛模拟炒股大赛");
        assertTrue(controller.get().findViewById(R.id.bt_action).isSelected());
        assertFalse(controller.get().findViewById(R.id.bt_niugu).isSelected());
    }

    @Test
    public void redDotShowsWhenTheServerSaysALoggedInUserHasNews() {
        Screens.login(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Screens.build(MainActivity.class).setup();
        final View dot = controller.get().findViewById(R.id.iv_icon);
        // The push registration saves the device token; the red-point request goes out from the next onResume.
        Screens.waitFor(() -> !UtilsUser.getUser().getDeviceToken(controller.get()).isEmpty());
        // pause().resume() runs onResume again, which is where the red-point request is sent.
        controller.pause().resume();
        Screens.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Setting msgCount to 0 on the first user in the server's list makes the next answer
        // report no news, so the next resume must hide the dot again.
        server.list("users").getJSONObject(0).put("msgCount", 0);
        controller.pause().resume();
        Screens.waitFor(() -> dot.getVisibility() == View.GONE);
        assertEquals(View.GONE, dot.getVisibility());
    }
}
