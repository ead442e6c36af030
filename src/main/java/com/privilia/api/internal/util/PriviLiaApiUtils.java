/*
 * Builds and sends HTTP calls to the API. It picks the HTTP method, adds app key, timestamp,
 * secret and an MD5 signature as headers, and for user-auth requests adds an access token. The
 * token is fetched from the auth server and cached in CacheManager.token by app key. Responses
 * come back as raw body strings, and HTTP or IO failures are rethrown as ClientException.
 */
package com.privilia.api.internal.util;

import com.privilia.api.Constants;
import com.privilia.api.cache.CacheManager;
import com.privilia.api.client.exception.ClientException;
import com.privilia.api.request.PriviLiaRequest;
import com.privilia.api.sdk.AccessToken;
import com.privilia.api.sdk.ApiParameters;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 开放接口核心方法
 * 
 */
public class PriviLiaApiUtils {

	private static final Log LOG = LogFactory.getLog(PriviLiaApiUtils.class);

	/**
	 * 签名
	 * 
	 * @param priviLiaRequest
	 * @param parameters
	 * @return
	 */
	public static String appsign(PriviLiaRequest priviLiaRequest, ApiParameters parameters) {
		// The same parameters.toString() is later set as the query string, so the signed text
		// matches what is sent.
		String paraStr = parameters.toString();// 请求参数(url编码)(a=1&b=2&c=3)
		// Only the path after the API base address is signed. For example, the base address
		// followed by books/list gives /books/list.
		String uri = "/" + StringUtils.substringAfter(priviLiaRequest.getApiUrl(), Constants.API_URL);// 请求URI;

		// Trace: with secret S, method GET, uri /books/list, params a=1&b=2 and timestamp T, the
		// text is SGET/books/lista=1&b=2T; GET is the enum's name.
		String signStr = priviLiaRequest.getAppSecret() + priviLiaRequest.getHttpMethod() + uri + paraStr + priviLiaRequest.getTimestamp();

		try {
			// Decoding makes the signature cover the raw parameter values instead of their
			// percent-encoded form; it also turns any + into a space.
			signStr = URLDecoder.decode(signStr, Constants.CHARACTER_SET_UTF8);
		} catch (UnsupportedEncodingException e) {
			LOG.error(e.getMessage(), e);
		}
		return MD5Utils.encrypt(signStr);
	}

	/**
	 * 设置请求头
	 * 
	 * @param method
	 * @param priviLiaRequest
	 * @param parameters
	 * @throws ClientException
	 */
	private static void setAuthHeader(HttpMethod method, PriviLiaRequest priviLiaRequest, ApiParameters parameters) throws ClientException {
		// app_key
		method.addRequestHeader(Constants.APP_KEY_NAME, priviLiaRequest.getAppKey());
		// 时间戳
		method.addRequestHeader(Constants.TIMESTAMP_NAME, priviLiaRequest.getTimestamp() + "");
		// app_secret
		method.addRequestHeader(Constants.APP_SECRET_NAME, priviLiaRequest.getAppSecret());
		// 签名验证
		method.addRequestHeader(Constants.APP_SIGN_NAME, appsign(priviLiaRequest, parameters));
		// Only user-auth requests trigger a token lookup, which may make an extra call to the auth
		// server before the API call.
		if (priviLiaRequest.isUserAuth()) {
			AccessToken accessToken = getAccessToken(priviLiaRequest);
			method.addRequestHeader(Constants.ACCESS_TOKEN_NAME, accessToken.getToken());
		}
	}

	/**
	 * 刷新token
	 * 
	 * @param request
	 * @return
	 * @throws ClientException
	 */
	public static AccessToken refreshToken(PriviLiaRequest request) throws ClientException {
		// Clears the tokens for every app key, not only this request's.
		CacheManager.token.clear();
		return getAccessToken(request);
	}

	/**
	 * 获取AccessToken
	 * 
	 * @param priviLiaRequest
	 * @return
	 * @throws ClientException
	 */
	public static AccessToken getAccessToken(PriviLiaRequest priviLiaRequest) throws ClientException {
		AccessToken accessToken = null;
		// The cache is keyed by app key alone, so different users under one app key share a single
		// cached token.
		if (CacheManager.token.containsKey(priviLiaRequest.getAppKey())) {
			accessToken = CacheManager.token.get(priviLiaRequest.getAppKey());
		} else {
			String requestUrl = Constants.USER_AUTH_TEMPLATE_DES;
			requestUrl = requestUrl.replace("${" + Constants.APP_KEY_NAME + "}", priviLiaRequest.getAppKey());

			requestUrl = requestUrl.replace("${" + Constants.APP_SECRET_NAME + "}", priviLiaRequest.getAppSecret());

			// The username is URL-encoded. The password needs no encoding, because DESUtil returns
			// URL-safe Base64.
			requestUrl = requestUrl.replace("${" + Constants.USER_NAME + "}", URLEncoder.encode(priviLiaRequest.getUserName(), StandardCharsets.UTF_8));

			String encrypt = "";
			try {
				// The app secret is the DES key, so it must be at least 8 bytes or encryption
				// fails with a ClientException.
				encrypt = DESUtil.encrypt(priviLiaRequest.getPassword(), priviLiaRequest.getAppSecret());
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
				throw new ClientException(e.getMessage());
			}
			requestUrl = requestUrl.replace("${" + Constants.PASSWORD_NAME + "}", encrypt);
			// Sent as a plain GET with no auth headers; a blank body makes AccessTokenUtils throw.
			accessToken = AccessTokenUtils.getAccessToken(executeMethod(requestUrl));
			LOG.info("首次请求,建立accessToken缓存");
			// The token stays cached until refreshToken or the code 21 retry in
			// DefaultPriviLiaClient clears the map.
			CacheManager.token.put(priviLiaRequest.getAppKey(), accessToken);
		}
		return accessToken;
	}

	/**
	 * 公共基础接口调用
	 * 
	 * @param priviLiaRequest
	 * @param parameters
	 * @return
	 * @throws ClientException
	 */
	public static String requestApi(PriviLiaRequest priviLiaRequest, ApiParameters parameters) throws ClientException {
		ApiHttpMethod httpMethod = priviLiaRequest.getHttpMethod();
		HttpMethod method = null;
		String url = priviLiaRequest.getApiUrl();
		// The four branches cover every ApiHttpMethod value, so method is set whenever httpMethod
		// is not null.
		if (httpMethod.equals(ApiHttpMethod.GET)) {
			method = new GetMethod(url);
		} else if (httpMethod.equals(ApiHttpMethod.POST)) {
			method = new PostMethod(url);
		} else if (httpMethod.equals(ApiHttpMethod.PUT)) {
			method = new PutMethod(url);
		} else if (httpMethod.equals(ApiHttpMethod.DELETE)) {
			method = new DeleteMethod(url);
		}
		// Headers are added before the query string; both are built from the same parameters.
		setAuthHeader(method, priviLiaRequest, parameters);
		method.setQueryString(parameters.toString());
		return executeMethod(method);
	}

	/**
	 * 执行请求,返回请求结果
	 * 
	 * @param url
	 * @return
	 * @throws ClientException
	 */
	private static String executeMethod(String url) throws ClientException {
		return executeMethod(new GetMethod(url));
	}

	/**
	 * 执行请求,返回请求结果
	 * 
	 * @param method
	 * @return
	 * @throws ClientException
	 */
	private static String executeMethod(HttpMethod method) throws ClientException {
		// A new HttpClient is created for each call, with no shared connection state.
		HttpClient client = new HttpClient();
		try {
			client.executeMethod(method);
			// The body is read before the finally block releases the connection, because it cannot
			// be read after release.
			return method.getResponseBodyAsString();
		} catch (HttpException e) {
			LOG.error(e.getMessage(), e);
			throw new ClientException(e.getMessage());
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
			throw new ClientException(e.getMessage());
		} finally {
			// Runs on success and on failure, so the connection is always returned.
			method.releaseConnection();
		}
	}
}
