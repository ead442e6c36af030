package com.privilia.api.internal.util;

import com.privilia.api.Constants;
import com.privilia.api.client.exception.ClientException;
import com.privilia.api.sdk.AccessToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AccessTokeUtils封装类
 * 
 */
public class AccessTokenUtils {

	private static final List<String> CLEAR_STRING = Arrays.asList("{", "}", "\"", "accessToken:");

	/**
	 * 获取AccessToken
	 * 
	 * @param accessTokeStr
	 * @return
	 * @throws ClientException
	 */
	public static AccessToken getAccessToken(String accessTokeStr) throws ClientException {
		Map<String, String> map = result2Map(accessTokeStr);
		if (map == null || map.size() == 0) {
			throw new ClientException("没有获取到AccessToken");
		}
		AccessToken accessToken = new AccessToken();
		accessToken.setExpiredTime(map.get(Constants.EXPIRED_TIME_NAME));
		accessToken.setRefreshToken(map.get(Constants.REFRESH_TOKEN_NAME));
		accessToken.setToken(map.get(Constants.TOKEN_NAME));
		accessToken.setTimeStamp(map.get(Constants.TIME_STAMP_NAME));

		return accessToken;
	}

	/**
	 * accessTokeStr转换Map
	 * 
	 * @param accessTokeStr
	 * @return
	 */
	private static Map<String, String> result2Map(String accessTokeStr) {
		if (StringUtils.isBlank(accessTokeStr)) {
			return null;
		}
		for (String string : CLEAR_STRING) {
			accessTokeStr = accessTokeStr.replace(string, "");
		}
		Map<String, String> accessTokeMap = new HashMap<String, String>();
		String[] splitArrays = accessTokeStr.split(",");
		for (String string : splitArrays) {
			String[] resultArrays = string.split(":");
			accessTokeMap.put(resultArrays[0], resultArrays[1]);
		}
		return accessTokeMap;
	}
}
