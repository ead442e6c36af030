package com.privilia.api.request;

import com.privilia.api.internal.util.ApiHttpMethod;

/**
 * 接口调用请求
 * 
 */
public class PriviLiaRequest {

	/**
	 * 接口地址
	 */
	private String apiUrl;
	/**
	 * HTTP请求类型
	 */
	private ApiHttpMethod httpMethod;
	private String appKey;
	private String appSecret;
	/**
	 * 是否需要用户授权(accessToken)
	 */
	private boolean userAuth;
	private String userName;
	private String password;
	/**
	 * 时间戳,创建请求时取得
	 */
	private long timestamp = System.currentTimeMillis();

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public ApiHttpMethod getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(ApiHttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public boolean isUserAuth() {
		return userAuth;
	}

	public void setUserAuth(boolean userAuth) {
		this.userAuth = userAuth;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
