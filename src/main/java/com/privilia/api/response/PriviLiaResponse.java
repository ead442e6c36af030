package com.privilia.api.response;

/**
 * 接口调用结果
 * 
 */
public class PriviLiaResponse {

	/**
	 * 服务器返回的内容
	 */
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
