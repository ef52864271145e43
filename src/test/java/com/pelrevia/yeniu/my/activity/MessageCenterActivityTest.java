/*
 * Tests the message center. The screen fetches the user's undelivered messages from the server,
 * keeps them in a local SQLite store, and lists them newest first. The test adds two messages to
 * the first user's server record and checks the order and that the server count is reset. It then
 * reopens the screen to check that the list comes from the store without duplicates, deletes
 * everything through select-all and a confirm dialog, and checks that a third opening stays empty.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.MessageCenterBean;
import com.pelrevia.yeniu.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The message center: the server's new messages kept in SQLite, read and deleted there. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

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

    /** Lets the fetch each opening starts come back (the list is then re-read from the store). */
    private static void settle() {
        long end = System.currentTimeMillis() + 1500;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void messagesAreShownNewestFirstKeptAndDeleted() {
        JSONArray messages = LoginActivityTest.user(server, "13800000000").getJSONArray("messages");
        // Both messages are marked as not delivered, so the next fetch hands them out.
        messages.add(JSONObject.parseObject("{\"content\":\"浦发银行触及买入预警\",\"date\":\"2026-12-17 09:15:00\",\"delivered\":false}"));
        messages.add(JSONObject.parseObject("{\"content\":\"平安银行触及止损预警\",\"date\":\"2026-12-17 10:00:00\",\"delivered\":false}"));
        MessageCenterActivity center = Screens.build(MessageCenterActivity.class).setup().get();
        Screens.waitForText(center, "您关注的锦囊有新的调仓");
        // After the fetch, the server's unread count for the user is 0.
        assertEquals(0, LoginActivityTest.user(server, "13800000000").getIntValue("msgCount"));
        ListAdapter shown = ((ListView) center.findViewById(R.id.listview)).getAdapter();
        // The two added messages come first, newest on top, followed by the message the seed
        // already holds, three in all.
        String[] dates = {"2026-12-17 10:00:00", "2026-12-17 09:15:00", "2026-12-16 15:30:00"};
        for (int i = 0; i < dates.length; i++) {
            assertEquals(dates[i], ((MessageCenterBean) shown.getItem(i)).getDate());
        }

        // opened again: the messages come from the local store, once
        MessageCenterActivity again = Screens.build(MessageCenterActivity.class).setup().get();
        settle();
        // The count is still 3 on the second opening, so messages delivered once are not added to
        // the store again.
        assertEquals(3, ((ListView) again.findViewById(R.id.listview)).getAdapter().getCount());

        // rl_top_right switches the list into edit mode, where rows can be selected.
        again.findViewById(R.id.rl_top_right).performClick();
        again.findViewById(R.id.tv_delete).performClick();
        // Deleting with nothing selected only shows a toast.
        assertEquals("请至少选择一条消息", ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.tv_checkall).performClick();
        again.findViewById(R.id.tv_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog states how many messages are selected, here all 3.
        assertEquals("确定删除这3条消息吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        // After deletion the no-message hint is shown.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_nomessagehint).getVisibility());

        MessageCenterActivity third = Screens.build(MessageCenterActivity.class).setup().get();
        settle();
        // The third opening also shows the hint, so the deletion reached the local store.
        assertEquals(View.VISIBLE, third.findViewById(R.id.ll_nomessagehint).getVisibility());
    }
}
