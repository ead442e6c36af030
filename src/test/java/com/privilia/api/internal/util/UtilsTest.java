package com.privilia.api.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.MessageDigest;
import java.util.HexFormat;

import com.privilia.api.Constants;
import com.privilia.api.client.exception.ClientException;
import com.privilia.api.request.PriviLiaRequest;
import com.privilia.api.sdk.AccessToken;
import com.privilia.api.sdk.ApiParameters;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void appsignIsMd5OfDecodedParts() throws Exception {
		PriviLiaRequest request = new PriviLiaRequest();
		request.setApiUrl(Constants.API_URL + "books/list");
		request.setHttpMethod(ApiHttpMethod.GET);
		request.setAppSecret("secret");
		ApiParameters parameters = new ApiParameters();
		parameters.add("q", "a b");
		parameters.add("n", "1");

		String expected = HexFormat.of().formatHex(MessageDigest.getInstance("MD5")
				.digest(("secretGET/books/listn=1&q=a b" + request.getTimestamp()).getBytes("UTF-8")));
		assertEquals(expected, PriviLiaApiUtils.appsign(request, parameters));
	}

	@Test
	public void desRoundTripIsUrlSafe() throws Exception {
		String encrypted = DESUtil.encrypt("pass?word/中文", "12345678key");
		assertTrue(encrypted.matches("[A-Za-z0-9_-]+"));
		assertEquals("pass?word/中文", DESUtil.decrypt(encrypted, "12345678key"));
	}

	@Test
	public void parsesTokenReply() throws Exception {
		AccessToken token = AccessTokenUtils.getAccessToken(
				"{\"accessToken\":{\"token\":\"t1\",\"refreshToken\":\"r1\",\"expiredTime\":\"7200\",\"timeStamp\":\"1765500000000\"}}");
		assertEquals("t1", token.getToken());
		assertEquals("r1", token.getRefreshToken());
		assertEquals("7200", token.getExpiredTime());
		assertEquals("1765500000000", token.getTimeStamp());
		try {
			AccessTokenUtils.getAccessToken(" ");
			fail();
		} catch (ClientException expected) {
		}
	}
}
