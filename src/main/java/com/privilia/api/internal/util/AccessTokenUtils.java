/*
 * Turns the auth server's response text into an AccessToken. It strips braces, quotes and the
 * accessToken: prefix, then splits the rest on commas and colons into a key/value map.
 */
package com.privilia.api.internal.util;

import com.privilia.api.Constants;
import com.privilia.api.client.exception.ClientException;
import com.privilia.api.sdk.AccessToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AccessTokenUtils封装类
 * 
 */
public class AccessTokenUtils {

	/**
	 * The order matters: quotes are removed before "accessToken:" is matched. Trace:
	 * {"accessToken":{"token":"abc"}} becomes token:abc, which gives the key token and the value
	 * abc.
	 */
	private static final List<String> CLEAR_STRING = Arrays.asList("{", "}", "\"", "accessToken:");

	/**
	 * 获取AccessToken
	 * 
	 * @param accessTokenStr
	 * @return
	 * @throws ClientException
	 */
	public static AccessToken getAccessToken(String accessTokenStr) throws ClientException {
		Map<String, String> map = result2Map(accessTokenStr);
		// result2Map returns null for blank input, so an empty or blank body ends here as a
		// ClientException.
		if (map == null || map.size() == 0) {
			throw new ClientException("没有获取到AccessToken");
		}
		AccessToken accessToken = new AccessToken();
		// A key missing from the response leaves the matching AccessToken field null.
		accessToken.setExpiredTime(map.get(Constants.EXPIRED_TIME_NAME));
		accessToken.setRefreshToken(map.get(Constants.REFRESH_TOKEN_NAME));
		accessToken.setToken(map.get(Constants.TOKEN_NAME));
		accessToken.setTimeStamp(map.get(Constants.TIME_STAMP_NAME));

		return accessToken;
	}

	/**
	 * accessTokenStr转换Map
	 * 
	 * @param accessTokenStr
	 * @return
	 */
	private static Map<String, String> result2Map(String accessTokenStr) {
		if (StringUtils.isBlank(accessTokenStr)) {
			return null;
		}
		for (String string : CLEAR_STRING) {
			accessTokenStr = accessTokenStr.replace(string, "");
		}
		Map<String, String> accessTokenMap = new HashMap<String, String>();
		// A comma inside a value would split that value into two entries.
		String[] splitArrays = accessTokenStr.split(",");
		for (String string : splitArrays) {
			String[] resultArrays = string.split(":");
			// Only the text between the first and second colon is kept as the value. A segment
			// with no colon makes resultArrays[1] throw ArrayIndexOutOfBoundsException.
			accessTokenMap.put(resultArrays[0], resultArrays[1]);
		}
		return accessTokenMap;
	}
}
