/*
 * Encrypts a string with DES and returns it as one-line Base64; exceptions from key setup or
 * encryption go to the caller.
 */
package com.pelrevia.yeniu.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 请求数据加密
 */
public class DecodeUtil {

	// 格式: DES/ECB/PKCS5Padding, 密钥为key的UTF-8字节(取前8字节), 明文UTF-8, 结果为不换行的标准Base64
	public static String encryptDES(String encryptString, String encryptKey) throws Exception {
		// DESKeySpec needs at least 8 key bytes and throws InvalidKeyException with fewer; bytes
		// after the eighth are ignored.
		DESKeySpec keySpec = new DESKeySpec(encryptKey.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
		// PKCS5 padding always adds 1 to 8 bytes, so 8 plaintext bytes become 16 cipher bytes,
		// which is 24 Base64 characters.
		byte[] encryptedData = cipher.doFinal(encryptString.getBytes("UTF-8"));
		return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
	}
}
