package com.privilia.api.sdk;

/**
 * 用户授权令牌
 * 
 */
public class AccessToken {

	private String token;
	private String refreshToken;
	/**
	 * 有效时长
	 */
	private String expiredTime;
	/**
	 * 令牌生成时间戳
	 */
	private String timeStamp;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
