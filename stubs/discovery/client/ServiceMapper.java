/* Plain stand-in, not a rebuild, for discovery.client.ServiceMapper of the maker's service discovery client (not served by any registry): only what SensMail Web calls (spro/ServiceHelper), so that its code runs. */
package discovery.client;

import discovery.client.api.ServiceFacade;

/**
 * Finds a remote service by its id. This stand-in has no discovery server: the base URL of a service is the
 * system property "discovery.service.&lt;svcId&gt;"; a service without one answers 503.
 */
public class ServiceMapper {

    public static ServiceFacade get(String svcId) {
        return new ServiceFacade(svcId, System.getProperty("discovery.service." + svcId));
    }
}
