package com.privilia.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ApiParametersTest {

	@Test
	public void encodesSortsAndJoins() {
		ApiParameters parameters = new ApiParameters();
		parameters.add("b", "x y");
		parameters.add("A", "x%20y");
		parameters.add("a", "2");
		parameters.addAll(Arrays.asList(new ApiNameValuePair("c", "3")));
		parameters.addAll(Collections.singletonMap("d", "4"));

		// 原值与已编码的值结果相同; 名称忽略大小写排序, 同名保持添加顺序
		assertEquals("A=x+y&a=2&b=x+y&c=3", parameters.toString());
		assertEquals("x+y", parameters.get("A"));
		assertNull(parameters.get("d"));
	}

	@Test
	public void getReturnsFirstMatch() {
		ApiParameters parameters = new ApiParameters();
		assertNull(parameters.get("a"));
		parameters.add("a", "1");
		parameters.add("a", "2");
		assertEquals("1", parameters.get("a"));
	}
}
