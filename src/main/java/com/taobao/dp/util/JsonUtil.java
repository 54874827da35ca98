package com.taobao.dp.util;

import java.util.Map;

import org.json.JSONObject;

public class JsonUtil {
	/** The map as JSON object text, all values as strings. */
	public static String getJsonString(Map<String, String> map) {
		return new JSONObject(map).toString();
	}
}
