/* Plain stand-in, not a rebuild, for com.lgcns.esso.saml.context.SAMLContextProvider of the LG CNS SSO (SAML) library (not served by any registry): only what SensMail Web calls (authentication/SproAuthentication; bean "contextProvider"), so that its code runs. */
package com.lgcns.esso.saml.context;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.opensaml.common.SAMLObject;
import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.NameID;

/**
 * Builds the context of an outbound SAML authentication request.
 */
public class SAMLContextProvider {

    public SAMLMessageContext<SAMLObject, AuthnRequest, NameID> buildOutboundMessageContext(
            HttpServletRequest request, HttpServletResponse response) {
        return new SAMLMessageContext<SAMLObject, AuthnRequest, NameID>(request, response);
    }
}
