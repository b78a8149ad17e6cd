/* Stand-in for com.solvaro.common.api.ImWhoisIpSearchApi of the maker's common library (not served by any registry).
 * It asks a WHOIS OpenAPI in the form of KISA's (GET <url>?query=<ip>&key=<key>&answer=json, answering
 * {"whois":{"countryCode":..,"korean":{"user":{"netinfo":{..}},"ISP":{"netinfo":{..}}},"english":{..}}} or
 * {"whois":{"error":{"error_code":..,"error_msg":..}}}) at the address of the setting whoisapi.url of sensmail.xml,
 * and hands the answer back in the map form that FrontService reads. */
package com.solvaro.common.api;

import com.solvaro.common.util.ImConfLoaderEx;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/** Whois look-up of an IP address through the WHOIS OpenAPI named by the setting whoisapi.url. */
public class ImWhoisIpSearchApi {

    /** error_code when no service address is set. */
    public static final String NO_SERVICE = "NO_SERVICE";
    /** error_code when the service could not be asked or gave no whois answer. */
    public static final String NO_ANSWER = "NO_ANSWER";

    private static final int TIMEOUT_MILLIS = 10000;
    private static final String[] NET_FIELDS = {"range", "netName", "orgName", "orgID", "addr", "zipCode", "regDate"};

    private JSONObject whois;
    private String errorCode;
    private String errorMsg;

    /** Asks the service about ip with the service key; the answer is read with getWhoisInfo. */
    public void parse(String key, String ip) {
        whois = null;
        errorCode = null;
        errorMsg = null;
        String url = ImConfLoaderEx.getInstance().getProfileString("whoisapi", "url");
        if (StringUtils.isBlank(url)) {
            fail(NO_SERVICE, "whoisapi.url is not set");
            return;
        }
        try {
            String query = url + (url.contains("?") ? "&" : "?") + "query=" + encode(ip) + "&key=" + encode(key)
                    + "&answer=json";
            HttpURLConnection conn = (HttpURLConnection) new URL(query).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            try (InputStream in = conn.getInputStream()) {
                JSONObject answer = JSONObject.fromObject(IOUtils.toString(in, StandardCharsets.UTF_8));
                JSONObject body = answer.optJSONObject("whois");
                if (body == null || body.isNullObject()) {
                    fail(NO_ANSWER, "no whois answer for " + ip);
                } else if (body.optJSONObject("error") != null && !body.getJSONObject("error").isNullObject()) {
                    JSONObject error = body.getJSONObject("error");
                    fail(error.optString("error_code", NO_ANSWER), error.optString("error_msg", ""));
                } else {
                    whois = body;
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            fail(NO_ANSWER, "whois service error: " + e.getMessage());
        }
    }

    /**
     * The answer as the callers read it: countryCode and the network of the address (range, netName, orgName,
     * orgID, addr, zipCode, regDate) in Korean for "ko" and English otherwise, the user's (second allocation)
     * network where given, else the ISP's; error_code and error_msg when the look-up failed.
     */
    public HashMap<String, String> getWhoisInfo(String language) {
        HashMap<String, String> info = new HashMap<String, String>();
        if (whois == null) {
            info.put("error_code", errorCode);
            info.put("error_msg", errorMsg);
            return info;
        }
        info.put("countryCode", whois.optString("countryCode", null));
        JSONObject part = whois.optJSONObject("ko".equals(language) ? "korean" : "english");
        JSONObject netinfo = netinfo(part, "user");
        if (netinfo == null) {
            netinfo = netinfo(part, "ISP");
        }
        if (netinfo != null) {
            for (String field : NET_FIELDS) {
                info.put(field, netinfo.optString(field, null));
            }
            if (info.get("netName") == null) {
                info.put("netName", netinfo.optString("servName", null));
            }
        }
        return info;
    }

    private static JSONObject netinfo(JSONObject part, String holder) {
        if (part == null || part.isNullObject()) {
            return null;
        }
        JSONObject owner = part.optJSONObject(holder);
        if (owner == null || owner.isNullObject()) {
            return null;
        }
        JSONObject netinfo = owner.optJSONObject("netinfo");
        return netinfo == null || netinfo.isNullObject() ? null : netinfo;
    }

    private void fail(String code, String msg) {
        errorCode = code;
        errorMsg = msg;
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
