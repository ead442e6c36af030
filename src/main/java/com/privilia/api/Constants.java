/*
 * Holds the fixed names used for request headers, token response fields and the character set,
 * plus the service addresses and the auth URL templates that the client fills in with values.
 */
package com.privilia.api;

/**
 * Sdk常用参数
 * 
 */
public class Constants {

	/**
	 * 重置请求计数
	 */
	public static final String RESET_COUNT = "reset_count";
	/**
	 * app_key参数名
	 */
	public static final String APP_KEY_NAME = "appkey";
	/**
	 * UTF-8编码
	 */
	public static final String CHARACTER_SET_UTF8 = "UTF-8";
	/**
	 * 时间戳key参数
	 */
	public static final String TIMESTAMP_NAME = "timestamp";
	/**
	 * 时间戳key参数
	 */
	public static final String TIME_STAMP_NAME = "timeStamp";
	/**
	 * app_secret参数名
	 */
	public static final String APP_SECRET_NAME = "appsecret";
	/**
	 * app_sign参数名
	 */
	public static final String APP_SIGN_NAME = "appsign";

	public static final String USER_NAME = "username";
	public static final String PASSWORD_NAME = "password";

	/**
	 * Header name under which a user-auth request sends the cached token.
	 */
	public static final String ACCESS_TOKEN_NAME = "accesstoken";
	/**
	 * Keys read by AccessTokenUtils from the parsed auth response to fill an AccessToken.
	 */
	public static final String REFRESH_TOKEN_NAME = "refreshToken";
	public static final String EXPIRED_TIME_NAME = "expiredTime";
	public static final String TOKEN_NAME = "token";
	/**
	 * AuthServer的路径
	 */
	public static final String AUTH_URL = "http://auth.books-api.example/";
	/**
	 * 商用方案API主地址
	 */
	public static final String API_URL = "http://api.books-api.example/";
	/**
	 * 权限验证服务器获取accessToken
	 */
	public static final String USER_AUTH_TEMPLATE = "http://auth.books-api.example/accessToken?appkey=${appkey}&appsecret=${appsecret}&username=${username}&password=${password}";
	/**
	 * Template that getAccessToken fills in; each ${name} is replaced by literal string
	 * replacement.
	 */
	public static final String USER_AUTH_TEMPLATE_DES = "http://auth.books-api.example/accessToken?appkey=${appkey}&username=${username}&password=${password}";
}
