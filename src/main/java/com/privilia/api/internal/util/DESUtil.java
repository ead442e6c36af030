/*
 * Encrypts and decrypts strings with DES, using a key built from the UTF-8 bytes of a key string.
 * Encryption returns URL-safe Base64 without padding, and decryption decodes Base64 before
 * deciphering, so the output of encrypt can be fed back to decrypt with the same key.
 */
package com.privilia.api.internal.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * DES加密工具类
 * 
 */
public class DESUtil {

	private static final String UTF_8 = "UTF-8";

	/**
	 * 加密
	 * 
	 * @param src
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static String encrypt(String src, String key) throws Exception {
		// DESKeySpec uses the first 8 bytes of the key and throws InvalidKeyException if fewer
		// than 8 are given.
		DESKeySpec dks = new DESKeySpec(key.getBytes(UTF_8));
		// 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secret = keyFactory.generateSecret(dks);
		// Cipher对象实际完成加密操作

		Cipher cipher = Cipher.getInstance("DES");
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, secret);
		// 现在真正的加密操作
		byte[] encryptedData = cipher.doFinal(src.getBytes(UTF_8));
		// The URL-safe form uses - and _ and drops padding, so the result can be placed in a query
		// string without encoding.
		return Base64.encodeBase64URLSafeString(encryptedData);
	}

	/**
	 * 解密
	 * 
	 * @param encrypted
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static String decrypt(String encrypted, String key) throws Exception {
		// Must use the same key string as encrypt to get the original text back.
		DESKeySpec dks = new DESKeySpec(key.getBytes(UTF_8));
		// 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secret = keyFactory.generateSecret(dks);
		// Cipher对象实际完成解密操作

		Cipher cipher = Cipher.getInstance("DES");
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, secret);
		// 现在真正的解密操作
		byte[] decryptedData = cipher.doFinal(Base64.decodeBase64(encrypted));
		// The plain bytes are read back as UTF-8, matching how encrypt turned src into bytes.
		return new String(decryptedData, UTF_8);
	}

}
