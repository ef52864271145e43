/*
 * Drives CompetitionDetailsActivity against the StubServer's "contest" state. open() builds the
 * activity and waits for the contest title, and each test then clicks one of the header areas (my
 * rank, best team, the five boards) that swap the adapter of the shared plistview list. A test
 * that needs a logged-in user or an extra player sets this up on the server or through
 * Screens.login before open(), so the first fetch already sees it. Clicking a row starts the next
 * screen, and the test reads that intent from the shadow activity.
 */
package com.pelrevia.yeniu.competition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.CopetitionBestTeamBean;
import com.pelrevia.yeniu.bean.CopetitionDetailsBean;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.my.activity.SuperiorInfoActivity;
import com.pelrevia.yeniu.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contest page: its title and sign-up state, my rank, the best teams and the five leaderboards. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionDetailsActivityTest {

    private StubServer server;
    private CompetitionDetailsActivity activity;
    /**
     * The single list every section fills; tests read its rows through the current adapter, which
     * each section replaces.
     */
    private ListView list;

    @Before
    public void setUp() {
        server = Screens.server();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    /**
     * Waiting for the title means the contest data has arrived before any test clicks, so a click
     * never acts on an empty page.
     */
    private void open() {
        activity = Screens.build(CompetitionDetailsActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.plistview);
        Screens.waitForText(activity, "野牛模拟炒股大赛 第一季");
    }

    @Test
    public void theContestPageShowsItsTitleAndThatALoggedInUserMaySignUp() {
        // The login must come before open(), because the page reads the login state when it is
        // created.
        Screens.login(RuntimeEnvironment.getApplication());
        open();
        String texts = Screens.texts(activity);
        assertTrue(texts, texts.contains("立即报名"));
        assertTrue(texts, texts.contains("比赛说明"));
        // The description WebView loads gamedescrip.html from the same server base URL.
        String rules = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.url() + "/contest/gamedescrip.html", rules);
    }

    @Test
    public void loggedOutMyRankAndSignUpLeadToLogin() {
        // Without a login, both the my-rank area and the tv_top_left sign-up button start
        // LoginActivity instead of doing their own work.
        open();
        activity.findViewById(R.id.ll_competition_my_rank).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_top_left).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myRankShowsMyPlaceOnEachBoardWithItsTrend() {
        // One value per board, plus lastRanks with an earlier topgain place of 3 for the trend;
        // its topgain of 40.00% is above the 35.20% that tops that board in the leaderboard test.
        JSONObject me = JSONObject.parseObject("{\"userId\":\"10001\",\"nickName\":\"野牛老王\",\"level\":\"3\","
                + "\"companyName\":\"华安证券\",\"blackhorse\":\"1\",\"topgain\":\"40.00%\",\"moststable\":\"50%\","
                + "\"popular\":\"10\",\"superman\":\"1.00%\",\"lastRanks\":{\"topgain\":3}}");
        // Adding the user to contest.players before open() makes the server report them as signed
        // up, which is why the page then shows 已报名.
        server.state.getJSONObject("contest").getJSONArray("players").add(me);
        Screens.login(RuntimeEnvironment.getApplication());
        open();
        Screens.waitForText(activity, "已报名");
        activity.findViewById(R.id.ll_competition_my_rank).performClick();
        Screens.waitForText(activity, "40.00%");
        String texts = Screens.texts(activity);
        // Each row's texts join with newlines as board, value, name and place; 40.00% beats the
        // board's earlier top of 35.20%, which gives 第1名.
        assertTrue(texts, texts.contains("收益最大\n40.00%\n野牛老王\n第1名"));
        assertTrue(texts, texts.contains("最佳团队\n华安证券\n华安证券\n第2名"));
        // The my-rank section replaces the list's rows with its six entries.
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void bestTeamsShowOnEveryVisitAndARowOpensItsFinalists() {
        open();
        activity.findViewById(R.id.ll_best_team).performClick();
        Screens.waitForText(activity, "国泰证券");
        activity.findViewById(R.id.ll_strongest_dark_horse).performClick();
        // Waiting for the four dark-horse rows proves that section replaced the teams, so the next
        // click on best team is a second visit and not a leftover.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        activity.findViewById(R.id.ll_best_team).performClick();
        // settle() lets pending work finish, so the adapter read next is the one from the second
        // visit.
        Screens.settle();
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("国泰证券", ((CopetitionBestTeamBean) adapter.getItem(0)).getCompanyName());
        // Pcount "3" matches the three 国泰证券 finalists that the finalists test lists on its first
        // page.
        assertEquals("3", ((CopetitionBestTeamBean) adapter.getItem(0)).getPcount());

        // Row 0 starts CompetitionFinalistsActivity and passes the row's company as the "company"
        // extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent finalists = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompetitionFinalistsActivity.class.getName(), finalists.getComponent().getClassName());
        assertEquals("国泰证券", finalists.getStringExtra("company"));
    }

    @Test
    public void eachLeaderboardShowsItsOwnRankingAndARowOpensTheContestant() {
        open();
        // tabs[i] and tops[i] go together: the expected name and value of the first row on that
        // board.
        int[] tabs = {R.id.ll_strongest_dark_horse, R.id.ll_maximum_income, R.id.ll_stable_recommendation,
                R.id.ll_popularity_list, R.id.ll_folk_expert};
        String[][] tops = {{"短线快刀", "18"}, {"牛散阿强", "35.20%"}, {"稳健投资人", "93%"}, {"牛散阿强", "320"}, {"牛散阿强", "28.50%"}};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            String[] top = tops[i];
            // Every board has four rows and 牛散阿强 tops three of them, so the wait also checks the
            // first value to be sure it reads the new board and not the previous one.
            Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4
                    && top[1].equals(((CopetitionDetailsBean) list.getAdapter().getItem(0)).getValue()));
            CopetitionDetailsBean first = (CopetitionDetailsBean) list.getAdapter().getItem(0);
            assertEquals(top[0], first.getNickName());
            assertEquals(top[1], first.getValue());
        }
        // After the loop the folk-expert board is showing; its first row, 牛散阿强, opens
        // SuperiorInfoActivity with userId 10002.
        Screens.waitForText(activity, "28.50%");
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent superior = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperiorInfoActivity.class.getName(), superior.getComponent().getClassName());
        assertEquals("10002", superior.getStringExtra("userId"));
    }
}
