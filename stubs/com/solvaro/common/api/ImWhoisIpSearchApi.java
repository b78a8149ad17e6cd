/* Stand-in for com.solvaro.common.api.ImWhoisIpSearchApi of the maker's common library (not served by any registry).
 * The real class asks an outside whois service about an IP address; that service cannot be reached from this build,
 * so this stand-in asks nobody and always answers "nothing found" in the map form that FrontService reads. */
package com.solvaro.common.api;

import java.util.HashMap;

/** Whois look-up of an IP address: this stand-in finds nothing (see the top of the file). */
public class ImWhoisIpSearchApi {

    private String ip;

    /** Takes the service key and the address to look up; no service is asked. */
    public void parse(String key, String ip) {
        this.ip = ip;
    }

    /**
     * The result as the callers read it (countryCode, range, netName, orgName, orgID, addr,
     * zipCode, regDate, error_code, error_msg): here only error_code and error_msg, saying
     * nothing was found, in Korean for "ko" and English otherwise.
     */
    public HashMap<String, String> getWhoisInfo(String language) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("error_code", "NOT_FOUND");
        if ("ko".equals(language)) {
            info.put("error_msg", ip + " 에 대한 whois 정보가 없습니다.");
        } else {
            info.put("error_msg", "No whois information found for " + ip + ".");
        }
        return info;
    }
}
