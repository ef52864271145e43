/*
 * Tests publishing an advertisement from MyPublishActivity as the advisor account. open() goes
 * from the publish page to AdvertisingAreaActivity, passing along the Intent that the page
 * started, and waits for the advertisement text already stored. One test fills the form and writes
 * a picture file at the path the screen uploads from, then checks the advisor's server record. The
 * other test checks the order of the local input checks and that nothing reaches the server.
 */
package com.pelrevia.yeniu.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.utils.image.UtilsImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The advisor publishes an advertisement from 我的发布: text, link and picture go up as a form, then wait for review. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingAreaActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.server();
        // Logs in as the second seed user, the advisor that advisor() reads.
        CheckComfirmActivityTest.loginAs("13900000000", "10002");
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    private JSONObject advisor() {
        // Index 1 of "users" is the record of user 10002, which setUp logs in.
        return (JSONObject) server.list("users").get(1);
    }

    private AdvertisingAreaActivity open() {
        MyPublishActivity publish = Screens.build(MyPublishActivity.class).setup().get();
        // Waiting for the review-status text makes sure the publish page has loaded before its row
        // is clicked.
        Screens.waitForText(publish, "审核通过");
        publish.findViewById(R.id.ll_advertising_area).performClick();
        AdvertisingAreaActivity activity = Screens.build(AdvertisingAreaActivity.class,
                shadowOf(publish).getNextStartedActivity()).setup().get();
        // The screen opens pre-filled with the advisor's current advertisement text.
        Screens.waitForText(activity, "十二年中线波段经验，免费咨询");
        return activity;
    }

    /** The picture the gallery hands back, as the screen stores it before the upload. */
    private static void pickedPicture() throws IOException {
        // The directory is created first, because the file is written straight under
        // UtilsImage.getSdkPath(). The upload only needs a file with the name the screen reads.
        new File(UtilsImage.getSdkPath()).mkdirs();
        try (FileOutputStream out = new FileOutputStream(UtilsImage.getSdkPath() + "guanggao.png")) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
    }

    @Test
    public void uploadsANewAdvertisement() throws IOException {
        AdvertisingAreaActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_personinfo)).setText("专注新能源");
        pickedPicture();
        activity.findViewById(R.id.top_setting).performClick();
        // The activity finishes after a successful upload, so waiting on isFinishing waits for the
        // server's answer.
        Screens.waitFor(activity::isFinishing);
        // advState becomes "1" after a new upload. It stays "2" when nothing is sent, as the other
        // test shows.
        assertEquals("1", advisor().getString("advState"));
        assertEquals("专注新能源", advisor().getString("advDescrip"));
        // The stored path ends with the advisor's id and the file name.
        assertTrue(advisor().getString("advPicPath").endsWith("/adv/10002/guanggao.png"));
    }

    @Test
    public void needsALinkAndAPicture() {
        AdvertisingAreaActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_link)).setText(" ");
        activity.findViewById(R.id.top_setting).performClick();
        // A link of a single space is refused with the empty-link message.
        assertEquals("链接不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_link)).setText("http://example.com/new");
        activity.findViewById(R.id.top_setting).performClick();
        // The picture check comes after the link check, and this test writes no picture file.
        assertEquals("请选择一张图片", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the server, so advState is unchanged.
        assertEquals("2", advisor().getString("advState"));
    }
}
