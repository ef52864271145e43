package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.view.MySlideCutListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The users I follow: a left swipe unfollows one. */
@RunWith(RobolectricTestRunner.class)
public class MyCareAcitivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.server();
        Screens.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    private static void swipeLeft(MySlideCutListView list, int position) throws Exception {
        Field field = MySlideCutListView.class.getDeclaredField("mRemoveListener");
        field.setAccessible(true);
        ((MySlideCutListView.RemoveListener) field.get(list)).removeItem(MySlideCutListView.RemoveDirection.LEFT, position);
    }

    private JSONObject me() {
        return (JSONObject) server.list("users").get(0);
    }

    @Test
    public void unfollowsWithALeftSwipe() throws Exception {
        MyCareAcitivity activity = Screens.build(MyCareAcitivity.class).setup().get();
        Screens.waitForText(activity, "牛散阿强");
        assertTrue(Screens.texts(activity).contains("粉丝：30人"));
        swipeLeft((MySlideCutListView) activity.findViewById(R.id.plistview), 0);
        Screens.waitFor(() -> activity.findViewById(R.id.ll_nomessagehint).getVisibility() == View.VISIBLE);
        assertTrue(me().getJSONArray("cares").isEmpty());
        assertEquals("4", me().getString("careCount"));
    }

    @Test
    public void keepsTheRowWhenTheServerRefusesTheUnfollow() throws Exception {
        MyCareAcitivity activity = Screens.build(MyCareAcitivity.class).setup().get();
        Screens.waitForText(activity, "牛散阿强");
        me().getJSONArray("cares").clear();
        swipeLeft((MySlideCutListView) activity.findViewById(R.id.plistview), 0);
        Screens.waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > 0);
        assertEquals("请求失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(activity).contains("牛散阿强"));
    }
}
