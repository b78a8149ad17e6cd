/*
 * Calls remote services, located by service id through the discovery client's ServiceMapper, over
 * HTTP GET and POST. Any status other than 200 counts as failure, and every error is rethrown as a
 * RuntimeException. The overloads are layered: the typed variants serialize the body or
 * deserialize the reply with one shared static Jackson mapper, then delegate to the byte-array
 * versions. callApiAsTree adds a check of a response envelope whose "head" holds a returnCode, and
 * it returns only the "body" section.
 */
package com.solvaro.sensmail.web.spro;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import discovery.client.ServiceMapper;
import discovery.client.api.ServiceFacade;
import discovery.client.api.ServiceResponse;

import java.net.URLEncoder;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceHelper {
	
	/**
	 * Configures the shared static mapper, so skipping null map values applies only to calls made
	 * after some instance has been constructed.
	 */
	public ServiceHelper() {
		mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
		mapper.disable(SerializationFeature.WRITE_NULL_MAP_VALUES);
	}
	
	private static Logger logger = Logger.getLogger(ServiceHelper.class);
	
	private static ObjectMapper mapper = new ObjectMapper();
	
	public static byte[] httpGET(String svcId, String endpoint, Map uriParams) {
		
		// Built outside the try, so encoding errors are not rewrapped with the service id and URI.
		String uri = buildUriWithQueryString(endpoint, uriParams);
		
		try {
			byte[] result = null;
			ServiceFacade service = getRemoteService(svcId);
			ServiceResponse response = service.get(uri);
			if (response.getStatusCode() == 200) {
				result = response.getContents();
			} else {
				// Thrown inside the try, so it is wrapped again as "HTTP GET failed [svcId][uri]"
				// with this status and reason as the cause. Other 2xx statuses such as 204 also
				// fail here.
				throw new RuntimeException("[" + response.getStatusCode() + "]" + response.getReason());
			}
			return result;
		} catch (Exception e) {
			throw new RuntimeException(String.format("HTTP GET failed [%s][%s]", svcId, uri), e);
		}
	}
	
	public static <T> T httpGET(String svcId, String endpoint, Map uriParams, Class<T> returnType) {
		try {
			byte[] bytes = httpGET(svcId, endpoint, uriParams);
			T result = mapper.readValue(bytes, returnType);
			return result;
		} catch (Exception e) {
			throw new RuntimeException("ERROR", e);
		}
	}
	
	public static byte[] httpPOST(String svcId, String endpoint, Map uriParams, byte[] bodyContents) {
		
		String uri = buildUriWithQueryString(endpoint, uriParams);
		byte[] result = null;
		
		try {
			// The body bytes are attached to the facade returned for svcId before posting.
			ServiceFacade service = getRemoteService(svcId).withBodyContents(bodyContents);
			ServiceResponse response = service.post(uri);
			if (response.getStatusCode() == 200) {
				result = response.getContents();
			} else {
				throw new RuntimeException("[" + response.getStatusCode() + "] " + response.getReason());
			}
			return result;
		} catch (Exception e) {
			throw new RuntimeException(String.format("HTTP POST failed [%s][%s]", svcId, uri), e);
		}
	}
	
	public static byte[] httpPOST(String svcId, String endpoint, Map uriParams, Object body) {
		try {
			// A null body is serialized by Jackson as the JSON literal null.
			byte[] bodyContents = mapper.writeValueAsBytes(body);
			return httpPOST(svcId, endpoint, uriParams, bodyContents);
		} catch (Exception e) {
			throw new RuntimeException("ERROR", e);
		}
	}
	
	public static <T> T httpPOST(String svcId, String endpoint, Map uriParams, Object body, Class<T> returnType) {
		try {
			byte[] bytes = httpPOST(svcId, endpoint, uriParams, body);
			T result = mapper.readValue(bytes, returnType);
			return result;
		} catch (Exception e) {
			throw new RuntimeException("ERROR", e);
		}
	}	
	
	/**
	 * Posts without query parameters and expects an envelope. For example,
	 * {"head":{"returnCode":0},"body":{...}} returns the body node, while a returnCode of 3 throws
	 * "api error: [3] desc : ...".
	 */
	public static JsonNode callApiAsTree(String svcId, String uri, Object reqBody ) {
		JsonNode rootNode = ServiceHelper.httpPOST(svcId, uri, null, reqBody, JsonNode.class);
		JsonNode headNode = rootNode.path("head");
		if (headNode.isNull() || headNode.isMissingNode()) {
			throw new RuntimeException(String.format("api response has no header section: %s", rootNode.toString()));
		} else {
			// A missing or non-numeric returnCode reads as -1, so any negative value is reported
			// as having no returnCode.
			int returnCode = headNode.path("returnCode").asInt(-1);
			String returnDesc = headNode.path("returnDesc").asText();
			if (returnCode < 0) {
				throw new RuntimeException(String.format("api response header has no returnCode: %s", rootNode.toString()));
			}
			
			if (returnCode > 0) {
				throw new RuntimeException(String.format("api error: [%s] %s : %s", returnCode, returnDesc, rootNode.toString()));
			} else {
				// path never returns null; a response without "body" yields a MissingNode.
				return rootNode.path("body");
			}
		}
	}
	
	public static String callApiAsString(String svcId, String uri, Object reqBody) {
		
		JsonNode bodyNode = callApiAsTree(svcId, uri, reqBody);
		return treeToString(bodyNode);
	}
	
	public static String treeToString(JsonNode node ) {
		try {
			return node.toString();
		} catch (Exception e) {
			throw new RuntimeException("ERROR", e);
		}
	}
	
	private static ServiceFacade getRemoteService(String svcId) {
		return ServiceMapper.get(svcId);
	}
	
	/**
	 * Appends URL-encoded key=value pairs in the map's key iteration order, and a null value gives
	 * an empty value. For example, "/a" with {x:"1 2", y:null} becomes "/a?x=1+2&y=&", keeping the
	 * trailing '&'.
	 */
	private static String buildUriWithQueryString(String uri, Map uriParams) {
		
		try {
			StringBuffer result = new StringBuffer(uri);
			if (uriParams != null && uriParams.isEmpty() == false) {
				result.append("?");
				for(Object key : uriParams.keySet()) {
					String k = URLEncoder.encode(key.toString(), "UTF-8");
					String v = null;
					Object o = uriParams.get(key);
					if (o != null) {
						v = URLEncoder.encode(o.toString(), "UTF-8");
					}
					
					result.append(k).append('=').append(v == null ? "" : v).append('&');
				}
			}
			return result.toString();
		} catch (Exception e) {
			throw new RuntimeException("ERROR", e);
		}

	}
	
}
