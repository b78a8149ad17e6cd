package com.solvaro.sensmail.web.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.ContentType;
import javax.mail.internet.ParseException;

import org.apache.commons.io.IOUtils;
import org.jsoup.Jsoup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gets the body of a mail message for display.
 */
public class ImMessageUtil {

    private static final Logger log = LoggerFactory.getLogger(ImMessageUtil.class);

    private static final Pattern[] BASIC_TAGS = {
            Pattern.compile("<!DOCTYPE[^>]*>", Pattern.CASE_INSENSITIVE),
            Pattern.compile("<head[^>]*>.*?</head>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL),
            Pattern.compile("</?html[^>]*>", Pattern.CASE_INSENSITIVE),
            Pattern.compile("</?body[^>]*>", Pattern.CASE_INSENSITIVE),
            Pattern.compile("<meta[^>]*>", Pattern.CASE_INSENSITIVE),
            Pattern.compile("<title[^>]*>.*?</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL) };

    private ImMessageUtil() {
    }

    /**
     * The body of the message as HTML. With isHTML "1" the text/html part is taken first, otherwise the
     * text/plain part; a text/plain body is escaped and its line breaks become &lt;br/&gt;.
     * Parts that name no charset are read in charset. Attachments are left out.
     *
     * @param message - the message (null gives "")
     * @param isHTML - "1": the mail is HTML
     * @param charset - charset of parts that name none (e.g. the mail's charset)
     */
    public static String doMessage(Part message, String isHTML, String charset) {
        if (message == null) {
            return "";
        }
        try {
            boolean html = "1".equals(isHTML);
            String first = html ? "text/html" : "text/plain";
            String second = html ? "text/plain" : "text/html";
            Part part = findPart(message, first);
            if (part == null) {
                part = findPart(message, second);
            }
            if (part == null) {
                return "";
            }
            String body = readText(part, charset);
            if (part.isMimeType("text/html")) {
                return body;
            }
            return textToHtml(body);
        } catch (Exception e) {
            log.error("message body read error : {}", e.toString());
            return "";
        }
    }

    /**
     * Removes the tags that wrap a whole page (doctype, html, head, body, meta, title),
     * so that the content can be put inside another page.
     */
    public static String removeBasicTag(String content) {
        if (content == null) {
            return "";
        }
        String result = content;
        for (Pattern pattern : BASIC_TAGS) {
            result = pattern.matcher(result).replaceAll("");
        }
        return result;
    }

    /**
     * The text of the content: with isHtml the tags are removed (entities decoded), otherwise it is returned as is.
     */
    public static String getContent(String content, boolean isHtml) {
        if (content == null) {
            return "";
        }
        if (!isHtml) {
            return content;
        }
        return Jsoup.parse(content).text();
    }

    /** The first part (depth first) of the mime type that is not an attachment. */
    private static Part findPart(Part part, String mimeType) throws MessagingException, IOException {
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                Part found = findPart(multipart.getBodyPart(i), mimeType);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        if (part.isMimeType(mimeType) && !Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
            return part;
        }
        return null;
    }

    private static String readText(Part part, String defaultCharset) throws MessagingException, IOException {
        Charset charset = charsetOf(part, defaultCharset);
        InputStream in = part.getInputStream();
        try {
            return new String(IOUtils.toByteArray(in), charset);
        } finally {
            in.close();
        }
    }

    private static Charset charsetOf(Part part, String defaultCharset) throws MessagingException {
        String name = null;
        try {
            name = new ContentType(part.getContentType()).getParameter("charset");
        } catch (ParseException e) {
            // no usable content type: fall through to the default
        }
        Charset charset = toCharset(name);
        if (charset == null) {
            charset = toCharset(defaultCharset);
        }
        return charset != null ? charset : Charset.forName("ISO-8859-1");
    }

    private static Charset toCharset(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        String n = name.trim().replace("\"", "");
        if ("ks_c_5601-1987".equalsIgnoreCase(n)) {
            n = "MS949";
        }
        try {
            return Charset.forName(n);
        } catch (Exception e) {
            return null;
        }
    }

    private static String textToHtml(String text) {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        return escaped.replace("\r\n", "\n").replace("\r", "\n").replace("\n", "<br/>\n");
    }
}
