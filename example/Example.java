import com.privilia.api.Constants;
import com.privilia.api.DefaultPriviLiaClient;
import com.privilia.api.internal.util.ApiHttpMethod;
import com.privilia.api.request.PriviLiaRequest;
import com.privilia.api.sdk.ApiParameters;

/**
 * 示例: 一次带参数的签名调用, 一次用户授权调用(账号见 stubs/accounts.properties)
 */
public class Example {

	public static void main(String[] args) throws Exception {
		PriviLiaRequest request = new PriviLiaRequest();
		request.setApiUrl(Constants.API_URL + "books/list");
		request.setHttpMethod(ApiHttpMethod.GET);
		request.setAppKey("demo-key");
		request.setAppSecret("demo-secret-0001");
		ApiParameters parameters = new ApiParameters();
		parameters.add("page", "1");
		parameters.add("title", "java 入门");
		System.out.println(new DefaultPriviLiaClient().execute(request, parameters).getResult());

		PriviLiaRequest userRequest = new PriviLiaRequest();
		userRequest.setApiUrl(Constants.API_URL + "user/books");
		userRequest.setHttpMethod(ApiHttpMethod.POST);
		userRequest.setAppKey("demo-key");
		userRequest.setAppSecret("demo-secret-0001");
		userRequest.setUserAuth(true);
		userRequest.setUserName("reader");
		userRequest.setPassword("reader-pass");
		System.out.println(new DefaultPriviLiaClient().execute(userRequest).getResult());
	}
}
