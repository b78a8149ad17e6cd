package com.solvaro.sensmail.web.common;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Request parameters by name (the first value of each), for services that take a loose set of parameters.
 */
public class ImParam extends HashMap<String, String> {

    private static final long serialVersionUID = 1L;

    public ImParam() {
    }

    public ImParam(HttpServletRequest request) {
        Enumeration<String> names = request.getParameterNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            put(name, request.getParameter(name));
        }
    }
}
