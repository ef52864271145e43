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
import org.robolectric.Robolectric;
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

    /** The connectivity broadcast reaches the manifest's ConnectionChangeReceiver, which starts StockService. */
    public static Intent connect() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    /** Runs the started StockService until the table is stored and the day stamped. */
    public static void download(Intent service) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(StockService.class, service).create().startCommand(0, 1);
        Screens.waitFor(() -> Utils.getTimeDaily().equals(UtilsSharedPreferences.getStringValue("stock_code", app, "date")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void connectingDownloadsTheStockCodesOnceADay() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = connect();
        assertTrue(MyApplication.isConnect());
        assertEquals(StockService.class.getName(), service.getComponent().getClassName());
        download(service);

        List<StockCodeBean> codes = DBOpera.getInstance(app).queryAllData(StockCodeBean.class);
        assertEquals(server.list("indices").size() + server.list("stocks").size(), codes.size());
        StockCodeBean pf = (StockCodeBean) DBOpera.getInstance(app).queryFirst(StockCodeBean.class, "sh600000");
        assertEquals("浦发银行", pf.getStocksName());
        assertEquals("PFYH", pf.getChineseSpel());

        // the same day, another connectivity change starts no download
        assertNull(connect());
    }
}
