/*
 * Tests resetting a forgotten password through a check code. fill() builds the screen and fills
 * phone, code and both password fields. The tests then request a code, read the code the server
 * issued from its "checkCodes" state, submit it, and check that the stored login and a fresh login
 * both work. The refusal test covers an unknown phone at the code request and a wrong code at
 * submit.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

/** Resetting a forgotten password with a check code of type 2. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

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
     * Both password fields receive the same value, so only the server's checks are exercised.
     */
    private static ForgetPasswordActivity fill(String phone, String code, String pwd) {
        ForgetPasswordActivity forget = Screens.build(ForgetPasswordActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.et_account)).setText(phone);
        ((EditText) forget.findViewById(R.id.et_check_code)).setText(code);
        ((EditText) forget.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) forget.findViewById(R.id.et_pwd_confrim)).setText(pwd);
        return forget;
    }

    @Test
    public void resetWithTheServersCheckCodeThenTheNewPasswordLogsIn() {
        // The code field starts empty, because the real code is only known after the server issues
        // it.
        ForgetPasswordActivity forget = fill("13800000000", "", "qwerty");
        forget.findViewById(R.id.btn_check_code).performClick();
        // The "checkCodes" object appears in the server state once a code has been issued.
        Screens.waitFor(() -> server.state.getJSONObject("checkCodes") != null);
        // Codes are kept per phone, so the code for this phone is read and typed in.
        String code = server.state.getJSONObject("checkCodes").getJSONObject("13800000000").getString("code");
        ((EditText) forget.findViewById(R.id.et_check_code)).setText(code);
        forget.findViewById(R.id.submit).performClick();
        Screens.waitFor(forget::isFinishing);
        // the stored login is the phone's, under the new password
        assertTrue(server.userOf("13800000000", UtilsUser.getUser().getToken(forget)) != null);

        LoginActivity login = LoginActivityTest.logIn("13800000000", "qwerty");
        // The new password must log the same user in.
        Screens.waitFor(login::isFinishing);
        assertEquals("10001", UtilsUser.getUser().getUserId(login));
    }

    @Test
    public void anUnknownPhoneOrAWrongCodeIsRefusedAndSaid() {
        // The code request for an unknown phone is refused with the account-not-found toast.
        ForgetPasswordActivity forget = fill("13012345678", "123456", "qwerty");
        forget.findViewById(R.id.btn_check_code).performClick();
        Screens.waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());

        // This code was never issued for the phone, so submit is refused as a wrong code.
        forget = fill("13800000000", "123456", "qwerty");
        forget.findViewById(R.id.submit).performClick();
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The refused reset leaves the stored password at the seed's value.
        assertEquals("E1DB6F0379E148A24BE84916D1457BD0", LoginActivityTest.user(server, "13800000000").getString("password"));
    }
}
