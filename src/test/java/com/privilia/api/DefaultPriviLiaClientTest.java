package com.privilia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;

import com.privilia.api.cache.CacheManager;
import com.privilia.api.client.exception.ClientException;
import com.privilia.api.internal.util.ApiHttpMethod;
import com.privilia.api.internal.util.PriviLiaApiUtils;
import com.privilia.api.request.PriviLiaRequest;
import com.privilia.api.sdk.AccessToken;
import com.privilia.api.sdk.ApiParameters;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 通过 DefaultPriviLiaClient 调用测试替身 stubs/BooksApiServer.java
 */
public class DefaultPriviLiaClientTest {

	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/BooksApiServer.java")
				.redirectErrorStream(true).redirectOutput(new File("target/stub.log")).start();
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 80)) {
				return;
			} catch (Exception e) {
				if (i > 300 || !server.isAlive()) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Before
	public void resetCache() {
		CacheManager.token.clear();
		CacheManager.resetCount.clear();
		CacheManager.authState.clear();
	}

	private static PriviLiaRequest request(ApiHttpMethod method, boolean userAuth, String password) {
		PriviLiaRequest request = new PriviLiaRequest();
		request.setApiUrl(Constants.API_URL + "books/list");
		request.setHttpMethod(method);
		request.setAppKey("demo-key");
		request.setAppSecret("demo-secret-0001");
		request.setUserAuth(userAuth);
		request.setUserName("reader");
		request.setPassword(password);
		return request;
	}

	@Test
	public void signedCallForEachMethod() throws Exception {
		ApiParameters parameters = new ApiParameters();
		parameters.add("title", "a b&c");
		parameters.add("Page", "2");
		for (ApiHttpMethod method : ApiHttpMethod.values()) {
			String result = new DefaultPriviLiaClient().execute(request(method, false, null), parameters).getResult();
			assertEquals("{\"code\":\"0\",\"method\":\"" + method + "\",\"path\":\"/books/list\","
					+ "\"parameters\":{\"Page\":\"2\",\"title\":\"a b&c\"}}", result);
		}
	}

	@Test(expected = ClientException.class)
	public void unreachableServerThrowsClientException() throws Exception {
		PriviLiaRequest request = request(ApiHttpMethod.GET, false, null);
		request.setApiUrl("http://api.books-api.example:1/books/list");
		new DefaultPriviLiaClient().execute(request);
	}

	@Test
	public void userCallFetchesAndReusesToken() throws Exception {
		PriviLiaRequest request = request(ApiHttpMethod.GET, true, "reader-pass");
		assertTrue(new DefaultPriviLiaClient().execute(request).getResult().startsWith("{\"code\":\"0\""));
		AccessToken token = CacheManager.token.get("demo-key");
		assertNotNull(token.getToken());
		assertTrue(new DefaultPriviLiaClient().execute(request).getResult().startsWith("{\"code\":\"0\""));
		assertSame(token, CacheManager.token.get("demo-key"));
	}

	@Test
	public void refreshTokenFetchesNewToken() throws Exception {
		PriviLiaRequest request = request(ApiHttpMethod.GET, true, "reader-pass");
		String first = PriviLiaApiUtils.getAccessToken(request).getToken();
		String refreshed = PriviLiaApiUtils.refreshToken(request).getToken();
		assertNotNull(refreshed);
		assertNotEquals(first, refreshed);
		assertEquals(refreshed, CacheManager.token.get("demo-key").getToken());
	}

	@Test
	public void code21RebuildsStaleToken() throws Exception {
		AccessToken stale = new AccessToken();
		stale.setToken("stale");
		CacheManager.token.put("demo-key", stale);
		String result = new DefaultPriviLiaClient().execute(request(ApiHttpMethod.GET, true, "reader-pass")).getResult();
		assertTrue(result.startsWith("{\"code\":\"0\""));
		assertNotEquals("stale", CacheManager.token.get("demo-key").getToken());
	}

	@Test
	public void code21GivesUpAfterRetries() throws Exception {
		String result = new DefaultPriviLiaClient().execute(request(ApiHttpMethod.GET, true, "wrong")).getResult();
		assertTrue(result.startsWith("{\"code\":\"21\""));
		assertEquals(Integer.valueOf(4), CacheManager.resetCount.get(Constants.RESET_COUNT));
	}
}
