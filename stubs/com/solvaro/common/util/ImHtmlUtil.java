/* Stand-in for com.solvaro.common.util.ImHtmlUtil of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util;

import org.apache.commons.lang.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * HTML helpers: clean-up of stored HTML fragments and conversion to plain text.
 */
public class ImHtmlUtil {

    private ImHtmlUtil() {
    }

    /** Well-formed HTML of a stored fragment (unclosed tags closed, UTF-8 text); "" for null. */
    public static String getTidyHtmlUTF(String html) {
        if (html == null) {
            return "";
        }
        Document doc = Jsoup.parseBodyFragment(html);
        doc.outputSettings().charset("UTF-8").prettyPrint(false);
        return doc.body().html();
    }

    /** Visible text of an HTML document, whitespace collapsed; "" for null. */
    public static String extractTextFromHtml(String html) {
        if (html == null) {
            return "";
        }
        return Jsoup.parse(html).text();
    }

    /** Plain text of HTML: script/style dropped, br/p/div/tr as line breaks, other tags removed, entities decoded. */
    public static String removeHtmlTag(String html) {
        if (html == null) {
            return "";
        }
        String s = html.replaceAll("(?s)<!--.*?-->", "");
        s = s.replaceAll("(?is)<(script|style|head)[^>]*>.*?</\\1\\s*>", "");
        s = s.replaceAll("(?i)<br\\s*/?>", "\r\n");
        s = s.replaceAll("(?i)</(p|div|tr|li|h[1-6])\\s*>", "\r\n");
        s = s.replaceAll("(?s)<[^>]*>", "");
        return StringEscapeUtils.unescapeHtml(s);
    }
}
