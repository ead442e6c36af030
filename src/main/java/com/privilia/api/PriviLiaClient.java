package com.privilia.api;

import com.privilia.api.client.exception.ClientException;
import com.privilia.api.request.PriviLiaRequest;
import com.privilia.api.response.PriviLiaResponse;
import com.privilia.api.sdk.ApiParameters;

/**
 * 公共调用接口
 * 
 */
public interface PriviLiaClient {

	/**
	 * 执行接口调用
	 * 
	 * @param request
	 * @return
	 * @throws ClientException
	 */
	PriviLiaResponse execute(PriviLiaRequest request) throws ClientException;

	/**
	 * 执行接口调用,带参数
	 * 
	 * @param request
	 * @param parameters
	 * @return
	 * @throws ClientException
	 */
	PriviLiaResponse execute(PriviLiaRequest request, ApiParameters parameters) throws ClientException;

}
