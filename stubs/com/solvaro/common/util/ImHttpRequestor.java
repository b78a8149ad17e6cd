/* Stand-in for com.solvaro.common.util.ImHttpRequestor of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends form parameters to a URL by HTTP POST (application/x-www-form-urlencoded, UTF-8)
 * and hands back the response body to read.
 */
public class ImHttpRequestor {

    private static final int TIMEOUT_MILLIS = 30000;

    private final URL url;
    private final List<String[]> parameters = new ArrayList<String[]>();

    public ImHttpRequestor(URL url) {
        this.url = url;
    }

    /** Adds a form parameter; a null value is sent as empty. */
    public void addParameter(String name, String value) {
        parameters.add(new String[] {name, value == null ? "" : value});
    }

    /** Posts the parameters to the URL given to the constructor. */
    public InputStream sendPost() throws IOException {
        return post(url);
    }

    /** Posts the parameters to the URL given to the constructor. */
    public InputStream sendPostOnly() throws IOException {
        return post(url);
    }

    /** Posts the parameters to target. */
    public InputStream sendPost2(URL target) throws IOException {
        return post(target);
    }

    private InputStream post(URL target) throws IOException {
        byte[] body = encodeParameters().getBytes(StandardCharsets.US_ASCII);
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
        conn.setConnectTimeout(TIMEOUT_MILLIS);
        conn.setReadTimeout(TIMEOUT_MILLIS);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        conn.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        return conn.getInputStream();
    }

    private String encodeParameters() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] param : parameters) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
        }
        return sb.toString();
    }
}
