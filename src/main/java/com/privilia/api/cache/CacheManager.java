/*
 * Static maps shared by the whole process. They hold cached access tokens keyed by app key, the
 * retry counter and an auth state map.
 */
package com.privilia.api.cache;

import com.privilia.api.sdk.AccessToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存管理
 * 
 */
public class CacheManager {
	/**
	 * 令牌与appkey绑定,组合key
	 */
	public static Map<String, AccessToken> token = null;
	/**
	 * 重建计数器
	 */
	public static Map<String, Integer> resetCount = null;
	/**
	 * 授权状态
	 */
	public static Map<String, Integer> authState = null;

	static {
		// The fields start as null, so each of these checks creates its map when the class loads.
		if (token == null) {
			token = new HashMap<String, AccessToken>();
		}

		if (resetCount == null) {
			resetCount = new HashMap<String, Integer>();
		}
		if (authState == null) {
			authState = new HashMap<String, Integer>();
		}
	}
}
