/* Stand-in for com.solvaro.common.mail.ImMessage of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.mail;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.FileTypeMap;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MailDateFormat;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * A MIME message that is either parsed from a file/stream ({@link #parseMimeFile}, {@link #parseMime}) into
 * body text, body html and a list of {@link ImAttach}, or built from those parts ({@link #setHtml},
 * {@link #setText}, {@link #addAttach}) and written out with {@link #makeMimeFile}.
 */
public class ImMessage extends MimeMessage {

    private static final Pattern ENCODED_WORD_CHARSET = Pattern.compile("=\\?([^?*]+)(\\*[^?]*)?\\?[BbQq]\\?");
    private static final String[] PRIORITY_NAMES = {"Highest", "High", "Normal", "Low", "Lowest"};

    private String charset = "";
    private String html = "";
    private String text = "";
    private ArrayList<ImAttach> attachments = new ArrayList<ImAttach>();
    /** true once the body or attachments were set by hand: the content is then composed on writing. */
    private boolean built = false;

    public ImMessage(Session session) {
        super(session);
    }

    public ImMessage(Session session, InputStream is) throws MessagingException {
        super(session, is);
    }

    // ---------------------------------------------------------------- parsing

    /** Reads the message file and parses it (see {@link #parseMime()}). */
    public void parseMimeFile(String path) throws IOException, MessagingException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            parse(in);
        }
        modified = false;
        saved = true;
        parseMime();
    }

    /** Splits the read message into body text, body html and attachments. */
    public void parseMime() throws IOException, MessagingException {
        charset = "";
        html = "";
        text = "";
        attachments = new ArrayList<ImAttach>();
        built = false;
        walk(this);
        if (charset.length() == 0) charset = charsetParam(this);
    }

    private void walk(Part part) throws IOException, MessagingException {
        if (part.isMimeType("multipart/*")) {
            Multipart mp = (Multipart) part.getContent();
            for (int i = 0; i < mp.getCount(); i++) walk(mp.getBodyPart(i));
            return;
        }
        boolean isText = part.isMimeType("text/plain") || part.isMimeType("text/html");
        if (!isText || Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) || part.getFileName() != null) {
            attachments.add(new ImAttach(part, attachments.size()));
            return;
        }
        String cs = charsetParam(part);
        if (charset.length() == 0) charset = cs;
        String s = readText(part, cs);
        if (part.isMimeType("text/html")) html = html.length() == 0 ? s : html + "\n" + s;
        else text = text.length() == 0 ? s : text + "\n" + s;
    }

    private static String charsetParam(Part part) {
        try {
            String cs = new ContentType(part.getContentType()).getParameter("charset");
            return cs == null ? "" : cs.trim();
        } catch (Exception e) {
            return "";
        }
    }

    private static String readText(Part part, String cs) throws IOException, MessagingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = part.getInputStream()) {
            byte[] buf = new byte[8192];
            int r;
            while ((r = in.read(buf)) > 0) out.write(buf, 0, r);
        }
        return new String(out.toByteArray(), javaCharset(cs));
    }

    /** Java charset for a MIME charset name; ISO-8859-1 (bytes kept as they are) when unknown. */
    private static Charset javaCharset(String cs) {
        if (cs == null || cs.length() == 0) return Charset.forName("ISO-8859-1");
        try {
            return Charset.forName(MimeUtility.javaCharset(cs));
        } catch (Exception e) {
            if (cs.toLowerCase(Locale.ENGLISH).contains("5601")) return Charset.forName("x-windows-949");
            return Charset.forName("ISO-8859-1");
        }
    }

    // ---------------------------------------------------------------- reading

    /** The charset named in the first RFC 2047 encoded word of a header value, or "". */
    public static String getCharsetOf(String headerValue) {
        if (headerValue == null) return "";
        Matcher m = ENCODED_WORD_CHARSET.matcher(headerValue);
        return m.find() ? m.group(1).trim() : "";
    }

    /** Charset of the body (first text part), or "" when none is named. */
    public String getCharset() {
        return charset == null ? "" : charset;
    }

    public void setCharset(String charset) {
        this.charset = charset == null ? "" : charset;
    }

    /** The html body, or "". */
    public String getHtml() {
        return html;
    }

    /** The plain text body, or "". */
    public String getText() {
        return text;
    }

    public ArrayList<ImAttach> getAttachments() {
        return attachments;
    }

    /** Removes attachment number i from the message, so that writing it leaves the part out. */
    public void removeAttach(int i) throws MessagingException {
        ImAttach att = attachments.remove(i);
        for (int j = i; j < attachments.size(); j++) attachments.get(j).setIndex(j);
        if (built) return;
        Part p = att.getPart();
        if (p == this) {
            removeHeader("Content-Disposition");
            super.setText("", "utf-8", "plain");
        } else if (p instanceof BodyPart && ((BodyPart) p).getParent() != null) {
            ((BodyPart) p).getParent().removeBodyPart((BodyPart) p);
        }
        saveChanges();
    }

    private String header(String name) {
        try {
            return getHeader(name, ",");
        } catch (MessagingException e) {
            return null;
        }
    }

    public String getFromCharset() {
        return getCharsetOf(header("From"));
    }

    public String getToCharset() {
        return getCharsetOf(header("To"));
    }

    public String getCcCharset() {
        return getCharsetOf(header("Cc"));
    }

    public String getBccCharset() {
        return getCharsetOf(header("Bcc"));
    }

    /** The decoded Subject header, or "". */
    public String getSubjectFromHeader() {
        String raw = header("Subject");
        if (raw == null) return "";
        try {
            return MimeUtility.decodeText(MimeUtility.unfold(raw));
        } catch (UnsupportedEncodingException e) {
            return MimeUtility.unfold(raw);
        }
    }

    /** The first sender as "Name&lt;address&gt;" (or just the address), decoded; "" if none. */
    public String getFromToString() {
        try {
            Address[] from = getFrom();
            if (from == null || from.length == 0) return "";
            if (!(from[0] instanceof InternetAddress)) return from[0].toString();
            InternetAddress a = (InternetAddress) from[0];
            String name = a.getPersonal();
            return name == null || name.trim().length() == 0 ? a.getAddress() : name.trim() + "<" + a.getAddress() + ">";
        } catch (MessagingException e) {
            return "";
        }
    }

    /** Decoded recipients of the type as "Name &lt;address&gt;" or "address", joined with ","; "" if none. */
    public String getRecipientsToString(Message.RecipientType type) {
        StringBuilder sb = new StringBuilder();
        try {
            Address[] list = getRecipients(type);
            for (int i = 0; list != null && i < list.length; i++) {
                if (sb.length() > 0) sb.append(',');
                sb.append(format(list[i]));
            }
        } catch (MessagingException e) {
            return sb.toString();
        }
        return sb.toString();
    }

    private static String format(Address address) {
        if (!(address instanceof InternetAddress)) return address.toString();
        InternetAddress a = (InternetAddress) address;
        String name = a.getPersonal();
        if (name == null || name.trim().length() == 0) return a.getAddress();
        name = name.trim();
        if (name.indexOf(',') >= 0 || name.indexOf(';') >= 0) name = "\"" + name.replace("\"", "") + "\"";
        return name + " <" + a.getAddress() + ">";
    }

    /** All header lines as they stand in the message, separated by CRLF. */
    public String getHeaderSource() {
        StringBuilder sb = new StringBuilder();
        try {
            Enumeration<?> lines = getAllHeaderLines();
            while (lines.hasMoreElements()) sb.append(lines.nextElement()).append("\r\n");
        } catch (MessagingException e) {
            return sb.toString();
        }
        return sb.toString();
    }

    /** The Date header, else the date of the newest Received header, else null. */
    public Date getSentDateEx() {
        try {
            Date d = getSentDate();
            if (d != null) return d;
            String[] received = getHeader("Received");
            if (received == null || received.length == 0) return null;
            String r = received[0];
            int semi = r.lastIndexOf(';');
            return semi < 0 ? null : new MailDateFormat().parse(MimeUtility.unfold(r.substring(semi + 1)).trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** The X-Priority header value, or null. */
    public String getPriority() {
        String p = header("X-Priority");
        return p == null ? null : p.trim();
    }

    /** Sets X-Priority (1 highest .. 5 lowest); other values leave it unset. */
    public void setPriority(int priority) throws MessagingException {
        if (priority < 1 || priority > 5) return;
        setHeader("X-Priority", priority + " (" + PRIORITY_NAMES[priority - 1] + ")");
    }

    // ---------------------------------------------------------------- building

    /** Sets the sender; the name (callers may pass it in double quotes) is encoded with the charset. */
    public void setFrom(String name, String email, String charset) throws MessagingException, UnsupportedEncodingException {
        InternetAddress a = new InternetAddress(email == null ? "" : email.trim(), false);
        String n = name == null ? "" : name.trim();
        if (n.length() > 1 && n.startsWith("\"") && n.endsWith("\"")) n = n.substring(1, n.length() - 1).trim();
        if (n.length() > 0) a = new InternetAddress(a.getAddress(), n, charset);
        setFrom(a);
    }

    /** Sets recipients from a list such as "Name &lt;a@b&gt;, c@d; e@f"; names are encoded with the charset. */
    public void setRecipientsEx(Message.RecipientType type, String addresses, String charset)
            throws MessagingException, UnsupportedEncodingException {
        setRecipients(type, toAddresses(addresses, charset));
    }

    /** Sets Reply-To from an address list. */
    public void setReplyTo(String addresses) throws MessagingException, UnsupportedEncodingException {
        setReplyTo(toAddresses(addresses, getCharset().length() == 0 ? "utf-8" : getCharset()));
    }

    private static InternetAddress[] toAddresses(String s, String charset) throws MessagingException, UnsupportedEncodingException {
        if (s == null || s.trim().length() == 0) return null;
        InternetAddress[] list = InternetAddress.parseHeader(s.replace(';', ','), false);
        for (int i = 0; i < list.length; i++) {
            String name = list[i].getPersonal();
            if (name != null && name.trim().length() > 0) {
                list[i] = new InternetAddress(list[i].getAddress(), name.trim(), charset);
            }
        }
        return list;
    }

    /** Sets the Subject always as RFC 2047 B-encoded words in the charset. */
    public void setSubjectEncode(String subject, String charset) throws MessagingException, UnsupportedEncodingException {
        if (subject == null || subject.length() == 0) {
            setSubject("");
            return;
        }
        setHeader("Subject", MimeUtility.encodeWord(subject, charset, "B"));
    }

    public void setHtml(String html) {
        this.html = html == null ? "" : html;
        built = true;
    }

    public void setHtml(String html, String charset) {
        if (charset != null) setCharset(charset);
        setHtml(html);
    }

    @Override
    public void setText(String text) {
        this.text = text == null ? "" : text;
        built = true;
    }

    @Override
    public void setText(String text, String charset) {
        if (charset != null) setCharset(charset);
        setText(text);
    }

    /** Adds a file as attachment. */
    public void addAttach(String path, String name) throws MessagingException, UnsupportedEncodingException {
        addFile(path, name, null, null);
    }

    /** Adds a file as an inline part with the Content-ID cid (an image that the html refers to as cid:...). */
    public void addAttach(String path, String name, String cid) throws MessagingException, UnsupportedEncodingException {
        addFile(path, name, cid, null);
    }

    /** Adds a file as attachment with the given content type (e.g. message/rfc822). */
    public void addAttachWithContentType(String path, String name, String contentType)
            throws MessagingException, UnsupportedEncodingException {
        addFile(path, name, null, contentType);
    }

    private void addFile(String path, String name, String cid, String contentType)
            throws MessagingException, UnsupportedEncodingException {
        if (name == null || name.length() == 0) name = new java.io.File(path).getName();
        final String type = contentType != null ? contentType : FileTypeMap.getDefaultFileTypeMap().getContentType(name);
        MimeBodyPart p = new MimeBodyPart();
        p.setDataHandler(new DataHandler(new FileDataSource(path) {
            @Override
            public String getContentType() {
                return type;
            }
        }));
        String cs = getCharset().length() == 0 ? "utf-8" : getCharset();
        String encName = MimeUtility.encodeText(name, cs, "B").replace("\"", "");
        boolean inline = cid != null && cid.length() > 0;
        p.setHeader("Content-Type", type + "; name=\"" + encName + "\"");
        p.setHeader("Content-Disposition", (inline ? Part.INLINE : Part.ATTACHMENT) + "; filename=\"" + encName + "\"");
        if (inline) p.setContentID("<" + cid + ">");
        attachments.add(new ImAttach(p, attachments.size()));
        built = true;
    }

    /** Writes the whole message (composed from the parts set, when it was built) to the stream. */
    public void makeMimeFile(OutputStream os) throws IOException, MessagingException {
        if (built) {
            compose();
            saveChanges();
        }
        writeTo(os);
        os.flush();
    }

    /** The whole message as a string (bytes as ISO-8859-1), or null if it could not be made. */
    public String makeMimeData() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            makeMimeFile(out);
            return out.toString("ISO-8859-1");
        } catch (Exception e) {
            return null;
        }
    }

    /** body = text and/or html (alternative), inline parts around it (related), files after it (mixed). */
    private void compose() throws MessagingException {
        String cs = getCharset().length() == 0 ? "utf-8" : getCharset();
        Multipart mp = null;
        if (html.length() > 0 && text.length() > 0) {
            mp = new MimeMultipart("alternative");
            mp.addBodyPart(textPart(text, cs, "plain"));
            mp.addBodyPart(textPart(html, cs, "html"));
        }
        List<BodyPart> inline = new ArrayList<BodyPart>();
        List<BodyPart> files = new ArrayList<BodyPart>();
        for (ImAttach a : attachments) {
            (a.getContentID().length() > 0 ? inline : files).add((BodyPart) a.getPart());
        }
        if (!inline.isEmpty()) mp = enclose("related", bodyPart(mp, cs), inline);
        if (!files.isEmpty()) mp = enclose("mixed", bodyPart(mp, cs), files);
        if (mp != null) setContent(mp);
        else if (html.length() > 0) super.setText(html, cs, "html");
        else super.setText(text, cs, "plain");
        if (getSentDate() == null) setSentDate(new Date());
    }

    /** The body so far as one part: the multipart made up to now, or the single html/text part. */
    private MimeBodyPart bodyPart(Multipart mp, String cs) throws MessagingException {
        if (mp != null) {
            MimeBodyPart p = new MimeBodyPart();
            p.setContent(mp);
            return p;
        }
        return html.length() > 0 ? textPart(html, cs, "html") : textPart(text, cs, "plain");
    }

    private static Multipart enclose(String subtype, BodyPart first, List<BodyPart> rest) throws MessagingException {
        MimeMultipart mp = new MimeMultipart(subtype);
        mp.addBodyPart(first);
        for (BodyPart p : rest) mp.addBodyPart(p);
        return mp;
    }

    private static MimeBodyPart textPart(String s, String cs, String subtype) throws MessagingException {
        MimeBodyPart p = new MimeBodyPart();
        p.setText(s, cs, subtype);
        return p;
    }

    /** Keeps a Message-ID that is already there (so rewriting a message keeps its id). */
    @Override
    protected void updateMessageID() throws MessagingException {
        if (getHeader("Message-ID") == null) super.updateMessageID();
    }
}
