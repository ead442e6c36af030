package com.privilia.api.internal.util;

/**
 * ApiHttpMethod:所支持的HTTP请求类型.
 * 
 */
public enum ApiHttpMethod {
	/**
	 * GET
	 */
	GET,
	/**
	 * POST
	 */
	POST,
	/**
	 * PUT
	 */
	PUT,
	/**
	 * DELETE
	 */
	DELETE
}
