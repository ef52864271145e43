/*
 * Checks saving, sharing and unsaving a result set as a logged-in user, starting from a single 新能源
 * pick passed as the listSelect extra. After each tap it waits for the button text or the server
 * state to change, then reads the stored records directly. collection looks a record up by id and
 * returns null once it is gone, which is how the unsave is confirmed.
 */
package com.pelrevia.yeniu.found.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.server.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bull-stock picker's result set: saved for the user, shared, unsaved. */
@RunWith(RobolectricTestRunner.class)
public class NiuGuResultActivityTest {

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void theResultSetIsSavedSharedWithItsPicksAndUnsaved() {
        // Server and login are set up inside the test because this class has no @Before.
        StubServer server = Screens.server();
        Screens.login(RuntimeEnvironment.getApplication());
        SharesBean pick = new SharesBean();
        pick.setType("1");
        pick.setConditions("新能源");
        pick.setStockCode("0新能源");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NiuGuResultActivity.class)
                .putExtra("listSelect", new ArrayList<>(Collections.singletonList(pick)));
        NiuGuResultActivity result = Screens.build(NiuGuResultActivity.class, intent).setup().get();
        Screens.waitForText(result, "宁德时代\n300750");

        result.findViewById(R.id.tv_shou_cang_gu_piao).performClick();
        Screens.waitForText(result, "取消收藏");
        JSONArray collections = server.list("collections");
        // The new save is the last collection record, stored with the user, type and condition
        // title of the pick.
        JSONObject saved = collections.getJSONObject(collections.size() - 1);
        assertEquals(Arrays.asList("10001", "1", "新能源"), Arrays.asList(saved.getString("userId"), saved.getString("type"), saved.getString("title")));
        // The shown code 300750 is stored as sz300750.
        assertEquals(Collections.singletonList("sz300750"), saved.getJSONArray("seccodes"));

        result.findViewById(R.id.tv_fen_xiang).performClick();
        Screens.waitFor(() -> server.state.containsKey("findShares"));
        // The share stores conditions and codes as joined strings, here 新能源 with a trailing comma
        // and sz300750 with a leading one.
        assertEquals("新能源,", server.list("findShares").getJSONObject(0).getString("conditions"));
        assertEquals(",sz300750", server.list("findShares").getJSONObject(0).getString("seccodes"));

        // A second tap on the same button unsaves, turning its text back to 收藏股票.
        result.findViewById(R.id.tv_shou_cang_gu_piao).performClick();
        Screens.waitForText(result, "收藏股票");
        assertNull(collection(server, saved.getString("id")));
    }

    private static JSONObject collection(StubServer server, String id) {
        // A linear scan by id that returns null when no record matches.
        for (Object item : server.list("collections")) {
            if (id.equals(((JSONObject) item).getString("id"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }
}
