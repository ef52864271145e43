package com.pelrevia.yeniu.http;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrevia.yeniu.Screens;
import com.pelrevia.yeniu.server.StubServer;
import com.pelrevia.yeniu.utils.DecodeUtil;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request rules the server relies on: the login token and the DES envelope. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void loginTokenIsMd5OfAccountAndUpperMd5OfPasswordAsTheServerChecks() {
        StubServer server = Screens.server();
        JSONObject request = JSON.parseObject(HttpRequest.getRequestData(null, "13800000000", "123456", null));
        assertEquals(StubServer.tokenOf(server.list("users").getJSONObject(0)), request.getString("token"));
        assertEquals(new JSONObject(), request.getJSONObject("data"));
    }

    @Test
    public void desEnvelopeIsBase64OfDesEcbWithTheKeysFirstEightBytes() throws Exception {
        String sent = DecodeUtil.encryptDES("{\"data\":\"野牛\"}", "11111111");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec("11111111".getBytes(StandardCharsets.UTF_8))));
        assertEquals("{\"data\":\"野牛\"}",
                new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8));
    }
}
