/*
 * Submits feedback text through the feedback screen and checks what the stub server stored. Login
 * happens inside the test that needs it, so the empty-text test runs without a user.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback goes through http/HttpRequest (the other key) and the server keeps the user's text. */
@RunWith(RobolectricTestRunner.class)
public class SuggestFeedbackActivityTest {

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
    public void theServerReceivesTheUsersText() {
        Screens.login(RuntimeEnvironment.getApplication());
        SuggestFeedbackActivity feedback = Screens.build(SuggestFeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望增加港股行情");
        feedback.findViewById(R.id.btn_submit).performClick();
        // The feedbacks key appears only once the server has stored a submission; its first entry
        // carries the text and the logged-in user's id.
        Screens.waitFor(() -> server.state.containsKey("feedbacks"));
        JSONArray feedbacks = server.state.getJSONArray("feedbacks");
        assertEquals("希望增加港股行情", feedbacks.getJSONObject(0).getString("advice"));
        assertEquals("10001", feedbacks.getJSONObject(0).getString("userId"));
        Screens.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTextIsSaidAndNotSent() {
        SuggestFeedbackActivity feedback = Screens.build(SuggestFeedbackActivity.class).setup().get();
        // An empty field is refused by toast before any request, so the server never gains a
        // feedbacks key.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.state.get("feedbacks"));
    }
}
