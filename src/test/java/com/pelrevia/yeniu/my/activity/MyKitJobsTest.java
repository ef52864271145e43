/*
 * Robolectric tests for the My tab's kit screens: trade warnings, followed and own kits, kit
 * detail, sell warnings, comments, buy points and collections. setUp nulls a static field of
 * DBOpera through reflection and logs in, so each test starts from the stub server's data under
 * one account. Helpers read private fields of activities, fragments and adapters, and they look up
 * records on the stub server by id. Most tests click real views, or rows built by calling an
 * adapter's getView directly, then wait for the asynchronous request and check both the screen and
 * the stub server's records.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.fragment.activity.MainActivity;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.BuyWarningBean;
import com.pelrevia.yeniu.bean.MyBuyPointBean;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.bean.StockCodeBean;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.found.activity.PublishActivity;
import com.pelrevia.yeniu.my.adapter.BuyWarningAdapter;
import com.pelrevia.yeniu.my.adapter.DiscussAdapter;
import com.pelrevia.yeniu.my.adapter.JinDangInfoList1Adapter;
import com.pelrevia.yeniu.my.adapter.PackageStockBuildAdapter;
import com.pelrevia.yeniu.my.adapter.SharesInfoListViewAdapter;
import com.pelrevia.yeniu.my.adapter.YetBuyPackegeAdapter;
import com.pelrevia.yeniu.server.StubServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrevia.yeniu.utils.MD5;
import com.pelrevia.yeniu.utils.UtilsUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** My tab: trade warnings, followed and own kits, kit detail, sell warnings, comments, buy points, collections. */
@RunWith(RobolectricTestRunner.class)
public class MyKitJobsTest {

    /**
     * Its lists ("kits", "users", "kitWarnings", "kitComments", "collections") are changed by
     * tests to shape what the screens load, and they are read afterwards to check what the screens
     * sent.
     */
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        context = RuntimeEnvironment.getApplication();
        // Sets DBOpera's static "instance" field to null before login, so nothing stored there by
        // an earlier test remains.
        Field instance = DBOpera.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Screens.login(context);
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    /**
     * getDeclaredField sees only fields declared on that exact class, so the loop walks up the
     * superclass chain and returns the first match, which means a subclass field hides a
     * superclass field of the same name. If no class has the field, NoSuchFieldException is
     * thrown. The unchecked cast means a wrong T fails only at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException next) {
                // the superclass's
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Linear scan of the stub's kits by their "id" string. A missing id fails the test with an
     * AssertionError naming it. The returned object is changed by some tests so that later loads
     * see the change.
     */
    private JSONObject kit(String id) {
        for (Object kit : server.list("kits")) {
            if (id.equals(((JSONObject) kit).getString("id"))) {
                return (JSONObject) kit;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Same lookup as kit(), keyed on "userId" in the stub's users.
     */
    private JSONObject user(String id) {
        for (Object user : server.list("users")) {
            if (id.equals(((JSONObject) user).getString("userId"))) {
                return (JSONObject) user;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Joins, one per line, the content of every warning sent to the user, so tests can check with
     * contains; it returns an empty string when there is none.
     */
    private String warningsOf(String userId) {
        StringBuilder contents = new StringBuilder();
        for (Object item : server.list("kitWarnings")) {
            if (userId.equals(((JSONObject) item).getString("userId"))) {
                contents.append(((JSONObject) item).getString("content")).append('\n');
            }
        }
        return contents.toString();
    }

    /**
     * setup() runs the activity through create, start and resume, so its views exist and its first
     * requests have been made when this returns.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Screens.build(type, intent).setup().get();
    }

    /**
     * The userId extra is added only when given. The wait for a non-null kit field makes callers
     * see the loaded detail, not an empty screen.
     */
    private JinDangInfoActivity kitDetail(String id, String userId) {
        Intent intent = new Intent(context, JinDangInfoActivity.class).putExtra("id", id);
        if (userId != null) {
            intent.putExtra("userId", userId);
        }
        JinDangInfoActivity activity = open(JinDangInfoActivity.class, intent);
        Screens.waitFor(() -> activity.kit != null);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Where the jobs start: the My tab's entries open their screens once logged in.
    @Test
    public void myTabEntriesOpenTheKitScreens() {
        MainActivity main = Screens.build(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_my).performClick();
        Screens.waitForText(main, "野牛老王");
        // Parallel arrays: the click on entries[i] must start screens[i]. getNextStartedActivity
        // removes each intent it returns, so every pass reads the one its own click started.
        int[] entries = {R.id.l_deal_warning, R.id.l_yet_buy_package, R.id.l_build_package, R.id.my_buy, R.id.zhiHuiDian};
        Class<?>[] screens = {BuySellWarningActivity.class, YetBuyPackageActivity.class, BuildPackageActivity.class,
                MyBuyactivity.class, MyCollectActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // 1. 交易预警: the buy and sell warnings come once from the server, are kept in SQLite, and one is deleted.
    @Test
    public void tradeWarningsShowAndOneIsDeleted() throws Exception {
        BuySellWarningActivity activity = open(BuySellWarningActivity.class, new Intent());
        Screens.waitForText(activity, "银行蓝筹稳健组合：买入 浦发银行");
        // The stub marks warning 301 as sent once the screen has fetched it.
        assertTrue(warning("301").getBooleanValue("sent"));

        activity.findViewById(R.id.right_iv).performClick();
        // Fragment 0 is the buy-warning page. Its row is built by getView with a throwaway
        // ListView parent, so the selection box's listener runs without the list laying the row
        // out.
        Object buy = ((Object[]) field(activity, "mFragments"))[0];
        BuyWarningAdapter adapter = field(buy, "adapter");
        View row = adapter.getView(0, null, new ListView(activity));
        row.findViewById(R.id.ib_isSelect).performClick();
        ((View) field(buy, "btn_delete")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        // Zero stored buy warnings after one deletion also shows that only one buy warning was
        // stored locally.
        assertEquals(0, DBOpera.getInstance(context).queryAllData(BuyWarningBean.class).size());

        activity.findViewById(R.id.tv_sell_warning).performClick();
        // The sell warnings show when their tab is chosen, from the data already loaded.
        Screens.waitForText(activity, "平安银行 触及止损预警");
    }

    private JSONObject warning(String id) {
        for (Object item : server.list("kitWarnings")) {
            if (id.equals(((JSONObject) item).getString("id"))) {
                return (JSONObject) item;
            }
        }
        throw new AssertionError(id);
    }

    // 2. 已跟锦囊: my followed kits and their stocks; unfollowing one removes it here and on the server.
    @Test
    public void followedKitsAndTheirStocksAndUnfollow() throws Exception {
        YetBuyPackageActivity activity = open(YetBuyPackageActivity.class, new Intent());
        Screens.waitForText(activity, "银行蓝筹稳健组合");
        activity.findViewById(R.id.tv_package_stock).performClick();
        Screens.waitForText(activity, "平安银行");
        assertTrue(Screens.texts(activity).contains("浦发银行"));
        activity.findViewById(R.id.tv_yet_buy).performClick();
        // Fragment 0 holds the followed kits. Clicking the care icon unfollows kit 1, the only
        // one, so the adapter list becomes empty and user 10001's buyKits on the server loses "1".
        Object kits = ((Object[]) field(activity, "mFragments"))[0];
        YetBuyPackegeAdapter adapter = field(kits, "adapter");
        View row = adapter.getView(0, null, new ListView(activity));
        row.findViewById(R.id.iv_isCare).performClick();
        Screens.waitFor(() -> adapter.list.isEmpty());
        assertFalse(user("10001").getJSONArray("buyKits").contains("1"));
    }

    // 3. 自建锦囊: my own kits, the stocks they hold and the ones already sold.
    @Test
    public void ownKitsTheirStocksAndHistory() {
        BuildPackageActivity activity = open(BuildPackageActivity.class, new Intent());
        Screens.waitForText(activity, "白酒龙头长线");
        // The kit's name, cumulative return and suggested holding period must appear as one block
        // of the screen's texts.
        assertTrue(Screens.texts(activity).contains("白酒龙头长线\n累积收益:-2.15%\n锦囊的建议持仓:60天"));
        activity.findViewById(R.id.tv_package_stock).performClick();
        Screens.waitForText(activity, "贵州茅台");
        String stocks = Screens.texts(activity);
        assertTrue(stocks, stocks.contains("贵州茅台\n600519\n+2.70%\n1480.00\n12月01日 14:20\n未买入"));
        assertFalse(stocks, stocks.contains("平安银行"));
        activity.findViewById(R.id.tv_history_stock).performClick();
        Screens.waitForText(activity, "平安银行");
        String history = Screens.texts(activity);
        assertTrue(history, history.contains("平安银行\n000001\n+6.67%\n10.50\n12月01日14:20\n11.06"));
        assertFalse(history, history.contains("贵州茅台"));
    }

    // 3b. A stock of my own kit sold after a row was tapped: the shorter list comes on a pull and a tap opens a row.
    @Test
    public void ownKitStocksAfterASaleStillOpenARow() throws Exception {
        // Switches the session to user 10002, whose own kit 4 starts with four stocks on the
        // stocks page (fragment 1).
        loginAs("13900000000", "10002");
        BuildPackageActivity activity = open(BuildPackageActivity.class, new Intent());
        activity.findViewById(R.id.tv_package_stock).performClick();
        Object stocks = ((Object[]) field(activity, "mFragments"))[1];
        PackageStockBuildAdapter adapter = field(stocks, "adapter");
        Screens.waitFor(() -> adapter.getCount() == 4);
        PullToRefreshListView list = field(stocks, "mList");
        // A row tap on the last of the four stocks comes before the sale, so later the list
        // shrinks under an earlier tapped position.
        adapter.getView(3, null, list.getRefreshableView()).findViewById(R.id.r_layout).performClick();

        JinDangInfoActivity detail = kitDetail("4", "10002");
        JinDangInfoList1Adapter sell = field(detail, "adapter1");
        assertEquals("sz300750", sell.list.get(1).getStockCode());
        // Setting a sell warning on the stock at index 1 (sz300750) marks it sold once the server
        // answers. That drops it from the held stocks, so the pull-to-refresh leaves three.
        sell.getView(1, null, detail.lv_list1).findViewById(R.id.tv_sell_warn).performClick();
        Screens.waitFor(() -> "1".equals(sell.list.get(1).getSale()));

        Screens.pull(list);
        Screens.waitFor(() -> adapter.getCount() == 3);
        View row = adapter.getView(0, null, list.getRefreshableView());
        row.findViewById(R.id.r_layout).performClick();
        // After the list shrinks from 4 to 3, tapping row 0 must still expand its detail layout.
        assertEquals(View.VISIBLE, row.findViewById(R.id.l_layout1).getVisibility());
    }

    // 3c. 历史锦囊股: the 卖出价 column (each row's price now) sorts by that price from the first click.
    @Test
    public void historySortsByThePriceColumn() throws Exception {
        // A sold position (sale "1") bought at 8.00 and sold at 8.40 is added to kit 3 on the
        // server before the screen loads, so the history page lists it next to the existing one.
        JSONObject sold = JSONObject.parseObject("{\"stockCode\":\"sh600000\",\"tin\":\"8.00\",\"dateIn\":\"2026-12-02 10:00:00\","
                + "\"sale\":\"1\",\"saleDate\":\"2026-12-12 10:00:00\",\"tout\":\"8.40\"}");
        kit("3").getJSONArray("positions").add(sold);
        BuildPackageActivity activity = open(BuildPackageActivity.class, new Intent());
        activity.findViewById(R.id.tv_history_stock).performClick();
        Screens.waitForText(activity, "浦发银行");
        Object history = ((Object[]) field(activity, "mFragments"))[2];
        ((android.support.v4.app.Fragment) history).getView().findViewById(R.id.tv_history_stock).performClick();
        // indexOf compares where the two names first appear in the screen texts; the wait ends
        // only when the added stock comes first after a single header click.
        Screens.waitFor(() -> Screens.texts(activity).indexOf("浦发银行") < Screens.texts(activity).indexOf("平安银行"));
    }

    // 4. 锦囊详情: unfollow and follow again, like and unlike, share, open the author's homepage.
    @Test
    public void kitDetailFollowLikeShareAndAuthor() {
        // Kit 1 belongs to user 10002, while the session is user 10001.
        JinDangInfoActivity activity = kitDetail("1", "10002");
        assertEquals("银行蓝筹稳健组合", text(activity, R.id.tv_name));
        assertEquals("7.33%", text(activity, R.id.tv_avg));

        // Each click toggles following. The kit's cared flag goes to "0" and back to "1", and the
        // logged-in user's buyKits on the server loses "1" and gets it back.
        activity.findViewById(R.id.iv_care).performClick();
        Screens.waitFor(() -> "0".equals(activity.kit.getCared()));
        assertFalse(user("10001").getJSONArray("buyKits").contains("1"));
        activity.findViewById(R.id.iv_care).performClick();
        Screens.waitFor(() -> "1".equals(activity.kit.getCared()));
        assertTrue(user("10001").getJSONArray("buyKits").contains("1"));

        // On someone else's kit this button likes: 15 goes to 16, then a second click takes it
        // back to 15. Both the label (with three spaces) and the server's zan count are checked.
        activity.findViewById(R.id.tv_warning).performClick();
        Screens.waitFor(() -> "点赞   16".equals(text(activity, R.id.tv_warning)));
        assertEquals("16", kit("1").getString("zan"));
        activity.findViewById(R.id.tv_warning).performClick();
        Screens.waitFor(() -> "点赞   15".equals(text(activity, R.id.tv_warning)));
        assertEquals("15", kit("1").getString("zan"));

        // Kit 1's average rise of 7.33% is above the 5% floor tested in
        // sharingNeedsFivePercentAverageRise, so sharing goes through and the server counts it
        // once.
        activity.findViewById(R.id.tv_fen_xiang).performClick();
        Screens.waitFor(() -> kit("1").getIntValue("shareCount") == 1);

        activity.findViewById(R.id.layout_user).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperiorInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra("userId"));
    }

    // 5. 卖出预警: the owner swipes a stock of the own kit open and sets a sell warning; the followers get it.
    @Test
    public void ownerSetsASellWarningOnAStock() throws Exception {
        // Kit 3 belongs to the logged-in user 10001, so the sell-warning button of its rows is
        // visible. The loop finds the row by stock code and runs past the list's end if the code
        // is absent.
        JinDangInfoActivity activity = kitDetail("3", "10001");
        JinDangInfoList1Adapter adapter = field(activity, "adapter1");
        int maotai = 0;
        while (!"sh600519".equals(adapter.list.get(maotai).getStockCode())) {
            maotai++;
        }
        View row = adapter.getView(maotai, null, activity.lv_list1);
        TextView sell = (TextView) row.findViewById(R.id.tv_sell_warn);
        assertEquals(View.VISIBLE, sell.getVisibility());
        sell.performClick();
        // maotai is changed in the loop, so the lambda needs this effectively final copy.
        int stock = maotai;
        Screens.waitFor(() -> "1".equals(adapter.list.get(stock).getSale()));
        // The follower 10002 receives the warning, in the form "kit name：卖出 stock name".
        assertTrue(warningsOf("10002").contains("白酒龙头长线：卖出 贵州茅台"));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    // 5b. On a dense screen a stock row swiped fully open stays open on the sell-warning button.
    @Test
    @Config(qualifiers = "xxhdpi")
    public void aStockRowSwipedOpenStaysOpenOnADenseScreen() {
        JinDangInfoActivity activity = kitDetail("3", "10001");
        Screens.waitFor(() -> activity.lv_list1.getChildCount() > 1);
        View row = activity.lv_list1.getChildAt(1);
        HorizontalScrollView swipe = (HorizontalScrollView) row.findViewById(R.id.l_hs);
        // Scrolling by the button's full width opens the row fully. A lone ACTION_UP, with no DOWN
        // before it, then goes to the scroll view, and after 500 ms it must not have snapped shut.
        swipe.scrollTo(row.findViewById(R.id.tv_sell_warn).getWidth(), 0);
        assertTrue(swipe.getScrollX() > 0);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        Screens.idleFor(500);
        assertTrue(swipe.getScrollX() > 0);
    }

    // 6. 预警信息: the owner sends a warning message on chosen stocks; a follower then sees it among the sell warnings.
    @Test
    public void ownerPublishesAWarningAndAFollowerSeesIt() {
        JinDangInfoActivity detail = kitDetail("3", "10001");
        // For the kit's owner the same tv_warning view opens the warning editor instead of liking.
        // The intent it started is then used to build that screen.
        detail.findViewById(R.id.tv_warning).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        SendWarningActivity activity = open(SendWarningActivity.class, intent);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("贵州茅台", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        ((CheckBox) row.findViewById(R.id.cb)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_msg)).setText("注意回调风险");
        activity.findViewById(R.id.tv_publish).performClick();
        // Publishing finishes the editor. The follower's warning reads "kit name（stock
        // name）：message".
        Screens.waitFor(activity::isFinishing);
        assertTrue(warningsOf("10002").contains("白酒龙头长线（贵州茅台）：注意回调风险"));

        // Switches the session to the follower to check the message on their sell-warning page.
        loginAs("13900000000", "10002");
        BuySellWarningActivity warnings = open(BuySellWarningActivity.class, new Intent());
        warnings.findViewById(R.id.tv_sell_warning).performClick();
        Screens.waitForText(warnings, "白酒龙头长线（贵州茅台）：注意回调风险");
    }

    private void loginAs(String phone, String userId) {
        // The token is the MD5 of the phone number joined with the upper-case MD5 of "123456". The
        // name, token and user id are all stored through UtilsUser with no request to the server.
        String password = MD5.getinstance().getMD5ofStr("123456").toUpperCase();
        UtilsUser.getUser().setUserName(phone, context);
        UtilsUser.getUser().setToken(MD5.getinstance().getMD5ofStr(phone + password), context);
        UtilsUser.getUser().setUserId(userId, context);
    }

    // 7. 评论: read a kit's comments, post one, like one, report one (sent on leaving).
    @Test
    public void commentsReadPostLikeAndReport() throws Exception {
        // Only the kit's id and like count are set; the screen loads the comments itself. Kit 1
        // has one comment, whose row holds one view in layout_conten.
        SharesBean kit = new SharesBean();
        kit.setId("1");
        kit.setZan("15");
        DiscussActivity activity = open(DiscussActivity.class, new Intent().putExtra("kit", kit));
        Screens.waitFor(() -> activity.adapter.list.size() == 1);
        assertEquals("银行估值修复刚开始，继续持有", activity.adapter.list.get(0).getCommentObject().getComment());
        DiscussAdapter adapter = activity.adapter;
        View row = adapter.getView(0, null, activity.lv_list.getRefreshableView());
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.layout_conten)).getChildCount());

        // The discuss tab shows the input. Sending adds one to the server's two stored comments,
        // so there are 3, with the new one last.
        activity.findViewById(R.id.layout_tab).findViewById(R.id.tv_discuss).performClick();
        activity.et_input.setText("看好银行");
        activity.findViewById(R.id.layout_input).findViewById(R.id.tv_send).performClick();
        Screens.waitFor(() -> server.list("kitComments").size() == 3);
        assertEquals("看好银行", ((JSONObject) server.list("kitComments").get(2)).getString("comment"));

        // A like reaches the server at once (praise_count 3). The report is only sent when the
        // screen is left, so criticize_count is checked after the back click.
        row.findViewById(R.id.tv_zan).performClick();
        row.findViewById(R.id.tv_jubao).performClick();
        Screens.waitFor(() -> "3".equals(((JSONObject) server.list("kitComments").get(0)).getString("praise_count")));
        activity.findViewById(R.id.top_back).performClick();
        Screens.waitFor(() -> "1".equals(((JSONObject) server.list("kitComments").get(0)).getString("criticize_count")));

        // the new comment, shown in the recycled row of the one before, has no replies
        Screens.waitFor(() -> "看好银行".equals(adapter.list.get(0).getCommentObject().getComment()));
        // Passing the old row as convertView makes the adapter reuse it for the new comment, so
        // the row must drop the reply view it held.
        adapter.getView(0, row, activity.lv_list.getRefreshableView());
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.layout_conten)).getChildCount());
    }

    // A kit's first comment shows as soon as it is sent.
    @Test
    public void aFirstCommentOnAKitShowsAtOnce() {
        // Kit 2 starts without comments. After settle(), the one sent comment must already be in
        // the adapter, with no reload waited for.
        SharesBean kit = new SharesBean();
        kit.setId("2");
        kit.setZan("9");
        DiscussActivity activity = open(DiscussActivity.class, new Intent().putExtra("kit", kit));
        Screens.settle();
        activity.findViewById(R.id.layout_tab).findViewById(R.id.tv_discuss).performClick();
        activity.et_input.setText("新能源还有空间");
        activity.findViewById(R.id.layout_input).findViewById(R.id.tv_send).performClick();
        Screens.settle();
        assertEquals(1, activity.adapter.list.size());
        assertEquals("新能源还有空间", activity.adapter.list.get(0).getCommentObject().getComment());
    }

    // A like stays a like when the kit detail is returned to, so the next tap takes it back.
    @Test
    public void aLikeCanBeTakenBackAfterReturningToTheKit() {
        Intent intent = new Intent(context, JinDangInfoActivity.class).putExtra("id", "1").putExtra("userId", "10002");
        // The controller is kept so that the same activity instance can go through pause, stop,
        // restart and resume.
        org.robolectric.android.controller.ActivityController<JinDangInfoActivity> screen =
                Screens.build(JinDangInfoActivity.class, intent).setup();
        JinDangInfoActivity activity = screen.get();
        Screens.waitFor(() -> activity.kit != null);
        activity.findViewById(R.id.tv_warning).performClick();
        Screens.waitFor(() -> "16".equals(kit("1").getString("zan")));
        // After coming back to the kit, the second tap must take the like back, 16 to 15, on the
        // server and in the label. Liking again would give 17.
        screen.pause().stop().restart().resume();
        Screens.settle();
        activity.findViewById(R.id.tv_warning).performClick();
        Screens.settle();
        assertEquals("15", kit("1").getString("zan"));
        assertEquals("点赞   15", text(activity, R.id.tv_warning));
    }

    // 8. 我的买点: both buy points show; one opens its stocks (all its conditions); select all and delete them.
    @Test
    public void buyPointsShowOpenAndAreDeleted() throws Exception {
        MyBuyactivity activity = open(MyBuyactivity.class, new Intent());
        Screens.waitFor(() -> activity.adapter.list.size() == 2);
        // Tapping a buy point's row starts the detail screen. That intent is replayed into a new
        // controller, and the detail lists both of its stocks in order.
        activity.adapter.getView(0, null, activity.listView).findViewById(R.id.layout_root).performClick();
        SharesInfoActivity detail = open(SharesInfoActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("买点详情", text(detail, R.id.top_title));
        SharesInfoListViewAdapter stocks = field(detail, "adapterListView");
        Screens.waitFor(() -> !stocks.list.isEmpty());
        assertEquals(2, stocks.list.size());
        assertEquals("平安银行", stocks.list.get(0).getStocksName());
        assertEquals("宁德时代", stocks.list.get(1).getStocksName());

        // The settings button enters edit mode; select-all, delete and the dialog's OK remove both
        // buy points.
        activity.findViewById(R.id.top_setting).performClick();
        activity.tv_checkall.performClick();
        activity.tv_delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Screens.waitFor(() -> activity.adapter.list.isEmpty());
        // The server's collections hold the two buy points and one stock collection, so 3 − 2
        // leaves 1 here and 3 − 1 leaves 2 in collectionShowsAndIsDeleted.
        assertEquals(1, server.list("collections").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_nomessagehint).getVisibility());
    }

    // 9. 我的收藏: the stock collection shows and is deleted.
    @Test
    public void collectionShowsAndIsDeleted() throws Exception {
        MyCollectActivity activity = open(MyCollectActivity.class, new Intent());
        Screens.waitFor(() -> activity.adapter.list.size() == 1);
        assertEquals("银行股", activity.adapter.list.get(0).getTitle());
        activity.findViewById(R.id.top_setting).performClick();
        activity.tv_checkall.performClick();
        activity.tv_delete.performClick();
        Screens.waitFor(() -> activity.adapter.list.isEmpty());
        assertEquals(2, server.list("collections").size());
    }

    // 10. 收藏详情: the collection's stocks; add one to the watchlist, publish them as a kit.
    @Test
    public void collectionDetailAddsToWatchlistAndPublishes() throws Exception {
        // The stock is saved to the local database first, so adding it to the watchlist can set
        // its isAdd flag there. The "flags" "1" extra together with entity 403 opens the
        // collection's detail.
        StockCodeBean code = new StockCodeBean();
        code.setStockCode("sh600519");
        code.setStocksName("贵州茅台");
        DBOpera.getInstance(context).saveData(code);
        MyBuyPointBean entity = new MyBuyPointBean();
        entity.setId("403");
        entity.setTitle("银行股");
        entity.setDate("2026-12-16 15:10:00");
        SharesInfoActivity activity = open(SharesInfoActivity.class,
                new Intent().putExtra("flags", "1").putExtra("entity", entity));
        SharesInfoListViewAdapter adapter = field(activity, "adapterListView");
        Screens.waitFor(() -> adapter.list.size() == 2);
        View row = adapter.getView(1, null, new ListView(activity));
        // The name label puts the stock code under the name, without its market prefix: sh600519
        // shows as 600519.
        assertEquals("贵州茅台\n600519", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.iv_zi_xuan).performClick();
        // Adding to the watchlist sets isBuy to "1" on the row, adds the code to the user's stocks
        // on the server and sets isAdd to 1 in SQLite.
        Screens.waitFor(() -> "1".equals(adapter.list.get(1).getIsBuy()));
        assertTrue(user("10001").getJSONArray("stocks").contains("sh600519"));
        assertEquals(1, ((StockCodeBean) DBOpera.getInstance(context).queryFirst(StockCodeBean.class, "sh600519")).getIsAdd());

        // Publishing opens the publish screen, which gets both of the collection's stocks in its
        // "list" extra.
        activity.findViewById(R.id.tv_fang_bu).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((List<?>) next.getSerializableExtra("list")).size());
    }

    // Rules: sharing needs a 5% average rise; only the author may warn; an empty warning or selection is refused
    // before sending; a deleted buy point leaves select-all working on the rest.
    @Test
    public void sharingNeedsFivePercentAverageRise() {
        // Kit 4's average rise is 1.21%, below 5%, so sharing shows a dialog and the server's
        // shareCount stays 0.
        JinDangInfoActivity activity = kitDetail("4", "10002");
        assertEquals("1.21%", text(activity, R.id.tv_avg));
        activity.findViewById(R.id.tv_fen_xiang).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("累计平均涨幅小于5%不能分享!", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(0, kit("4").getIntValue("shareCount"));
    }

    @Test
    public void onlyTheAuthorMaySetASellWarning() throws Exception {
        // Kit 1 belongs to user 10002, not to the session's 10001, so isSelf is false. warnings()
        // is called directly to send the request anyway.
        JinDangInfoActivity activity = kitDetail("1", "10002");
        JinDangInfoList1Adapter adapter = field(activity, "adapter1");
        assertFalse(adapter.isSelf);
        adapter.warnings("1", adapter.list.get(0));
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // the server refuses with code 1, which the app shows from its code table
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        // After the refusal the stock keeps its sale state, and no sell warning reaches the
        // logged-in user.
        assertFalse("1".equals(adapter.list.get(0).getSale()));
        assertFalse(warningsOf("10001").contains("卖出"));
    }

    @Test
    public void aWarningNeedsAStockAndAMessage() {
        JinDangInfoActivity detail = kitDetail("3", "10001");
        detail.findViewById(R.id.tv_warning).performClick();
        SendWarningActivity activity = open(SendWarningActivity.class, shadowOf(detail).getNextStartedActivity());
        // The checks run in order: an empty selection is refused first, then, with one stock
        // checked, the empty message. Neither refusal closes the screen or sends anything.
        activity.findViewById(R.id.tv_publish).performClick();
        assertEquals("请至少选择一只股票进行预警", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) activity.findViewById(R.id.listview);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb)).setChecked(true);
        activity.findViewById(R.id.tv_publish).performClick();
        assertEquals("预警信息不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(warningsOf("10002").contains("白酒龙头长线（"));
    }

    @Test
    public void afterDeletingOneBuyPointSelectAllTakesTheRest() {
        MyBuyactivity activity = open(MyBuyactivity.class, new Intent());
        Screens.waitFor(() -> activity.adapter.list.size() == 2);
        activity.findViewById(R.id.top_setting).performClick();
        // Delete with nothing selected only shows a toast.
        activity.tv_delete.performClick();
        assertEquals("请至少选择一个买点！", ShadowToast.getTextOfLatestToast());
        activity.tv_checkall.performClick();
        // After select-all, row 1's view type is set back to 0, which leaves it unselected, so
        // only one buy point is deleted and the collections drop from 3 to 2.
        activity.adapter.list.get(1).setViewType2(0);
        activity.tv_delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Screens.waitFor(() -> activity.adapter.list.size() == 1);
        assertEquals(2, server.list("collections").size());
        activity.findViewById(R.id.top_setting).performClick();
        activity.tv_checkall.performClick();
        // Select-all in a new edit session must count only the one remaining buy point.
        assertEquals("删除(1)", activity.tv_delete.getText().toString());
    }
}
