package com.privilia.api.internal.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5工具类
 * 
 */
public class MD5Utils {

	/**
	 * MD5加密,返回小写十六进制串
	 * 
	 * @param src
	 * @return
	 */
	public static String encrypt(String src) {
		return DigestUtils.md5Hex(src);
	}
}
