/*
 * Tests the V-certification application form, reached from the profile's top-bar button. open()
 * navigates there and lets the server's answer fill the form first. fill() then types the personal
 * fields, the test picks a company from a dialog, and the top-bar button submits. Outcomes are
 * checked on the server's user record, found by phone 13800000000, and by reopening the form.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.view.TopBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Applying for V certification from My profile's top-bar button. */
@RunWith(RobolectricTestRunner.class)
public class VCertificationTest {

    /**
     * Stub server whose user records show whether the application was stored.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.server();
        Screens.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    /**
     * The next started activity is the intent the profile's top-bar button produced, so
     * VCertification receives whatever extras the profile screen supplies.
     */
    private VCertification open() {
        MyProfileActivity profile = Screens.build(MyProfileActivity.class).setup().get();
        ((TopBarView) profile.findViewById(R.id.top_bar)).btn_right.performClick();
        VCertification v = Screens.build(VCertification.class,
                org.robolectric.Shadows.shadowOf(profile).getNextStartedActivity()).setup().get();
        // the screen fills its fields from the server's answer: type after it came, as a user sees them
        Screens.settle();
        return v;
    }

    /**
     * Types a name, which may be empty, plus fixed ID-card, phone, and certificate values, so the
     * tests differ only in the name.
     */
    private static void fill(VCertification v, String name) {
        ((EditText) v.findViewById(R.id.et_name)).setText(name);
        ((EditText) v.findViewById(R.id.et_card)).setText("310101199001011234");
        ((EditText) v.findViewById(R.id.et_num)).setText("13800000000");
        ((EditText) v.findViewById(R.id.et_certificate)).setText("S0000001");
    }

    @Test
    public void theApplicationWithAChosenCompanyIsKeptByTheServer() {
        VCertification v = open();
        fill(v, "王大牛");
        // The company field opens a dialog whose list loads from the server; two companies are
        // expected before position 1 is picked.
        v.findViewById(R.id.tv_com_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.list);
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
        // Position 1 is expected to be 华东投资顾问, which is the companyName the server must store.
        list.performItemClick(null, 1, 1);
        ((TopBarView) v.findViewById(R.id.top_bar)).btn_right.performClick();
        // The record is the server's live object, so the wait below sees vInfo appear once the
        // asynchronous submit arrives.
        JSONObject user = LoginActivityTest.user(server, "13800000000");
        Screens.waitFor(() -> user.containsKey("vInfo"));
        assertEquals("王大牛", user.getJSONObject("vInfo").getString("name"));
        assertEquals("华东投资顾问", user.getJSONObject("vInfo").getString("companyName"));
        // A complete, accepted application sets isV to "1" on the user record.
        assertEquals("1", user.getString("isV"));

        // A second form opened afterwards must come back filled from the stored application, which
        // includes the company text.
        VCertification again = open();
        Screens.waitForText(again, "王大牛");
        assertEquals("华东投资顾问", ((android.widget.TextView) again.findViewById(R.id.tv_com_name)).getText().toString());
    }

    @Test
    public void anIncompleteApplicationIsRefused() {
        VCertification v = open();
        // With an empty name, submitting must be refused before anything reaches the server.
        fill(v, "");
        ((TopBarView) v.findViewById(R.id.top_bar)).btn_right.performClick();
        Screens.waitFor(() -> "信息不完整".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
        // isV staying "0" shows that the refused application changed nothing on the server.
        assertEquals("0", LoginActivityTest.user(server, "13800000000").getString("isV"));
    }
}
