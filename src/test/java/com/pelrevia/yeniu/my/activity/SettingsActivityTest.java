/*
 * Exercises the settings screen and the screens it opens, with the stub server running but no
 * login. Each test builds a fresh settings screen and checks one feature through what it writes or
 * shows. These are push state in preferences and the push service, the cache size and its
 * clearing, the update-check toasts, the about page URL and body, and the refresh rates saved by
 * the rate screen and read back by Settings.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageStats;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelrevia.yeniu.MyApplication;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.utils.UtilsACache;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings: push on/off, the update check, about us; and the market refresh rate screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        // Only the server is started; none of these tests needs a logged-in user.
        Screens.server();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void pushTurnsOffAndOnThroughThePushService() {
        SettingsActivity settings = Screens.build(SettingsActivity.class).setup().get();
        ToggleButton toggle = settings.findViewById(R.id.tg_btn);
        // Push starts on, so the first tap turns it off; the stored flag is read with default
        // true, so an absent key would also fail the check.
        assertTrue(toggle.isChecked());
        settings.findViewById(R.id.r_layout2).performClick();
        assertFalse(toggle.isChecked());
        assertFalse(UtilsSharedPreferences.getBooleanValue("message_push", settings, "push", true));
        assertFalse(PushAgent.getInstance(settings).isEnabled());
        settings.findViewById(R.id.r_layout2).performClick();
        // Re-enabling push completes asynchronously, so the test waits before asserting.
        Screens.waitFor(() -> PushAgent.getInstance(settings).isEnabled());
        assertTrue(toggle.isChecked());
        assertTrue(PushAgent.getInstance(settings).isEnabled());
    }

    @Test
    public void clearingTheCacheSaysHowMuchAndEmptiesIt() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        PackageStats stats = new PackageStats(app.getPackageName());
        // The package reports 2 * 1024 * 1024 bytes of cache, and the screen is expected to show
        // 2.00MB, so the size is shown in 1024-based units.
        stats.cacheSize = 2 * 1024 * 1024;
        shadowOf(app.getPackageManager()).addPackage(app.getPackageManager().getPackageInfo(app.getPackageName(), 0), stats);
        // A cache entry with a 60000 lifetime that clearing must remove.
        UtilsACache.get(app).put("k", "cached answer", 60000);
        SettingsActivity settings = Screens.build(SettingsActivity.class).setup().get();
        TextView status = settings.findViewById(R.id.tv_clear_status);
        Screens.waitFor(() -> "2.00MB".equals(status.getText().toString()));
        assertEquals("2.00MB", status.getText().toString());

        settings.findViewById(R.id.r_layout3).performClick();
        assertEquals("共清除2.00MB缓存", ShadowToast.getTextOfLatestToast());
        // The toast reports the size at once, while the status text changes later, hence the wait.
        Screens.waitFor(() -> "已清理".equals(status.getText().toString()));
        assertEquals("已清理", status.getText().toString());
        assertEquals(null, UtilsACache.get(app).getAsString("k"));
    }

    @Test
    public void updateCheckSaysThisIsTheNewestVersion() {
        SettingsActivity settings = Screens.build(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_release_update).performClick();
        assertEquals("正在检查新版本…", ShadowToast.getTextOfLatestToast());
        Screens.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsLoadsTheServersAboutPage() throws Exception {
        SettingsActivity settings = Screens.build(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_about_we).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AboutUs about = Screens.build(AboutUs.class, intent).setup().get();
        assertTrue(Screens.texts(about).contains("关于我们"));
        // The WebView must load the stub server's about page; that URL is then fetched directly to
        // check the server serves the page.
        String url = shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(StubServer.get().url() + "/aft/aboutme.html", url);
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the scanner return the whole stream as one token.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("关于野牛"));
        }
    }

    @Test
    public void refreshRateIsKeptAndShownInSettings() {
        SettingsActivity settings = Screens.build(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.r_layout1).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        MarketRefreshRateActivity rate = Screens.build(MarketRefreshRateActivity.class, intent).setup().get();
        rate.findViewById(R.id.rb_number_thirty).performClick();
        rate.findViewById(R.id.rb_wifi_no_refresh).performClick();
        // Thirty seconds is stored as 30 under phone_rate; the no-refresh choice on wifi is stored
        // as -1.
        assertEquals(30, UtilsSharedPreferences.getIntValue("phone_refresh", rate, "phone_rate"));
        assertEquals(-1, UtilsSharedPreferences.getIntValue("wifi_refresh", rate, "wifi_rate"));

        // A fresh rate screen restores both radio selections from preferences.
        MarketRefreshRateActivity again = Screens.build(MarketRefreshRateActivity.class).setup().get();
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rb_number_thirty)).isChecked());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rb_wifi_no_refresh)).isChecked());
        // on a mobile network Settings shows the mobile rate
        MyApplication.setIsNetType(0);
        try {
            SettingsActivity shown = Screens.build(SettingsActivity.class).setup().get();
            assertEquals("30秒", ((TextView) shown.findViewById(R.id.tv_refresh_status)).getText().toString());
        } finally {
            // Net type is application-wide state, so it is reset to -1 in finally, whether or not
            // the assertion passes.
            MyApplication.setIsNetType(-1);
        }
    }
}
