/* Stand-in for com.solvaro.common.net.ImDNSServer of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * DNS look-ups through JNDI (com.sun.jndi.dns). The server given to the constructor is asked first, with a short
 * timeout; if it cannot be reached the system's own resolver configuration is used.
 */
public class ImDNSServer {

    private final String server;

    /** @param server address of the DNS server to ask first (may be null or empty: system resolver only) */
    public ImDNSServer(String server) {
        this.server = server;
    }

    /** MX host names of the domain, lowest preference value first; empty if there are none or DNS fails. */
    public List<String> findMXRecords(String domain) {
        List<String[]> records = new ArrayList<String[]>();
        String[] urls = server == null || server.trim().length() == 0
                ? new String[] {"dns:"} : new String[] {"dns://" + server.trim(), "dns:"};
        for (String url : urls) {
            try {
                records = lookupMX(url, domain);
                break;
            } catch (NamingException e) {
                // try the next resolver
            }
        }
        Collections.sort(records, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return Integer.compare(Integer.parseInt(a[0]), Integer.parseInt(b[0]));
            }
        });
        List<String> hosts = new ArrayList<String>();
        for (String[] r : records) hosts.add(r[1]);
        return hosts;
    }

    /** [preference, host] pairs; an absent name or record gives an empty list. */
    private static List<String[]> lookupMX(String providerUrl, String domain) throws NamingException {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put("java.naming.factory.initial", "com.sun.jndi.dns.DnsContextFactory");
        env.put("java.naming.provider.url", providerUrl);
        env.put("com.sun.jndi.dns.timeout.initial", "2000");
        env.put("com.sun.jndi.dns.timeout.retries", "2");
        List<String[]> out = new ArrayList<String[]>();
        DirContext ctx = new InitialDirContext(env);
        try {
            Attribute mx = ctx.getAttributes(domain, new String[] {"MX"}).get("MX");
            if (mx == null) return out;
            NamingEnumeration<?> values = mx.getAll();
            while (values.hasMore()) {
                String[] parts = values.next().toString().trim().split("\\s+");
                if (parts.length == 2 && parts[0].matches("\\d+")) out.add(parts);
            }
        } catch (javax.naming.NameNotFoundException e) {
            return out;
        } finally {
            ctx.close();
        }
        return out;
    }
}
