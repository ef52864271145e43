/*
 * Tests publishing a kit from three sources: SearchActivity's launch intent, the Filter result's
 * list and listCondition extras, and the static PublishActivity.list used by search and
 * bull-picker results. Each flow picks stocks in PublishActivity, builds EditJinNangActivity from
 * the captured intent, fills the name, the et_zhi_kui field and the seek bar's days, and submits.
 * A successful publish adds a fifth kit on the stub server and then opens GenJinNangActivity.
 */
package com.pelrevia.yeniu.found.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Publishing a kit (锦囊) from a result set: PublishActivity → EditJinNangActivity → GenJinNangActivity. */
@RunWith(RobolectricTestRunner.class)
public class PublishKitTest {

    private StubServer server;

    @Before
    public void setUp() {
        // Logged in, so the new kit is stored under user 10001.
        server = Screens.server();
        Screens.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    private static SharesBean stock(String code, String name, String change) {
        // Only code, name and change vary; the price is always 10.00 and zdt is always 0.
        SharesBean bean = new SharesBean();
        bean.setStockcode(code);
        bean.setStocksName(name);
        bean.setTnow("10.00");
        bean.setTchange(change);
        bean.setZdt("0");
        return bean;
    }

    /** The Filter result's 发布: its stocks come as the "list" extra, its conditions as "listCondition". */
    private static Intent fromFilterResult() {
        ArrayList<SharesBean> stocks = new ArrayList<>();
        stocks.add(stock("sz300750", "宁德时代", "2.15"));
        stocks.add(stock("sh600519", "贵州茅台", "-0.42"));
        SharesBean condition = new SharesBean();
        condition.setConditions("均线多头排列");
        ArrayList<SharesBean> conditions = new ArrayList<>();
        conditions.add(condition);
        return new Intent().putExtra("list", stocks).putExtra("listCondition", conditions);
    }

    /**
     * Taps the pick control on a fresh row view for the item at position, which needs no layout; a
     * picked stock leaves the data list.
     */
    private static void pick(PublishActivity publish, int position) {
        ListView data = (ListView) publish.findViewById(R.id.lv_list_data);
        data.getAdapter().getView(position, null, data).findViewById(R.id.iv_zi_xuan).performClick();
    }

    private static EditJinNangActivity editor(PublishActivity publish, String name, String loss, int days) {
        // top_setting moves on to the editor, and the intent it started is built into a real
        // activity.
        publish.findViewById(R.id.top_setting).performClick();
        Intent next = shadowOf(publish).getNextStartedActivity();
        EditJinNangActivity edit = Screens.build(EditJinNangActivity.class, next).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_zhi_kui)).setText(loss);
        ((SeekBar) edit.findViewById(R.id.sb_seekBar)).setProgress(days);
        return edit;
    }

    @Test
    public void aKitPublishedFromSearchResultsHoldsThePickedStock() {
        // Searching 银行 feeds publishing through the intent that SearchActivity starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("str_select_value", "银行");
        SearchActivity search = Screens.build(SearchActivity.class, intent).setup().get();
        Screens.waitForText(search, "平安银行\n000001");
        search.findViewById(R.id.tv_fang_bu).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), next.getComponent().getClassName());

        PublishActivity publish = Screens.build(PublishActivity.class, next).setup().get();
        Screens.waitForText(publish, "平安银行\n000001");
        ListView data = (ListView) publish.findViewById(R.id.lv_list_data);
        // Read before picking, because picking moves the item out of the data list.
        SharesBean picked = (SharesBean) data.getAdapter().getItem(0);
        pick(publish, 0);
        EditJinNangActivity edit = editor(publish, "银行双雄", "6", 10);
        edit.findViewById(R.id.top_setting).performClick();
        // The four stub kits plus the new one, which sits at index 4.
        Screens.waitFor(() -> server.list("kits").size() == 5);

        JSONObject kit = server.list("kits").getJSONObject(4);
        assertEquals("银行双雄", kit.getString("name"));
        assertEquals("10001", kit.getString("userId"));
        assertEquals("[\"" + picked.getStockcode() + "\"]", kit.getJSONArray("stocks").toJSONString());
        // The kit's condition is the search keyword, adays is the seek bar's 10 and keep_profit is
        // 0.
        assertEquals("银行", kit.getString("condition"));
        assertEquals("10", kit.getString("adays"));
        assertEquals("0", kit.getString("keep_profit"));
        // The list screen opens only after the publish reply, so the test waits for it instead of
        // reading at once.
        Screens.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent list = shadowOf(edit).getNextStartedActivity();
        assertEquals(GenJinNangActivity.class.getName(), list.getComponent().getClassName());
        // The page extra tells the list that it was opened from the editor.
        assertEquals("EditJinNangActivity", list.getStringExtra("page"));

        // the list it opens shows the new kit with the time it was published
        GenJinNangActivity kits = Screens.build(GenJinNangActivity.class, list).setup().get();
        // The new kit heads the list.
        Screens.waitFor(() -> !kits.adapter.list.isEmpty() && "银行双雄".equals(kits.adapter.list.get(0).getName()));
        View row = kits.adapter.getView(0, null, kits.lv_list.getRefreshableView());
        assertEquals("10:30", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void theFilterResultsStocksComeAsAnExtra() {
        // A leftover static list is set to show that the list extra wins: two rows come from the
        // extra, not 浦发银行.
        PublishActivity.list = new ArrayList<>();
        PublishActivity.list.add(stock("sh600000", "浦发银行", "1.00"));
        PublishActivity publish = Screens.build(PublishActivity.class, fromFilterResult()).setup().get();
        Screens.waitForText(publish, "贵州茅台\n600519");
        ListView data = (ListView) publish.findViewById(R.id.lv_list_data);
        assertEquals(2, data.getAdapter().getCount());
        assertEquals("sz300750", ((SharesBean) data.getAdapter().getItem(0)).getStockcode());
    }

    @Test
    public void searchAndBullPickerResultsComeThroughTheSharedListAndAtMostThreeArePicked() {
        // Without a list extra, the static list is the source, here four stocks.
        PublishActivity.list = new ArrayList<>();
        for (String[] s : new String[][] {{"sh600000", "浦发银行"}, {"sz000001", "平安银行"}, {"sz300750", "宁德时代"}, {"sh600519", "贵州茅台"}}) {
            PublishActivity.list.add(stock(s[0], s[1], "1.00"));
        }
        PublishActivity publish = Screens.build(PublishActivity.class, new Intent().putExtra("listCondition", new ArrayList<SharesBean>()))
                .setup().get();
        // Moving on with nothing picked only toasts.
        publish.findViewById(R.id.top_setting).performClick();
        assertEquals("你还没有选择股票", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(publish).getNextStartedActivity());

        for (int i = 0; i < 4; i++) {
            // Position 0 every time, since each pick removes that row: three go through, the
            // fourth toasts and stays.
            pick(publish, 0);
        }
        assertEquals("最多只能发帖3支股票", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((ListView) publish.findViewById(R.id.lv_list_select)).getAdapter().getCount());
        assertEquals(1, ((ListView) publish.findViewById(R.id.lv_list_data)).getAdapter().getCount());
    }

    @Test
    public void theEditorRefusesMissingFieldsAndTheServerADuplicateName() {
        // The Filter extras supply two stocks, and one of them is picked.
        PublishActivity publish = Screens.build(PublishActivity.class, fromFilterResult()).setup().get();
        pick(publish, 0);
        EditJinNangActivity edit = editor(publish, "", "6", 10);
        // The empty name is refused first.
        edit.findViewById(R.id.top_setting).performClick();
        assertEquals("名称不许为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_name)).setText("白酒龙头长线");
        ((SeekBar) edit.findViewById(R.id.sb_seekBar)).setProgress(0);
        // Zero days is refused next, before any request is sent.
        edit.findViewById(R.id.top_setting).performClick();
        assertEquals("至少1天", ShadowToast.getTextOfLatestToast());

        ((SeekBar) edit.findViewById(R.id.sb_seekBar)).setProgress(5);
        // A valid form using an existing kit's name is sent and refused by the server, so the
        // count stays at four and nothing opens.
        edit.findViewById(R.id.top_setting).performClick();
        Screens.waitFor(() -> "你已发布过同名锦囊".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("你已发布过同名锦囊", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.list("kits").size());
        assertTrue(shadowOf(edit).getNextStartedActivity() == null);
    }
}
