/* Plain stand-in, not a rebuild, for discovery.client.api.ServiceFacade of the maker's service discovery client (not served by any registry): only what SensMail Web calls (spro/ServiceHelper), so that its code runs. */
package discovery.client.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls one remote service over HTTP (GET, or POST with a JSON body) at the base URL it was found with.
 */
public class ServiceFacade {

    private final String svcId;
    private final String baseUrl;
    private byte[] bodyContents;

    public ServiceFacade(String svcId, String baseUrl) {
        this.svcId = svcId;
        this.baseUrl = baseUrl;
    }

    public ServiceFacade withBodyContents(byte[] bodyContents) {
        this.bodyContents = bodyContents;
        return this;
    }

    public ServiceResponse get(String uri) throws IOException {
        return call("GET", uri);
    }

    public ServiceResponse post(String uri) throws IOException {
        return call("POST", uri);
    }

    private ServiceResponse call(String method, String uri) throws IOException {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return new ServiceResponse(HttpURLConnection.HTTP_UNAVAILABLE, "service '" + svcId + "' is not registered",
                    new byte[0]);
        }
        String base = baseUrl.endsWith("/") && uri.startsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        HttpURLConnection conn = (HttpURLConnection) new URL(base + uri).openConnection();
        try {
            conn.setRequestMethod(method);
            if ("POST".equals(method) && bodyContents != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bodyContents);
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = is.read(buf)) != -1) {
                        body.write(buf, 0, n);
                    }
                }
            }
            return new ServiceResponse(status, conn.getResponseMessage(), body.toByteArray());
        } finally {
            conn.disconnect();
        }
    }
}
