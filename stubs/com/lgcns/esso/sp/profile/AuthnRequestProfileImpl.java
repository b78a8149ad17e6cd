/* Plain stand-in, not a rebuild, for com.lgcns.esso.sp.profile.AuthnRequestProfileImpl of the LG CNS SSO (SAML) library (not served by any registry): only what SensMail Web calls (authentication/SproAuthentication; bean "authnRequestProfile"), so that its code runs. It signs nobody in. */
package com.lgcns.esso.sp.profile;

import com.lgcns.esso.saml.context.SAMLMessageContext;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.opensaml.common.SAMLObject;
import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.NameID;

/**
 * Sends the SAML authentication request to the identity provider. This stand-in has no identity provider:
 * it answers the request with 503 (no user is signed in), and the caller stops handling the request.
 */
public class AuthnRequestProfileImpl {

    public void sendAuthenticationRequest(SAMLMessageContext<SAMLObject, AuthnRequest, NameID> messageContext)
            throws IOException {
        HttpServletResponse response = messageContext.getResponse();
        if (response != null && !response.isCommitted()) {
            response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE, "SSO identity provider is not available");
        }
    }
}
