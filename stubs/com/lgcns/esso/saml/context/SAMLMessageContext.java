/* Plain stand-in, not a rebuild, for com.lgcns.esso.saml.context.SAMLMessageContext of the LG CNS SSO (SAML) library (not served by any registry): only what SensMail Web calls (authentication/SproAuthentication), so that its code runs. */
package com.lgcns.esso.saml.context;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An outbound SAML exchange of one HTTP request: the request, its response and the relay state.
 *
 * @param <I> inbound message type
 * @param <O> outbound message type
 * @param <N> name identifier type
 */
public class SAMLMessageContext<I, O, N> {

    private final HttpServletRequest request;
    private final HttpServletResponse response;
    private String relayState;

    public SAMLMessageContext(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public String getRelayState() {
        return relayState;
    }

    public void setRelayState(String relayState) {
        this.relayState = relayState;
    }
}
