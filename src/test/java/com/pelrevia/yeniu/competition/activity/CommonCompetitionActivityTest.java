/*
 * Opens CommonCompetitionActivity on a campaign page served by the StubServer and checks it
 * without running script. Because Robolectric's WebView only records loads, the page's HTML is
 * fetched separately with read(), and the JsObj bridge is exercised by calling its methods through
 * reflection. setUp finds the WebView and the bridge object registered on it before every test.
 * The shadow activity's queue of started intents shows where each bridge call or link leads.
 */
package com.pelrevia.yeniu.competition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.activity.fragment.activity.MainActivity;
import com.pelrevia.yeniu.my.activity.LoginActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A campaign's web page and the JsObj bridge its JavaScript calls (Robolectric's WebView runs no script). */
@RunWith(RobolectricTestRunner.class)
public class CommonCompetitionActivityTest {

    private String uri;
    private CommonCompetitionActivity activity;
    private WebView web;
    /**
     * The object registered on the WebView under the name "JsObj"; its class is not referenced
     * here, so its methods are reached by name through call().
     */
    private Object bridge;

    @Before
    public void setUp() {
        // Built from the server's base URL, so the test follows whatever address the server
        // listens on.
        uri = Screens.server().url() + "/contest/newyear.html";
        Intent intent = new Intent().putExtra("uri", uri);
        activity = Screens.build(CommonCompetitionActivity.class, intent).setup().get();
        web = (WebView) activity.findViewById(R.id.web);
        bridge = shadowOf(web).getJavascriptInterface("JsObj");
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void theCampaignPageLoadsAndItsBridgeAnswersTheUserId() throws Exception {
        // The WebView must have loaded exactly the "uri" extra it was given.
        assertEquals(uri, shadowOf(web).getLastLoadedUrl());
        // Fetching the same URL over HTTP shows that the server serves the page and that its
        // script refers to JsObj.getUserId().
        String page = read(uri);
        assertTrue(page, page.contains("跨年牛人PK赛") && page.contains("JsObj.getUserId()"));
        assertNotNull(bridge);
        // The login happens after the bridge was created and the call still returns "10001", so
        // the bridge reads the user when it is called.
        Screens.login(activity);
        assertEquals("10001", call("getUserId"));
    }

    @Test
    public void theBridgeMethodsAreVisibleToScriptAndLeadWhereThePageAsks() throws Exception {
        // Each method must carry @JavascriptInterface; on a real WebView from API 17 on, a method
        // without it is hidden from the page's script.
        for (String name : new String[] {"onBack", "getUserId", "toLogin", "toIndexPage"}) {
            assertNotNull(name, bridge.getClass().getMethod(name).getAnnotation(JavascriptInterface.class));
        }
        call("toLogin");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        call("toIndexPage");
        Intent index = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), index.getComponent().getClassName());
        // toIndexPage passes "current" 2 to MainActivity, the same extra MainActivity uses to pick
        // a tab.
        assertEquals(2, index.getIntExtra("current", -1));
        call("onBack");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserNotBesideTheBridge() {
        String rules = Screens.server().url() + "/contest/rules.html";
        // Calling shouldOverrideUrlLoading directly plays a link tap; a URL on the server's own
        // host is loaded in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, rules);
        assertEquals(rules, shadowOf(web).getLastLoadedUrl());

        // A link to another host is not loaded, so the last loaded URL stays the rules page, and
        // an ACTION_VIEW intent carries the link out of the app instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/x.html");
        assertEquals(rules, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/x.html", browser.getDataString());
    }

    /**
     * Invokes a public no-argument method by name; getMethod throws NoSuchMethodException if the
     * bridge lacks it, which fails the test.
     */
    private Object call(String name) throws Exception {
        Method method = bridge.getClass().getMethod(name);
        return method.invoke(bridge);
    }

    /**
     * Copies the stream in 4096-byte chunks until read stops returning a positive count, then
     * decodes all the bytes as UTF-8 in one go, so a multi-byte character split across two chunks
     * still decodes whole.
     */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
