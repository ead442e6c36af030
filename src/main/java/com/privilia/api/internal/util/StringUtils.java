package com.privilia.api.internal.util;

/**
 * 字符串工具类
 * 
 */
public class StringUtils {

	/**
	 * 是否为null、空串或只含空白字符
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().isEmpty();
	}

	/**
	 * 返回第一次出现separator之后的部分,没有出现则返回空串
	 * 
	 * @param str
	 * @param separator
	 * @return
	 */
	public static String substringAfter(String str, String separator) {
		if (str == null || separator == null) {
			return str;
		}
		int pos = str.indexOf(separator);
		return pos == -1 ? "" : str.substring(pos + separator.length());
	}

	/**
	 * 用separator连接数组元素
	 * 
	 * @param array
	 * @param separator
	 * @return
	 */
	public static String join(Object[] array, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(array[i]);
		}
		return sb.toString();
	}
}
