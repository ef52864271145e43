/*
 * Tests the password change screen with the seed's first user logged in. alter() fills all four
 * fields, with both new-password fields equal, and clicks complete. The tests then check the
 * toast, the server's stored password and token, and that a fresh phone login works with the new
 * password. The mismatch case builds its own screen, because alter() always enters matching new
 * passwords.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/** Changing the password from Settings while logged in. */
@RunWith(RobolectricTestRunner.class)
public class AlterPasswordActivityTest {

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
     * The phone, the old password, and the same new password twice are entered before complete is
     * clicked.
     */
    private static AlterPasswordActivity alter(String old, String pwd) {
        AlterPasswordActivity alter = Screens.build(AlterPasswordActivity.class).setup().get();
        ((EditText) alter.findViewById(R.id.et_please_num)).setText("13800000000");
        ((EditText) alter.findViewById(R.id.et_account_pwd)).setText(old);
        ((EditText) alter.findViewById(R.id.et_set_pwd)).setText(pwd);
        ((EditText) alter.findViewById(R.id.et_sure_pwd)).setText(pwd);
        alter.findViewById(R.id.btn_complete).performClick();
        return alter;
    }

    @Test
    public void changedPasswordKeepsTheStoredTokenValidOnTheServer() {
        AlterPasswordActivity alter = alter("123456", "newpass1");
        Screens.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The token saved on the device must still map to this user on the server after the
        // change.
        assertNotNull(server.userOf("13800000000", UtilsUser.getUser().getToken(alter)));

        // A fresh login with the new password must succeed and store the same user id.
        LoginActivity login = LoginActivityTest.logIn("13800000000", "newpass1");
        Screens.waitFor(login::isFinishing);
        assertEquals("10001", UtilsUser.getUser().getUserId(login));
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndAMismatchIsSaidFirst() {
        alter("999999", "newpass1");
        Screens.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // The stored password still equals the value the seed holds, so the refused change altered
        // nothing.
        assertEquals("E1DB6F0379E148A24BE84916D1457BD0", LoginActivityTest.user(server, "13800000000").getString("password"));

        AlterPasswordActivity alter = Screens.build(AlterPasswordActivity.class).setup().get();
        ((EditText) alter.findViewById(R.id.et_please_num)).setText("13800000000");
        ((EditText) alter.findViewById(R.id.et_account_pwd)).setText("123456");
        ((EditText) alter.findViewById(R.id.et_set_pwd)).setText("newpass1");
        ((EditText) alter.findViewById(R.id.et_sure_pwd)).setText("newpass2");
        alter.findViewById(R.id.btn_complete).performClick();
        // The toast is asserted without waiting, so the mismatch is reported before any request is
        // made.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
    }
}
