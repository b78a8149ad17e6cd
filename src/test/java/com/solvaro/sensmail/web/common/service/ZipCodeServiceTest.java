package com.solvaro.sensmail.web.common.service;

import static com.solvaro.sensmail.web.app.webmail.manager.service.DomainManagementServiceTest.assertCode;
import static org.junit.Assert.assertEquals;

import com.solvaro.sensmail.web.WebContextTest;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;

import net.sf.json.JSONArray;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ZipCodeServiceTest extends WebContextTest {

    @Autowired
    private ZipCodeService zipCodeService;

    @Test
    public void searchAsksTheZipCodeServiceOfTheSettings() throws Exception {
        HttpServer zip = HttpServer.create(new InetSocketAddress("127.0.0.1", 18481), 0);
        zip.createContext("/zipcode", exchange -> {
            // The handler expects the raw query to begin with "dong=" and echoes the decoded term
            // into both items, so the addresses show that the Korean term survived URL encoding.
            String dong = URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring("dong=".length()), "UTF-8");
            byte[] body = ("<zipcode><item><zipno>06236</zipno><address>" + dong + " 1</address></item>"
                    + "<item><zipno>06237</zipno><address>" + dong + " 2</address></item></zipcode>").getBytes("UTF-8");
            // The content length is the byte count of the UTF-8 body, which differs from its
            // character count for the Korean text.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        zip.start();
        try {
            JSONArray found = zipCodeService.xmlParsing(zipCodeService.searchZip("역삼동"));
            assertEquals(2, found.size());
            assertEquals("06236", found.getJSONObject(0).getString("zipno"));
            assertEquals("역삼동 2", found.getJSONObject(1).getString("address"));
        } finally {
            zip.stop(0);
        }
        // With the server stopped, searchZip returns an empty string instead of throwing; an empty
        // search term fails with code 1000.
        assertEquals("", zipCodeService.searchZip("역삼동"));
        assertCode(1000, () -> zipCodeService.searchZip(""));
    }
}
