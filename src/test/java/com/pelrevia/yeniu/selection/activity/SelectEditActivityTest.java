/*
 * Tests the edit screen of the logged-in user's watchlist against the stub server's `stocks`
 * array, which starts as sh600000 then sz000001. A move to the top is sent only when the user
 * leaves with back. A delete is sent once its confirm dialog is answered. `open()` waits until a
 * stock name is shown, so every test acts on a loaded list.
 */
package com.pelrevia.yeniu.selection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.activity.fragment.activity.MainActivity;
import com.pelrevia.yeniu.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing my list: move a stock to the top and save the order, delete the selected stocks. */
@RunWith(RobolectricTestRunner.class)
public class SelectEditActivityTest {

    private StubServer server;
    private ActivityController<SelectEditActivity> controller;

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
     * Returns the server's live array; tests change it directly to seed stocks before the screen
     * loads.
     */
    private JSONArray myStocks() {
        return server.list("users").getJSONObject(0).getJSONArray("stocks");
    }

    private SelectEditActivity open() {
        controller = Screens.build(SelectEditActivity.class).setup();
        SelectEditActivity activity = controller.get();
        // Waits until the list has loaded, so `row()` finds children to tap.
        Screens.waitForText(activity, "平安银行");
        return activity;
    }

    private static View row(SelectEditActivity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_stock_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void moveToTopIsSavedOnBackAndTheWatchlistShowsTheNewOrder() {
        SelectEditActivity activity = open();
        // The move only reorders the screen; the server order is still the old one until back.
        row(activity, "平安银行").findViewById(R.id.iv_top).performClick();
        activity.onBackPressed();
        // Back sends the new order, so the test waits for the first element to change.
        Screens.waitFor(() -> "sz000001".equals(myStocks().getString(0)));
        assertEquals("[\"sz000001\",\"sh600000\"]", myStocks().toJSONString());

        ActivityController<MainActivity> main = Screens.build(MainActivity.class).setup();
        main.get().findViewById(R.id.bt_selection).performClick();
        Screens.waitForText(main.get(), "浦发银行");
        String texts = Screens.texts(main.get());
        // The assertion message is the full screen text, so a failure shows the order that was
        // actually drawn.
        assertTrue(texts, texts.indexOf("平安银行") < texts.indexOf("浦发银行"));
        main.pause().stop().destroy();
    }

    @Test
    public void deleteTheSelectedStockAfterConfirmingKeepsAMoveToTop() {
        // Seeds a third stock, making the array sh600000, sz000001, sz300750 before the screen
        // loads.
        myStocks().add("sz300750");
        SelectEditActivity activity = open();
        row(activity, "宁德时代").findViewById(R.id.iv_top).performClick();
        // The delete icon only selects the row, which the button then counts as one.
        row(activity, "浦发银行").findViewById(R.id.iv_delete).performClick();
        Screens.waitFor(() -> true);
        assertEquals("删除(1)", ((TextView) activity.findViewById(R.id.btn_delete)).getText().toString());
        activity.findViewById(R.id.btn_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's ok view confirms, and only then is the delete sent.
        dialog.findViewById(R.id.tv_ok).performClick();
        Screens.waitFor(() -> !Screens.texts(activity).contains("浦发银行"));
        // The server drops sh600000 but keeps its old order, so the earlier move to the top has
        // not been sent yet.
        assertEquals("[\"sz000001\",\"sz300750\"]", myStocks().toJSONString());
        String texts = Screens.texts(activity);
        assertTrue(texts, texts.indexOf("宁德时代") < texts.indexOf("平安银行"));

        // the move made before the delete is sent on back
        activity.onBackPressed();
        Screens.waitFor(() -> "sz300750".equals(myStocks().getString(0)));
        // Back then sends the move, giving sz300750 first.
        assertEquals("[\"sz300750\",\"sz000001\"]", myStocks().toJSONString());
    }

    @Test
    public void deleteWithNothingSelectedAsksToChooseAndAnEmptyListShowsItsPrompt() {
        SelectEditActivity activity = open();
        activity.findViewById(R.id.btn_delete).performClick();
        // With nothing selected, a toast asks the user to choose, and no dialog opens.
        assertEquals("请选择股票", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_select_all).performClick();
        activity.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Once everything is deleted, the screen swaps its list layout for the empty-state layout.
        Screens.waitFor(() -> activity.findViewById(R.id.r_layout2).getVisibility() == View.VISIBLE);
        assertEquals(0, myStocks().size());
        assertEquals(View.GONE, activity.findViewById(R.id.r_layout1).getVisibility());
    }

    @Test
    public void theButtonsTappedBeforeTheListCameDoNothing() {
        SelectEditActivity activity;
        // the server answers only once both buttons were tapped
        synchronized (server) {
            // The screen is created and both buttons are tapped while the list is still empty.
            activity = Screens.build(SelectEditActivity.class).setup().get();
            activity.findViewById(R.id.btn_select_all).performClick();
            activity.findViewById(R.id.btn_delete).performClick();
        }
        Screens.waitForText(activity, "平安银行");
        // Both stocks remain, so neither select-all nor delete acted on an empty list.
        assertEquals(2, myStocks().size());
    }
}
