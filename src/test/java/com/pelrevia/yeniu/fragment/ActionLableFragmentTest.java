/*
 * Tests the campaign list of MainActivity; setUp opens it through bt_action and waits until the
 * "跨年牛人PK赛" row has loaded from the stub server. Rows are found by title among the list's current
 * children. A web campaign starts CommonCompetitionActivity with a page address under the stub
 * server, while the contest row starts CompetitionDetailsActivity. With no active network, a web
 * row only raises a toast and starts nothing.
 */
package com.pelrevia.yeniu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.activity.fragment.activity.MainActivity;
import com.pelrevia.yeniu.competition.activity.CommonCompetitionActivity;
import com.pelrevia.yeniu.competition.activity.CompetitionDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 活动 tab: the campaign list from the server, and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class ActionLableFragmentTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        Screens.server();
        activity = Screens.build(MainActivity.class).setup().get();
        activity.findViewById(R.id.bt_action).performClick();
        Screens.waitForText(activity, "跨年牛人PK赛");
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void actionTabListsTheCurrentCampaigns() {
        String texts = Screens.texts(activity);
        assertTrue(texts, texts.contains("野牛模拟炒股大赛"));
        assertTrue(texts, texts.contains("跨年牛人PK赛"));
        // The error panel stays hidden when the list loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_net_state_error).getVisibility());
    }

    @Test
    public void aWebCampaignOpensItsPageAndTheContestOpensTheContestPage() {
        // The rows live in the inner ListView of the pull-to-refresh wrapper, not in the wrapper
        // itself.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        row(list, "跨年牛人PK赛").performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonCompetitionActivity.class.getName(), web.getComponent().getClassName());
        // The page address is the stub server's base URL followed by "/contest/newyear.html".
        assertEquals(Screens.server().url() + "/contest/newyear.html", web.getStringExtra("uri"));

        row(list, "野牛模拟炒股大赛").performClick();
        Intent contest = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompetitionDetailsActivity.class.getName(), contest.getComponent().getClassName());
    }

    @Test
    public void withoutANetworkAWebCampaignOnlySaysSo() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With null active network info the shadow ConnectivityManager reports no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        row(list, "跨年牛人PK赛").performClick();
        assertEquals("请链接网络", ShadowToast.getTextOfLatestToast());
        // No screen may start; only the toast shows.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** The list row that shows this title. */
    static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView tv = (TextView) child.findViewById(R.id.tv_title);
            // Children without a tv_title view, such as header rows, are skipped.
            if (tv != null && title.contentEquals(tv.getText())) {
                return child;
            }
        }
        // No laid-out row has this title.
        throw new AssertionError("no row " + title);
    }
}
