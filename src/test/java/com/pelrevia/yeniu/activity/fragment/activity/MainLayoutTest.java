package com.pelrevia.yeniu.activity.fragment.activity;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelrevia.yeniu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource pipeline: MainActivity's layout inflates and its views carry the committed R values. */
@RunWith(RobolectricTestRunner.class)
public class MainLayoutTest {

    @Test
    public void activityMainHasTheViewsMainActivityLooksUp() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_main, null);
        assertEquals("自选", ((Button) root.findViewById(R.id.bt_selection)).getText().toString());
        assertEquals("资讯", ((Button) root.findViewById(R.id.bt_zixun)).getText().toString());
        assertEquals("发现", ((Button) root.findViewById(R.id.bt_niugu)).getText().toString());
        assertEquals("活动", ((Button) root.findViewById(R.id.bt_action)).getText().toString());
        assertEquals("我的", ((Button) root.findViewById(R.id.bt_my)).getText().toString());
        ((FrameLayout) root.findViewById(R.id.f_layout)).getId();
        ((ImageView) root.findViewById(R.id.iv_icon)).getId();
        assertEquals(R.id.line, root.findViewById(R.id.line).getId());
    }
}
