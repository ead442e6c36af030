/*
 * Collects name/value pairs for a request, storing each value URL-encoded in UTF-8 in a list that
 * is created on the first add. getParameters sorts that stored list in place by name, ignoring
 * case, and hands back the list itself; addAll and toString go through it.
 */
package com.privilia.api.sdk;

import com.privilia.api.internal.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApiParameters {

	private static final Log LOG = LogFactory.getLog(ApiParameters.class);

	private List<ApiNameValuePair> parameters;

	public void addAll(Map<String, String> map) {
		// Map形式的参数不做处理
	}

	public void addAll(List<? extends ApiNameValuePair> list) {
		if (parameters == null) {
			parameters = new ArrayList<ApiNameValuePair>();
		}
		// Sorting happens before the append, so newly added pairs stay at the end until the next
		// getParameters call.
		getParameters().addAll(list);
	}

	public void add(String name, String value) {
		if (parameters == null) {
			parameters = new ArrayList<ApiNameValuePair>();
		}

		try {
			// Decoding first makes raw and pre-encoded input agree: "a%20b" and "a b" both become
			// "a+b".
			value = URLDecoder.decode(value, "UTF-8");
			value = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LOG.error(e.getMessage(), e);
		}

		parameters.add(new ApiNameValuePair(name, value));
	}

	/**
	 * 根据ApiParameters.name获取其值<br>
	 * 如果该ApiParameters没有指定名称的参数,则返回null。
	 */
	public Object get(String name) {
		if (parameters == null) {
			return null;
		}
		for (NameValuePair np : parameters) {
			// The first match wins, since add keeps duplicate names.
			if (np.getName().equals(name)) {
				return np.getValue();
			}
		}
		return null;
	}

	/**
	 * 获取排序后的参数
	 */
	public List<ApiNameValuePair> getParameters() {
		if (parameters == null) {
			// This fresh list is not stored, so adding to it does not change this object.
			return new ArrayList<ApiNameValuePair>();
		}

		// The sort is stable, so names that differ only in case keep their insertion order.
		Collections.sort(parameters,
				new Comparator<ApiNameValuePair>() {

					@Override
					public int compare(ApiNameValuePair obj1,
							ApiNameValuePair obj2) {
						return obj1.getName().compareToIgnoreCase(
								obj2.getName());
					}
				});
		return parameters;
	}

	/**
	 * 返回参数键值对列表，类似HTTP Query String的string
	 */
	@Override
	public String toString() {
		return StringUtils.join(getParameters().toArray(), "&");
	}
}
