/*
 * Hashes a string's UTF-8 bytes with MD5 and spells the 16-byte digest as 32 uppercase hex
 * characters, through one lazily created shared instance.
 */
package com.pelrevia.yeniu.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要,getMD5ofStr返回32位大写十六进制串(UTF-8编码后计算)
 */
public class MD5 {
	private static MD5 md5;
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private MD5() {
	}

	public static synchronized MD5 getinstance() {
		if (md5 == null) {
			md5 = new MD5();
		}
		return md5;
	}

	public String getMD5ofStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			char[] chars = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// The mask drops sign extension: byte 0xAF is -81, shifting gives -6 and masking
				// gives 10, so 'A'; the low nibble then gives 'F'.
				chars[i * 2] = HEX[(digest[i] >> 4) & 0x0F];
				chars[i * 2 + 1] = HEX[digest[i] & 0x0F];
			}
			return new String(chars);
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so these branches only rethrow
			// unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
