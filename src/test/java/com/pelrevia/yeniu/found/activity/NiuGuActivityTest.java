/*
 * Exercises the four-step bull-stock picker against the stub server. Each step lists conditions, a
 * row's iv_zi_xuan picks one, and top_setting moves to the next step; on the last step it starts
 * NiuGuResultActivity with the picks. The result screen is built from the captured intent, so the
 * picks reach it only through its extras. The third test builds the result intent itself to reach
 * the too-strict case directly.
 */
package com.pelrevia.yeniu.found.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.SharesBean;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Finding bull stocks (发现 → 找牛股): the 4-step picker and its results. */
@RunWith(RobolectricTestRunner.class)
public class NiuGuActivityTest {

    @Before
    public void setUp() {
        // No login here; the picker and the results are used without a user.
        Screens.server();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void picksOverTheFourStepsFindTheirStocks() {
        NiuGuActivity picker = Screens.build(NiuGuActivity.class).setup().get();
        Screens.waitForText(picker, "新能源");
        // FoundScreens.row climbs from the shown text to its list row, and that row's pick button
        // is tapped.
        FoundScreens.row(picker, "新能源").findViewById(R.id.iv_zi_xuan).performClick();
        picker.findViewById(R.id.top_setting).performClick();
        // 下一步 shows the next step's list.
        Screens.waitForText(picker, "低估值");
        assertFalse(Screens.texts(picker).contains("新能源"));
        assertEquals("选择你觉得近期热门的公司质地", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        // Two presses pass step two with nothing picked and move through step three to reach step
        // four's list.
        picker.findViewById(R.id.top_setting).performClick();
        picker.findViewById(R.id.top_setting).performClick();
        Screens.waitForText(picker, "机构增持");
        FoundScreens.row(picker, "机构增持").findViewById(R.id.iv_zi_xuan).performClick();
        // On the last step this press starts the result activity instead of showing another list.
        picker.findViewById(R.id.top_setting).performClick();

        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(NiuGuResultActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent hands the picks over as a real launch would.
        NiuGuResultActivity result = Screens.build(NiuGuResultActivity.class, intent).setup().get();
        Screens.waitForText(result, "宁德时代\n300750");
        String texts = Screens.texts(result);
        // Stocks matching no pick are left out, and both picks appear as conditions.
        assertFalse(texts, texts.contains("浦发银行"));
        assertTrue(texts, texts.contains("新能源"));
        assertTrue(texts, texts.contains("机构增持"));
    }

    @Test
    public void theLastStepWithNothingPickedIsRefused() {
        NiuGuActivity picker = Screens.build(NiuGuActivity.class).setup().get();
        Screens.waitForText(picker, "新能源");
        // Four presses pass every step; with nothing picked, the last one toasts and starts
        // nothing.
        for (int i = 0; i < 4; i++) {
            picker.findViewById(R.id.top_setting).performClick();
        }
        assertEquals("你还没有选择牛股", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void tooStrictPicksSayHowToLoosenThemAndAPickCanBeDropped() {
        // Two type-1 picks whose combined search finds nothing, so the screen advises loosening
        // them.
        ArrayList<SharesBean> picks = new ArrayList<>();
        for (String label : new String[] {"新能源", "白酒"}) {
            SharesBean bean = new SharesBean();
            bean.setType("1");
            bean.setConditions(label);
            picks.add(bean);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NiuGuResultActivity.class).putExtra("listSelect", picks);
        NiuGuResultActivity result = Screens.build(NiuGuResultActivity.class, intent).setup().get();
        Screens.waitFor(() -> Screens.texts(result).contains("你的搜索过于严苛"));
        ((android.view.ViewGroup) Screens.shown(result, "白酒").getParent()).getChildAt(1).performClick();
        // Tapping the second child of 白酒's parent, its delete control, leaves only 新能源, and that
        // search finds 宁德时代.
        Screens.waitForText(result, "宁德时代\n300750");
        ((android.view.ViewGroup) Screens.shown(result, "新能源").getParent()).getChildAt(1).performClick();
        // Deleting the one pick that is left is refused with a toast.
        assertEquals("最后一条不可删除", ShadowToast.getTextOfLatestToast());
    }
}
