/*
 * Checks DBOpera's operations on the StockCodeBean table. setUp starts the server through
 * Screens.server(), gets the DBOpera instance for the application, empties the table and saves
 * three known stocks, so the results do not depend on whatever table was downloaded earlier. The
 * tests then query by code, search by fragment, update one column and drop the table.
 */
package com.pelrevia.yeniu.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.StockCodeBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local table of stock codes, through DBOpera over the xUtils stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DBOperaTest {

    /**
     * getInstance is used without a type argument, which is why setUp suppresses the unchecked
     * warning.
     */
    private DBOpera<StockCodeBean> db;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        Screens.server();
        db = DBOpera.getInstance(RuntimeEnvironment.getApplication());
        // these three instead of the table the start downloaded
        db.deleteTable(StockCodeBean.class);
        db.saveDatas(Arrays.asList(stock("sh600000", "浦发银行", "PFYH"), stock("sz000001", "平安银行", "PAYH"),
                stock("sz300750", "宁德时代", "NDSD")));
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    private static StockCodeBean stock(String code, String name, String spell) {
        StockCodeBean bean = new StockCodeBean();
        bean.setStockCode(code);
        bean.setStocksName(name);
        bean.setChineseSpel(spell);
        return bean;
    }

    @Test
    public void findsByCodeAndFuzzyOnCodeOrSpelling() {
        // queryFirst matches on the stock code; a code that isn't stored gives null.
        assertEquals("平安银行", db.queryFirst(StockCodeBean.class, "sz000001").getStocksName());
        assertNull(db.queryFirst(StockCodeBean.class, "sz000002"));
        // The fuzzy search looks for the fragment in both named columns: "YH" is in PFYH and PAYH,
        // which gives 2, and "3007" is only in sz300750.
        assertEquals(2, db.queryDimDatas(StockCodeBean.class, "stockCode", "chineseSpel", "YH").size());
        assertEquals("宁德时代", db.queryDimDatas(StockCodeBean.class, "stockCode", "chineseSpel", "3007").get(0).getStocksName());
    }

    @Test
    public void updatesOnlyTheNamedColumnAndDropsTheTable() {
        StockCodeBean added = db.queryFirst(StockCodeBean.class, "sh600000");
        added.setIsAdd(1);
        added.setStocksName("changed");
        List<StockCodeBean> list = new ArrayList<>();
        list.add(added);
        // Only the isAdd column is written, so the changed name stays unsaved while isAdd becomes
        // 1.
        db.updataDatas(list, "isAdd");
        StockCodeBean stored = db.queryFirst(StockCodeBean.class, "sh600000");
        assertEquals(1, stored.getIsAdd());
        assertEquals("浦发银行", stored.getStocksName());

        db.deleteTable(StockCodeBean.class);
        // After the table is dropped, queryAllData returns null and not an empty list.
        assertNull(db.queryAllData(StockCodeBean.class));
    }
}
