package com.solvaro.sensmail.web.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;

/**
 * Views that give a message to the browser without a page of their own.
 */
public class AlertMessageUtil {

    private AlertMessageUtil() {
    }

    /**
     * A view whose response body is the message itself (for ajax calls, e.g. a JSON object as text).
     */
    public static ModelAndView getMessage(String message) {
        final String body = message == null ? "" : message;
        String trimmed = body.trim();
        boolean json = trimmed.startsWith("{") || trimmed.startsWith("[");
        return new ModelAndView(new TextView(json ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8", body));
    }

    /**
     * A small HTML page that shows the message in an alert box.
     */
    public static ModelAndView getMessageView(String message) {
        String text = message == null ? "" : message;
        String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"/></head><body>"
                + "<p>" + StringEscapeUtils.escapeHtml(text) + "</p>"
                + "<script type=\"text/javascript\">alert(\"" + StringEscapeUtils.escapeJavaScript(text)
                + "\");</script></body></html>";
        return new ModelAndView(new TextView("text/html;charset=UTF-8", page));
    }

    private static class TextView implements View {

        private final String contentType;
        private final String body;

        TextView(String contentType, String body) {
            this.contentType = contentType;
            this.body = body;
        }

        @Override
        public String getContentType() {
            return contentType;
        }

        @Override
        public void render(Map<String, ?> model, HttpServletRequest request, HttpServletResponse response)
                throws IOException {
            response.setContentType(contentType);
            response.setCharacterEncoding("UTF-8");
            PrintWriter writer = response.getWriter();
            writer.write(body);
            writer.flush();
        }
    }
}
