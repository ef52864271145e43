/*
 * Covers FilterActivity, where factors are chosen, and FilterResultActivity, which lists the
 * stocks that meet them. On a fresh install the catalogue comes from the server and is cached
 * under FilterActivity.dataPath. Confirming passes the chosen factors on in the intent that
 * FilterResultActivity is built from. A result screen can also be built straight from a
 * "listCondition" extra, and the result screen passes activity results on to a registered
 * social-login handler.
 */
package com.pelrevia.yeniu.found.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.utils.UtilsFile;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The quantitative filter (发现 → 量化选股): the catalogue, the chosen factors and their results. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    @Before
    public void setUp() {
        Screens.server();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void onAFreshInstallTheCatalogueComesFromTheServerAndTheFactorsFindTheirStocks() {
        // With nothing cached, the catalogue can only come from the server.
        assertNull(UtilsFile.readStringCache(FilterActivity.dataPath));
        FilterActivity filter = Screens.build(FilterActivity.class).setup().get();
        Screens.waitForText(filter, "换手率");
        assertTrue(Screens.texts(filter).contains("技术形态"));
        // Screens.shown finds a visible view with the given text; the 均线多头排列 factor only shows
        // after 技术形态 is clicked.
        Screens.shown(filter, "涨跌幅").performClick();
        Screens.shown(filter, "技术形态").performClick();
        Screens.waitForText(filter, "均线多头排列");
        Screens.shown(filter, "均线多头排列").performClick();
        // top_setting confirms the chosen factors and starts FilterResultActivity with them.
        filter.findViewById(R.id.top_setting).performClick();

        Intent intent = shadowOf(filter).getNextStartedActivity();
        assertEquals(FilterResultActivity.class.getName(), intent.getComponent().getClassName());
        FilterResultActivity result = Screens.build(FilterResultActivity.class, intent).setup().get();
        // Only 宁德时代 meets the chosen factors; the other two stocks must be absent.
        Screens.waitForText(result, "宁德时代\n300750");
        String texts = Screens.texts(result);
        assertFalse(texts, texts.contains("浦发银行"));
        assertFalse(texts, texts.contains("平安银行"));
        // The catalogue is kept for the next time.
        assertTrue(UtilsFile.readStringCache(FilterActivity.dataPath).contains("均线多头排列"));

        // a social login that the share opened hands its result back through the screen
        boolean[] authorized = new boolean[1];
        // A handler for request code 5668 is registered with the social SDK, and the result
        // screen's onActivityResult with that code must reach its authorizeCallBack.
        new UMSsoHandler(5668) {
            @Override
            public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
                authorized[0] = true;
            }
        }.addToSocialSDK();
        shadowOf(result).callOnActivityResult(5668, Activity.RESULT_OK, new Intent());
        assertTrue(authorized[0]);
    }

    @Test
    public void confirmingWithoutAFactorIsRefused() {
        FilterActivity filter = Screens.build(FilterActivity.class).setup().get();
        Screens.waitForText(filter, "涨跌幅");
        filter.findViewById(R.id.top_setting).performClick();
        // With no factor chosen, confirming only shows a toast and starts no activity.
        assertEquals("请选择策略因子", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(filter).getNextStartedActivity());
    }

    @Test
    public void factorsNoStockMeetsShowTheNoStockView() {
        // No stock can meet both "tChange>1" and "tChange<0", so the first result is empty;
        // deleting the "tChange<0" row leaves tChange>1, which 浦发银行 meets.
        ArrayList<SharesBean> conditions = new ArrayList<>();
        for (String value : new String[] {"tChange>1", "tChange<0"}) {
            SharesBean bean = new SharesBean();
            bean.setType("0");
            bean.setConditions(value);
            conditions.add(bean);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterResultActivity.class).putExtra("listCondition", conditions);
        FilterResultActivity result = Screens.build(FilterResultActivity.class, intent).setup().get();
        Screens.waitForText(result, "没有符合条件的股票");
        // FoundScreens.row finds the condition's row by its text, and that row's iv_delete removes
        // the condition and runs the query again.
        FoundScreens.row(result, "tChange<0").findViewById(R.id.iv_delete).performClick();
        Screens.waitForText(result, "浦发银行\n600000");
        assertFalse(Screens.texts(result).contains("没有符合条件的股票"));
    }
}
