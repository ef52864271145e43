/*
 * Tests the news article screen, opened with an ImportantBean and a type as the news list supplies
 * them. setUp builds one bean and its intent, and open() waits until the body text arrives from
 * the stub server. The tests then check the header text, the tag grid and its search link, the
 * refresh toast across a restart, and the text-size choice kept from one article to the next.
 */
package com.pelrevia.yeniu.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.GridView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.ImportantBean;
import com.pelrevia.yeniu.found.activity.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A news article opened from a news row (ImportantAdapter's extras ImportantBean and type). */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsActivityTest {

    /**
     * The intent every test opens the article with; a test may change the bean before calling
     * open().
     */
    private Intent intent;

    @Before
    public void setUp() {
        Screens.server();
        // Guid n1001 is the article the stub server serves a body for, and the title, author, and
        // date fill the header.
        ImportantBean bean = new ImportantBean();
        bean.setGuid("n1001");
        bean.setTitleMain("央行开展逆回购操作，市场流动性保持合理充裕");
        bean.setAutor("财经早报");
        bean.setDeclareDate("2026-12-17 08:30:00");
        intent = new Intent().putExtra("ImportantBean", bean).putExtra("type", "热门资讯");
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    private NewsDetailsActivity open() {
        NewsDetailsActivity activity = Screens.build(NewsDetailsActivity.class, intent).setup().get();
        // Waiting on the body text means the article request has finished before any test checks
        // the screen.
        Screens.waitForText(activity, "央行今日开展逆回购操作，维护银行体系流动性合理充裕。");
        return activity;
    }

    @Test
    public void theArticleShowsItsBodyAndARefreshSaysSo() {
        NewsDetailsActivity activity = open();
        String texts = Screens.texts(activity);
        // Type, title, and author must appear as consecutive lines of the screen text; the text is
        // passed as the message so a failure shows what was on screen.
        assertTrue(texts, texts.contains("热门资讯\n央行开展逆回购操作，市场流动性保持合理充裕\n财经早报"));
        // The tag grid holds three cells; cell 0 is the heading and the rest are tags.
        assertEquals(3, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());

        // Called directly with null to refresh without a drag gesture.
        activity.onPullDownToRefresh(null);
        Screens.waitFor(() -> "资讯已刷新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("资讯已刷新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anArticleDatedWithoutATimeStillShowsItsBody() {
        // Replaces the date with a date-only value before opening.
        ImportantBean bean = (ImportantBean) intent.getSerializableExtra("ImportantBean");
        bean.setDeclareDate("2026-12-17");
        intent.putExtra("ImportantBean", bean);
        NewsDetailsActivity activity = open();
        // The date line then shows the author, a space, and nothing after it, and the body still
        // loads.
        assertEquals("财经早报 ", ((TextView) activity.findViewById(R.id.tv_data)).getText().toString());
    }

    @Test
    public void comingBackAfterARefreshReloadsWithoutTheRefreshToast() {
        ActivityController<NewsDetailsActivity> controller = Screens.build(NewsDetailsActivity.class, intent).setup();
        NewsDetailsActivity activity = controller.get();
        Screens.waitForText(activity, "央行今日开展逆回购操作，维护银行体系流动性合理充裕。");
        activity.onPullDownToRefresh(null);
        Screens.waitFor(() -> "资讯已刷新".equals(ShadowToast.getTextOfLatestToast()));

        // Clears the refresh toast so that the count below only sees toasts from coming back.
        ShadowToast.reset();
        // A full stop and restart runs the screen's reload path, which must not show the refresh
        // toast again.
        controller.pause().stop().restart().start().resume();
        Screens.settle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void theTextSizeChoiceIsKeptForTheNextArticle() {
        NewsDetailsActivity activity = open();
        TextView content = (TextView) activity.findViewById(R.id.tv_content);
        // The default body size is 17.3dp; one click on the font entry makes it 22dp. Both are
        // compared in pixels with 0.01 tolerance.
        assertEquals(px(activity, 17.3f), content.getTextSize(), 0.01f);
        activity.findViewById(R.id.rl_textfont).performClick();
        assertEquals(px(activity, 22f), content.getTextSize(), 0.01f);

        NewsDetailsActivity next = open();
        // A newly opened article starts at 22dp with the size icon's tag at 1, so the choice
        // outlives the first activity.
        assertEquals(px(next, 22f), ((TextView) next.findViewById(R.id.tv_content)).getTextSize(), 0.01f);
        assertEquals(1, next.findViewById(R.id.iv_fontsize).getTag());
    }

    @Test
    public void aTagSearchesForItAndTheHeadingCellDoesNot() {
        NewsDetailsActivity activity = open();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // getView builds a fresh cell for position 0, the heading; clicking its label must start
        // nothing.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_lebal).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Position 2's label text 流动性 is passed to SearchActivity under str_select_value.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.tv_lebal).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("流动性", search.getStringExtra("str_select_value"));
    }

    /**
     * Converts dp to pixels with the activity's display metrics, because getTextSize reports
     * pixels.
     */
    private static float px(NewsDetailsActivity activity, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, activity.getResources().getDisplayMetrics());
    }
}
