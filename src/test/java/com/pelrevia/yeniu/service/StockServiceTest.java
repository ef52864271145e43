package com.pelrevia.yeniu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pelrevia.yeniu.MyApplication;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.StockCodeBean;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local stock-code table: a connectivity change starts StockService, which downloads the codes once a day. */
@RunWith(RobolectricTestRunner.class)
public class StockServiceTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.server();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void connectingDownloadsTheStockCodesOnceADay() {
        // the start's connectivity broadcast (Screens) started the service, which stored the day's table
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(MyApplication.isConnect());
        assertEquals(Utils.getTimeDaily(), UtilsSharedPreferences.getStringValue("stock_code", app, "date"));
        List<StockCodeBean> codes = DBOpera.getInstance(app).queryAllData(StockCodeBean.class);
        assertEquals(server.list("indices").size() + server.list("stocks").size(), codes.size());
        StockCodeBean pf = (StockCodeBean) DBOpera.getInstance(app).queryFirst(StockCodeBean.class, "sh600000");
        assertEquals("浦发银行", pf.getStocksName());
        assertEquals("PFYH", pf.getChineseSpel());

        // the same day, another connectivity change starts no download
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
