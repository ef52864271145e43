package com.pelrevia.yeniu;

import android.app.Activity;
import android.content.Intent;

import com.pelrevia.yeniu.activity.fragment.activity.MainActivity;
import com.pelrevia.yeniu.bean.StockCodeBean;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the stand-in server, points yeniu.server at it, launches MainActivity from
 * the manifest under Robolectric and prints the texts the screen shows once the start tab's data came.
 * Not part of the plain test run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StubServer server = Screens.server();
        System.out.println("stand-in server: " + server.url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final Activity main = Screens.build(MainActivity.class, launcher).setup().get();
        final String findCount = server.state.getJSONObject("findFirst").getString("findCount");
        Screens.waitForText(main, findCount);
        System.out.println("---- the screen shows ----");
        System.out.println(Screens.texts(main));
        System.out.println("stock table: " + DBOpera.getInstance(main).queryAllData(StockCodeBean.class).size() + " codes");
        Screens.close();
    }
}
