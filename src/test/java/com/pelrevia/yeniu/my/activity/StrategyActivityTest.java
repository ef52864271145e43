/*
 * Tests the strategy wizard, a multi-step condition picker that hands off to a naming screen which
 * saves to the stub server. mySactics() opens my strategy first, because that screen fetches the
 * condition catalogue into the file cache the wizard reads. tapCondition() picks a condition
 * through the category and condition lists, and wizard() presses next through the steps. The
 * stored strategy is then read from server state to check its name and first buy and sell
 * conditions.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.utils.UtilsFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Creating and editing my strategy: the condition wizard, then its name. */
@RunWith(RobolectricTestRunner.class)
public class StrategyActivityTest {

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
     * Finds the stored strategy for a user id with a JSONPath filter; [0] gives null when that
     * user has none, which the tests use as the created signal.
     */
    private JSONObject usty(String userId) {
        return (JSONObject) com.alibaba.fastjson.JSONPath.eval(server.state, "$.ustys[userId='" + userId + "'][0]");
    }

    /** Opens my strategy (which fetches the condition catalogue), waits for it, and returns the screen. */
    private MySacticsActivity mySactics() {
        MySacticsActivity activity = Screens.build(MySacticsActivity.class).setup().get();
        // The wizard reads this cache; without the wait it would open as on a first run and refuse
        // to advance.
        Screens.waitFor(() -> UtilsFile.readStringCache(StrategyActivity.data) != null);
        return activity;
    }

    /** Taps the first category on the left (its conditions for this step show on the right), then the condition. */
    private static void tapCondition(Activity activity, String name) {
        // Waits for categories before clicking the first, then waits until the wanted name is on
        // screen so the right list is filled for this step; if no row matches, it throws so that a
        // missing condition fails the test.
        Screens.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.lv_lsit1)).getChildCount() > 0);
        ((ViewGroup) activity.findViewById(R.id.lv_lsit1)).getChildAt(0).findViewById(R.id.tv_name).performClick();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.lv_lsit2);
        Screens.waitFor(() -> Screens.texts(activity).contains(name));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
            if (name.equals(text.getText().toString())) {
                text.performClick();
                return;
            }
        }
        throw new AssertionError("no condition " + name);
    }

    /** Runs the four steps (picking a buy and a sell condition when given) and returns the name screen. */
    private static SettingCeLueNameActivity wizard(StrategyActivity wizard, String buy, String sell) {
        // The buy condition is picked on the first step; two next presses reach the sell step and
        // three more leave the last step and start the name screen. Null arguments keep the
        // existing selections, as when editing.
        if (buy != null) {
            tapCondition(wizard, buy);
        }
        wizard.findViewById(R.id.tv_next).performClick();
        wizard.findViewById(R.id.tv_next).performClick();
        if (sell != null) {
            tapCondition(wizard, sell);
        }
        for (int i = 0; i < 3; i++) {
            wizard.findViewById(R.id.tv_next).performClick();
        }
        Intent next = shadowOf(wizard).getNextStartedActivity();
        return Screens.build(SettingCeLueNameActivity.class, next).setup().get();
    }

    @Test
    public void createsAStrategyFromTheWizard() {
        // Removes the user's stored strategy so my strategy shows the add button rather than the
        // edit one.
        server.list("ustys").remove(usty("10001"));
        MySacticsActivity mine = mySactics();
        Screens.waitFor(() -> mine.findViewById(R.id.img_jia).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.img_jia).performClick();
        StrategyActivity wizard = Screens.build(StrategyActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        SettingCeLueNameActivity name = wizard(wizard, "KDJ金叉", "MACD死叉");
        ((EditText) name.findViewById(R.id.et_name)).setText("金叉买");
        name.findViewById(R.id.sbmt).performClick();
        Screens.waitFor(() -> usty("10001") != null);
        assertEquals("金叉买", usty("10001").getString("name"));
        assertEquals("KDJ金叉", usty("10001").getJSONArray("buy0").getJSONObject(0).getString("values1"));
        assertEquals("MACD死叉", usty("10001").getJSONArray("sale0").getJSONObject(0).getString("values1"));
    }

    @Test
    public void aSellConditionTakenOffTheBarIsNotSaved() {
        server.list("ustys").remove(usty("10001"));
        mySactics();
        StrategyActivity wizard = Screens.build(StrategyActivity.class).setup().get();
        tapCondition(wizard, "KDJ金叉");
        wizard.findViewById(R.id.tv_next).performClick();
        wizard.findViewById(R.id.tv_next).performClick();
        tapCondition(wizard, "MACD死叉");
        // The chosen grid holds one item once the first sell condition is added; deleting it and
        // picking another leaves only the second as the saved first sell condition.
        ViewGroup chosen = (ViewGroup) wizard.findViewById(R.id.gv_gridview);
        Screens.waitFor(() -> chosen.getChildCount() == 1);
        chosen.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        tapCondition(wizard, "跌破5日线");
        for (int i = 0; i < 3; i++) {
            wizard.findViewById(R.id.tv_next).performClick();
        }
        SettingCeLueNameActivity name = Screens.build(SettingCeLueNameActivity.class, shadowOf(wizard).getNextStartedActivity()).setup().get();
        ((EditText) name.findViewById(R.id.et_name)).setText("破位卖");
        name.findViewById(R.id.sbmt).performClick();
        Screens.waitFor(() -> usty("10001") != null);
        assertEquals("跌破5日线", usty("10001").getJSONArray("sale0").getJSONObject(0).getString("values1"));
    }

    @Test
    public void savesTheEditedName() {
        MySacticsActivity mine = mySactics();
        Screens.waitFor(() -> mine.findViewById(R.id.tv_edite).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.tv_edite).performClick();
        StrategyActivity wizard = Screens.build(StrategyActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        SettingCeLueNameActivity name = wizard(wizard, null, null);
        // Editing prefills the saved name, and saving a new name keeps the existing buy condition.
        assertEquals("稳健突破", ((EditText) name.findViewById(R.id.et_name)).getText().toString());
        ((EditText) name.findViewById(R.id.et_name)).setText("稳中求进");
        name.findViewById(R.id.sbmt).performClick();
        Screens.waitFor(() -> "稳中求进".equals(usty("10001").getString("name")));
        assertEquals("MACD金叉", usty("10001").getJSONArray("buy0").getJSONObject(0).getString("values1"));
    }

    @Test
    public void theSellStepListsTheSellConditions() {
        mySactics();
        StrategyActivity wizard = Screens.build(StrategyActivity.class).setup().get();
        wizard.findViewById(R.id.tv_next).performClick();
        wizard.findViewById(R.id.tv_next).performClick();
        StringBuilder shown = new StringBuilder();
        // Reads the right adapter's list directly to check that the sell step lists exactly these
        // two conditions in this order.
        for (com.pelrevia.yeniu.bean.StrategyEntity condition : wizard.adapterRight.list) {
            shown.append(condition.getName()).append('\n');
        }
        assertEquals("MACD死叉\n跌破5日线\n", shown.toString());
    }

    @Test
    public void refusesAnEmptyNameAndOpensWithNoCachedCatalogue() {
        // a first run: no catalogue cached yet, the wizard still opens and says it is loading
        StrategyActivity wizard = Screens.build(StrategyActivity.class).setup().get();
        // With nothing cached, next shows the loading toast instead of advancing.
        wizard.findViewById(R.id.tv_next).performClick();
        assertEquals("数据正在加载中。。。", ShadowToast.getTextOfLatestToast());

        mySactics();
        StrategyActivity again = Screens.build(StrategyActivity.class).setup().get();
        SettingCeLueNameActivity name = wizard(again, "MACD金叉", "跌破5日线");
        // An empty name and a six-character name are both refused by toast, and the stored name
        // stays unchanged.
        name.findViewById(R.id.sbmt).performClick();
        assertEquals("策略名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_name)).setText("一二三四五六");
        name.findViewById(R.id.sbmt).performClick();
        assertEquals("策略名称不能超过5个字", ShadowToast.getTextOfLatestToast());
        assertEquals("稳健突破", usty("10001").getString("name"));
    }
}
