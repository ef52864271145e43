/*
 * Opens CompetitionFinalistsActivity with a "company" extra and checks that the team's players
 * load a page at a time into a PullToRefreshListView. Before the activity starts, the test adds a
 * fourth 国泰证券 player to the server, so the first page holds three rows and the pull-up loads one
 * more. Row counts leave out the list's header and footer views, which is why each index is offset
 * by getHeaderViewsCount().
 */
package com.pelrevia.yeniu.competition.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.CompetitionFinalistsBean;
import com.pelrevia.yeniu.my.activity.SuperiorInfoActivity;
import com.pelrevia.yeniu.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A team's finalists (决赛圈), opened from a best-team row with the team's company. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionFinalistsActivityTest {

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void aTeamsFinalistsPageByThreeAndARowOpensTheContestant() {
        StubServer server = Screens.server();
        // With this fourth 国泰证券 player the team has more than one page; its -5.00% topgain places
        // it last, at row 3 once loaded.
        server.state.getJSONObject("contest").getJSONArray("players").add(JSONObject.parseObject(
                "{\"userId\":\"10006\",\"nickName\":\"新手小牛\",\"level\":\"2\",\"companyName\":\"国泰证券\","
                        + "\"blackhorse\":\"1\",\"topgain\":\"-5.00%\",\"moststable\":\"50%\",\"popular\":\"3\",\"superman\":\"0.50%\"}"));
        Intent intent = new Intent().putExtra("company", "国泰证券");
        CompetitionFinalistsActivity activity = Screens.build(CompetitionFinalistsActivity.class, intent).setup().get();
        Screens.waitForText(activity, "短线快刀");
        // The refreshable view inside the pull-to-refresh widget is a plain ListView whose adapter
        // also counts header and footer views.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        assertEquals(3, rows(list));
        assertEquals("牛散阿强", ((CompetitionFinalistsBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getNickName());

        // Asks directly for the next page, which appends the fourth player after the first three.
        activity.onPullUpToRefresh(null);
        Screens.waitFor(() -> rows(list) == 4);
        assertEquals("新手小牛", ((CompetitionFinalistsBean) list.getAdapter().getItem(list.getHeaderViewsCount() + 3)).getNickName());

        // The first data row after the headers belongs to 牛散阿强, so its click opens
        // SuperiorInfoActivity for 10002.
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        Intent superior = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperiorInfoActivity.class.getName(), superior.getComponent().getClassName());
        assertEquals("10002", superior.getStringExtra("userId"));
    }

    /**
     * Counts data rows only: for example, an adapter of 5 with one header and one footer gives 3.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
