/*
 * Tests LoginActivity's phone login, QQ login and registration against the StubServer. logIn and
 * user are package-visible helpers that the password tests reuse. logIn fills account and password
 * and submits, and user finds a server record by userName. The tests check the toasts, whether the
 * activity finishes, and that the token saved through UtilsUser is one the server maps back to the
 * user.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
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

/** Logging in with phone and password, with QQ, and registering with a check code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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
     * The click is made before the method returns, so callers wait on isFinishing or on a toast
     * themselves.
     */
    static LoginActivity logIn(String account, String password) {
        LoginActivity login = Screens.build(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.submit).performClick();
        return login;
    }

    /**
     * This is a linear scan of the server's users by userName, and it returns null when there is
     * no match.
     */
    static JSONObject user(StubServer server, String userName) {
        for (Object user : server.list("users")) {
            if (userName.equals(((JSONObject) user).getString("userName"))) {
                return (JSONObject) user;
            }
        }
        return null;
    }

    @Test
    public void phoneLoginStoresTheUserTheServerKnowsAndCloses() {
        LoginActivity login = logIn("13800000000", "123456");
        Screens.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("10001", UtilsUser.getUser().getUserId(login));
        // The saved token must be one the server accepts for this account.
        assertNotNull(server.userOf("13800000000", UtilsUser.getUser().getToken(login)));
    }

    @Test
    public void wrongPasswordOrUnknownAccountIsRefusedAndSaid() {
        LoginActivity login = logIn("13800000000", "654321");
        Screens.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login stores no token.
        assertEquals("", UtilsUser.getUser().getToken(login));
        assertTrue(!login.isFinishing());

        logIn("13012345678", "123456");
        Screens.waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrShortFieldsAreSaidBeforeAnyRequest() {
        // These toasts are asserted without waiting, so both checks run before any request is
        // made.
        logIn("", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        LoginActivity login = logIn("13800000000", "123");
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        // The too-short password also leaves no stored token.
        assertEquals("", UtilsUser.getUser().getToken(login));
    }

    @Test
    public void qqLoginMakesTheServerUserOfThatUidAndLogsIn() {
        LoginActivity login = Screens.build(LoginActivity.class).setup().get();
        // iv_arr is clicked before the QQ button is clicked.
        login.findViewById(R.id.iv_arr).performClick();
        login.findViewById(R.id.iv_qq_login).performClick();
        Screens.waitFor(login::isFinishing);
        // After a QQ login the stored user name is the QQ uid, which is also the userName of the
        // server record.
        String uid = UtilsUser.getUser().getUserName(login);
        JSONObject user = user(server, uid);
        assertNotNull(user);
        assertEquals(user.getString("userId"), UtilsUser.getUser().getUserId(login));
        assertEquals("qq", user.getString("method"));
        // The server gives the new QQ user a nickname with the "qq_" prefix.
        assertTrue(user.getString("nickName").startsWith("qq_"));
        assertNotNull(server.userOf(uid, UtilsUser.getUser().getToken(login)));
    }

    @Test
    public void registerWithTheServersCheckCodeThenTheNewUserLogsIn() {
        LoginActivity login = Screens.build(LoginActivity.class).setup().get();
        // top_setting switches the screen to the registration form.
        login.findViewById(R.id.top_setting).performClick();
        ((EditText) login.findViewById(R.id.et_nickname)).setText("新股民");
        ((EditText) login.findViewById(R.id.et_account_pwd)).setText("abcdef");
        ((EditText) login.findViewById(R.id.et_confirmPassword)).setText("abcdef");
        ((EditText) login.findViewById(R.id.et_phone)).setText("15012345678");
        login.findViewById(R.id.btn_get_code).performClick();
        // The test waits until the server has issued a code, then reads the code kept for this
        // phone.
        Screens.waitFor(() -> server.state.getJSONObject("checkCodes") != null);
        String code = server.state.getJSONObject("checkCodes").getJSONObject("15012345678").getString("code");
        ((EditText) login.findViewById(R.id.et_check_code)).setText(code);
        login.findViewById(R.id.submitRegister).performClick();
        Screens.waitFor(login::isFinishing);
        // The registered user is created on the server with the nickname entered.
        assertEquals("新股民", user(server, "15012345678").getString("nickName"));

        LoginActivity again = logIn("15012345678", "abcdef");
        Screens.waitFor(again::isFinishing);
        // A phone login with the new account then stores the id the server assigned.
        assertEquals(user(server, "15012345678").getString("userId"), UtilsUser.getUser().getUserId(again));
    }

}
