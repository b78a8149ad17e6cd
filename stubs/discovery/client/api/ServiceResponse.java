/* Plain stand-in, not a rebuild, for discovery.client.api.ServiceResponse of the maker's service discovery client (not served by any registry): only what SensMail Web calls (spro/ServiceHelper), so that its code runs. */
package discovery.client.api;

/**
 * The answer of a remote service: HTTP status, reason and body.
 */
public class ServiceResponse {

    private final int statusCode;
    private final String reason;
    private final byte[] contents;

    public ServiceResponse(int statusCode, String reason, byte[] contents) {
        this.statusCode = statusCode;
        this.reason = reason;
        this.contents = contents;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReason() {
        return reason;
    }

    public byte[] getContents() {
        return contents;
    }
}
