/*
 * Tests the 我的 tab in MainActivity, reached by bt_my in openMyTab(), both logged out and logged in
 * through Screens.login. Logged out, the tab shows the login prompt, its message item leads to
 * LoginActivity and 设置 opens SettingsActivity. Logged in, it shows the profile summary from the
 * stub server. After logging out from SettingsActivity and switching tabs, the login prompt
 * returns and the unread count clears.
 */
package com.pelrevia.yeniu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.activity.fragment.activity.MainActivity;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.my.activity.SettingsActivity;
import com.pelrevia.yeniu.utils.UtilsUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tab 4 我的: the login prompt when logged out, the profile summary from the server when logged in. */
@RunWith(RobolectricTestRunner.class)
public class MyLableFragmentTest {

    @Before
    public void setUp() {
        Screens.server();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    private MainActivity openMyTab() {
        MainActivity main = Screens.build(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_my).performClick();
        // The login view exists only once the tab's layout is in place, so the tests wait for it
        // before reading anything.
        Screens.waitFor(() -> main.findViewById(R.id.login) != null);
        return main;
    }

    @Test
    public void loggedOutTheTabAsksToLogInAndItsItemsLeadToLogin() {
        MainActivity main = openMyTab();
        assertTrue(Screens.texts(main).contains("登录/注册"));
        // Logged out, the user_info block is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.user_info).getVisibility());

        main.findViewById(R.id.message).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // 设置 opens without a login
        main.findViewById(R.id.setting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInTheTabShowsTheProfileSummaryFromTheServer() {
        Screens.login(RuntimeEnvironment.getApplication());
        MainActivity main = openMyTab();
        Screens.waitForText(main, "野牛老王");
        String texts = Screens.texts(main);
        assertTrue(texts, texts.contains("简介:价值投资，长期持有"));
        // Each stat reads as the number, a newline, then its label, as Screens.texts joins them.
        assertTrue(texts, texts.contains("12\n粉丝"));
        assertTrue(texts, texts.contains("260\n智慧点"));
        // The unread count 1 follows the 消息中心 label.
        assertTrue(texts, texts.contains("消息中心\n1\n"));
        assertEquals(View.GONE, main.findViewById(R.id.login).getVisibility());
    }

    @Test
    public void afterLogoutFromSettingsTheTabAsksToLogInAgain() {
        Screens.login(RuntimeEnvironment.getApplication());
        MainActivity main = openMyTab();
        Screens.waitForText(main, "野牛老王");
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_msg)).getText().toString());
        // SettingsActivity is built on its own rather than started from the tab. Logging out
        // finishes it and clears the stored token and password to empty strings.
        SettingsActivity settings = Screens.build(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_exit_login).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("", UtilsUser.getUser().getToken(settings));
        assertEquals("", UtilsUser.getUser().getPassword(settings));

        // Switching to another tab and back makes the 我的 tab show again, now in its logged-out
        // state.
        main.findViewById(R.id.bt_selection).performClick();
        main.findViewById(R.id.bt_my).performClick();
        Screens.waitFor(() -> main.findViewById(R.id.login).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_info).getVisibility());
        // The unread badge is cleared along with the profile.
        assertEquals("", ((TextView) main.findViewById(R.id.tv_msg)).getText().toString());
    }
}
