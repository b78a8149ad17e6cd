/*
 * Parses JSON text into a json-lib JSONObject using a fresh Codehaus Jackson ObjectMapper per
 * call, and lets any parse error propagate.
 */
package com.solvaro.sensmail.web.spring.util;

import net.sf.json.JSONObject;

import org.codehaus.jackson.map.ObjectMapper;

public class JSONUtil {

	public static JSONObject jsonToObject(String jsonText)
			throws Exception {
		ObjectMapper objectMapper = new ObjectMapper();
		
		return objectMapper.readValue(jsonText, JSONObject.class);
	}
}
