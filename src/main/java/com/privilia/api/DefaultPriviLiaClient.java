/*
 * Runs an API request through PriviLiaApiUtils.requestApi and wraps the raw response body in a
 * PriviLiaResponse. If the body contains the code 21 marker, it clears every cached access token,
 * waits one second and calls itself again. The number of tries is kept in the static
 * CacheManager.resetCount map, so it is shared by all calls and clients.
 */
package com.privilia.api;

import com.privilia.api.cache.CacheManager;
import com.privilia.api.client.exception.ClientException;
import com.privilia.api.internal.util.PriviLiaApiUtils;
import com.privilia.api.request.PriviLiaRequest;
import com.privilia.api.response.PriviLiaResponse;
import com.privilia.api.sdk.ApiParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 公共调用接口的实现
 * 
 */
public class DefaultPriviLiaClient implements PriviLiaClient {

	private static final Log LOG = LogFactory.getLog(DefaultPriviLiaClient.class);

	@Override
	public PriviLiaResponse execute(PriviLiaRequest request) throws ClientException {
		// A fresh, empty ApiParameters is used when the caller gives none.
		return execute(request, new ApiParameters());
	}

	@Override
	public PriviLiaResponse execute(PriviLiaRequest request, ApiParameters parameters) throws ClientException {
		PriviLiaResponse priviLiaResponse = new PriviLiaResponse();
		// Only the body text is set on the response; status and parsing are left to the caller.
		priviLiaResponse.setResult(exceptionReset(priviLiaResponse, request, parameters));
		return priviLiaResponse;
	}

	/**
	 * 返回状态为21时重试请求,最多重试3次
	 * 
	 * @param priviLiaResponse
	 * @param request
	 * @param parameters
	 * @return
	 * @throws ClientException
	 */
	private String exceptionReset(PriviLiaResponse priviLiaResponse, PriviLiaRequest request, ApiParameters parameters) throws ClientException {
		String msg = PriviLiaApiUtils.requestApi(request, parameters);
		// The match is plain text on the JSON fragment "code":"21", so other spacing or a numeric
		// 21 is not detected.
		if (msg.indexOf("\"code\":\"21\"") > -1) {
			int i = 1;
			// Trace: the first code 21 stores 1, the next stores 2 and then 3, and a fourth stores
			// 4 and returns. That makes at most three retries and four requests in total.
			if (CacheManager.resetCount.containsKey(Constants.RESET_COUNT)) {
				i = CacheManager.resetCount.get(Constants.RESET_COUNT) + 1;
				CacheManager.resetCount.put(Constants.RESET_COUNT, i);
			} else {
				CacheManager.resetCount.put(Constants.RESET_COUNT, i);
			}

			// On giving up, the code 21 body is returned as is, and the counter is left in the
			// map.
			if (i > 3) {
				return msg;
			}

			LOG.info("返回状态为21,清空缓存并且重建,重建次数:" + i);
			// Clearing the token cache makes the next request fetch a new token from the auth
			// server.
			CacheManager.token.clear();

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				LOG.error(e.getMessage(), e);
			}

			// The retry's result replaces msg, so the caller gets the body of the last attempt.
			msg = exceptionReset(priviLiaResponse, request, parameters);
		} else {
			// The counter is removed only when a response without code 21 arrives.
			if (CacheManager.resetCount.containsKey(Constants.RESET_COUNT)) {
				CacheManager.resetCount.remove(Constants.RESET_COUNT);
			}
		}
		return msg;
	}
}
