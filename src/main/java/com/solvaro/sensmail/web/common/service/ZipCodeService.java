/*
 * Fetches postal code data over HTTP and turns XML into JSON. searchZip reads a base URL from the
 * "general" section, key "zipcodeurl", appends the encoded dong as a query parameter and returns
 * the response body as one string. xmlParsing takes an XML string and builds one JSON object per
 * element child of the root, keyed by the names of that element's child elements. The two methods
 * share no state besides the logger.
 */
package com.solvaro.sensmail.web.common.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.sensmail.web.exception.CommonException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * zipCode 관련 서비스
 */
@Service
public class ZipCodeService {

	private final Logger log = LoggerFactory.getLogger(ZipCodeService.class);

	/**
	 * XML 파싱해서 JSONArray 형태로 리턴
	 * @param xmlContents
	 * @return
	 */
	public JSONArray xmlParsing(String xmlContents) {

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		JSONArray result = new JSONArray();
		// 인자가 없으면 리턴처리
		if (!ImCheckUtil.isNotEmpty(xmlContents)) {
			return result;
		}

		// 외부 엔티티 참조 차단
		try {
			// Stops the parser from resolving external entities or loading an external DTD; if a
			// feature cannot be set, the error is only logged and parsing continues.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
		} catch (ParserConfigurationException e1) {
			log.error("Error is " , e1);
		}

		DocumentBuilder parser = null;
		try {
			parser = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			log.error("Error is " , e1);
		}
		// Returns null when no builder could be created, unlike empty input, which returns an
		// empty array.
		if (parser == null) {
			return null;
		}

		InputStream in = null;
		Document doc;
		try {
			in = new ByteArrayInputStream(xmlContents.getBytes("UTF-8"));
			doc = null;
		} catch (UnsupportedEncodingException e1) {
			log.error("Error is " , e1);
			return result;
		}

		// A parse failure is only logged, so doc stays null and the method returns null below.
		try {
			doc = parser.parse(in);
		} catch (SAXException e) {
			log.error("Error is " , e);
		} catch (IOException e) {
			log.error("Error is " , e);
		}

		if (doc == null) {
			return null;
		}

		Element rootElement = doc.getDocumentElement();
		NodeList memberList = rootElement.getChildNodes();

		// Only element children of the root become objects; whitespace text between them is
		// skipped, e.g. <list><item><zip>123</zip></item></list> yields [{"zip":"123"}].
		for (int i = 0; memberList != null && i < memberList.getLength(); i++) {
			Node node = memberList.item(i);
			JSONObject obj = new JSONObject();

			if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
				NodeList childNodeList = node.getChildNodes();

				for (int k = 0; childNodeList != null && k < childNodeList.getLength(); k++) {
					Node childNode = childNodeList.item(k);

					if (childNode != null) {
						NamedNodeMap attrMap = childNode.getAttributes();
						if (attrMap != null) {
							Node minNode = attrMap.getNamedItem("min");
							Node maxNode = attrMap.getNamedItem("max");

							if (minNode == null || (minNode != null && minNode.getNodeType() == Node.ATTRIBUTE_NODE)) {
							} else if (minNode != null && minNode.getNodeType() == Node.ELEMENT_NODE) {
							}
						}

						// 하위 요소의 이름과 첫 번째 자식 값을 JSON에 추가
						if (childNode.getNodeType() == Node.ELEMENT_NODE) {
							String nodeName = childNode.getNodeName() != null ? childNode.getNodeName() : "";
							Node firstChildNode = childNode.getFirstChild();
							String nodeValue = "";
							if (firstChildNode != null) {
								// Only the first child node's value is taken, so an element with
								// no text, or whose first child is an element, maps to "".
								nodeValue = firstChildNode.getNodeValue() != null ? childNode.getFirstChild().getNodeValue() : "";
							}

							// accumulate turns repeated names into arrays, e.g. two <addr>
							// children with A and B give "addr":["A","B"].
							obj.accumulate(nodeName, nodeValue);
						}
					}
				}
				// An object is added for every element child, even one with no child elements.
				result.add(obj);
			}
		}

		// 결과를 리턴합니다.
		return result;
	}

	/**
	 * 우편번호 서비스 호출 
	 * @param dong 읍면동주소(String)
	 * @return 우편번호 서비스 응답 문자열
	 * @throws Exception
	 */
	public String searchZip(String dong) throws Exception {
		// Rejects an empty dong with error code 1000 before any network call.
		if (!ImCheckUtil.isNotEmpty(dong)) {
			log.error("Argument is  dong = {}" , dong);
			throw new CommonException(1000);
		}

		String servletPath = ImConfLoaderEx.getInstance().getProfileString("general", "zipcodeurl");
		if (!ImCheckUtil.isNotEmpty(servletPath)) {
			log.error("Argument is  servletPath = {}" , servletPath);
			throw new CommonException(1000);
		}

		String returnMsg = "";				// 결과를 담을 변수
		BufferedReader in = null;

		try {
			// Encoding the dong as UTF-8 keeps spaces and non-ASCII characters valid in the query
			// string, e.g. a space becomes "+".
			URL url = new URL(servletPath + "?dong=" + URLEncoder.encode(dong, "UTF-8"));		// 검색값 인코딩
			URLConnection conn = url.openConnection();
			conn.getInputStream();
			in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

			String msg = null;
			// readLine drops line breaks, so the lines are joined with no separator.
			while ((msg = in.readLine()) != null) {
				returnMsg += msg;
			}
		} catch (Exception e) {
			// Any failure is only logged, and the text read so far, possibly "", is still
			// returned.
			log.error("Error is " , e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					log.error("Error is " , e);
				}
			}
		}

		return returnMsg;
	}
}
