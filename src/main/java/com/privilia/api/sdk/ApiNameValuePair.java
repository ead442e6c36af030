package com.privilia.api.sdk;

import org.apache.commons.httpclient.NameValuePair;

/**
 * 请求参数键值对
 * 
 */
public class ApiNameValuePair extends NameValuePair {

	public ApiNameValuePair(String name, String value) {
		super(name, value);
	}

	/**
	 * 返回name=value,用于拼接Query String
	 */
	@Override
	public String toString() {
		return getName() + "=" + getValue();
	}
}
