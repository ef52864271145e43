/*
 * Runs through the company row of a stock's detail page against the stub server: news with one
 * article opened, then analysis, profile and finance. The page is opened with
 * `StockTagFragmentsTest.open`, and each section is reached by tapping its button and waiting for
 * a text from the server. The server handle is not kept, because no server state is read or
 * changed.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.selection.activity.SingleStockNewsDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company row of a stock's detail page: news and article, analysis, profile, finance. */
@RunWith(RobolectricTestRunner.class)
public class CompanyFragmentsTest {

    @Before
    public void setUp() {
        Screens.server();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void newsArticleAnalysisProfileAndFinanceOfTheCompany() {
        SingleStockDetailsFragmentActivity activity = StockTagFragmentsTest.open("sh600000", "浦发银行");
        Screens.waitForText(activity, "浦发银行获多家机构调研");
        // `Screens.shown` finds the news list displayed in the third frame, which holds two items.
        ListView news = Screens.shown(activity.findViewById(R.id.f_layout3), ListView.class, null);
        assertEquals(2, news.getAdapter().getCount());
        news.performItemClick(news.getChildAt(0), 0, 0);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleStockNewsDetailsActivity.class.getName(), article.getComponent().getClassName());
        // The article screen is built from the captured intent, so it gets the extras the news
        // list sent.
        SingleStockNewsDetailsActivity details = Screens.build(SingleStockNewsDetailsActivity.class, article).setup().get();
        Screens.waitForText(details, "浦发银行发布三季报，前三季度实现净利润同比增长，资产质量保持稳定。");
        assertTrue(Screens.texts(details).contains("浦发银行：前三季度净利润同比增长"));

        activity.findViewById(R.id.bt_company_analyze).performClick();
        Screens.waitForText(activity, "基本面良好，估值处于历史低位");
        Screens.waitForText(activity, "9.35");
        // The statistics line is the two string resources with the count 12 between them.
        assertTrue(Screens.texts(activity).contains(activity.getString(R.string.statistics) + "12" + activity.getString(R.string.statistics_content)));

        activity.findViewById(R.id.bt_single_stock_profile).performClick();
        Screens.waitForText(activity, "上海浦东发展银行股份有限公司");
        assertTrue(Screens.texts(activity).contains("1999-11-10"));

        activity.findViewById(R.id.bt_single_stock_finance).performClick();
        Screens.waitForText(activity, "2026三季报");
        // The finance section puts its own list in the same frame, now holding two reports.
        ListView reports = Screens.shown(activity.findViewById(R.id.f_layout3), ListView.class, null);
        assertEquals(2, reports.getAdapter().getCount());
        assertTrue(Screens.texts(activity).contains("5.62%"));
    }
}
