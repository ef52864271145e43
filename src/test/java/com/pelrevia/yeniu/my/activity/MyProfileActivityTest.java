/*
 * Drives the profile screen end to end against the stub server. Each test logs in and reaches the
 * profile through the Settings entry, so the screen starts from the Intent that Settings fires.
 * The email text appearing is used as the sign that the server data has loaded. One row is then
 * edited through its dialog, and the user stored on the server is read back to check what was or
 * was not saved.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.view.dialog.EditDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My profile data from Settings: shown from the server, edited one field at a time. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    /**
     * Set in setUp; tests read its stored users to see what the screen actually sent.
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
     * Taps the my-data row and starts the profile from the Intent that click produced rather than
     * from a bare one; the wait on the email text makes sure fields filled from the server
     * response are present before any assertion.
     */
    private MyProfileActivity open() {
        SettingsActivity settings = Screens.build(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_my_data).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        MyProfileActivity profile = Screens.build(MyProfileActivity.class, intent).setup().get();
        Screens.waitForText(profile, "laowang@example.com");
        return profile;
    }

    /**
     * Opens the row's edit dialog, types the text and confirms; the dialog is returned so a caller
     * can check that it stayed open after a refused value.
     */
    private static EditDialog edit(MyProfileActivity profile, int row, String text) {
        profile.findViewById(row).performClick();
        EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.btn_confirm).performClick();
        return dialog;
    }

    @Test
    public void editingAFieldIsKeptByTheServerAndShown() {
        MyProfileActivity profile = open();
        assertEquals("上海", ((TextView) profile.findViewById(R.id.tv_addr_content)).getText().toString());
        assertEquals("13800000000", ((TextView) profile.findViewById(R.id.tv_account)).getText().toString());

        edit(profile, R.id.r_layout1, "北京");
        // The save is asynchronous, so the test waits for the address view to change before
        // checking the stored user and the success toast.
        Screens.waitFor(() -> "北京".equals(((TextView) profile.findViewById(R.id.tv_addr_content)).getText().toString()));
        assertEquals("北京", LoginActivityTest.user(server, "13800000000").getString("address"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyValueOrABadMailIsSaidAndNotSent() {
        MyProfileActivity profile = open();
        edit(profile, R.id.r_layout1, "");
        assertEquals("修改内容不能为空", ShadowToast.getTextOfLatestToast());

        // This row edits the email; the dialog stays showing and the stored email keeps its loaded
        // value, so the bad address never reached the server.
        EditDialog dialog = edit(profile, R.id.r_layout3, "not-a-mail");
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        assertEquals(true, dialog.isShowing());
        assertEquals("laowang@example.com", LoginActivityTest.user(server, "13800000000").getString("email"));
    }
}
