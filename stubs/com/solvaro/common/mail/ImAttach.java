/* Stand-in for com.solvaro.common.mail.ImAttach of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.mail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeUtility;

/**
 * One attachment (or embedded part) of an {@link ImMessage}: a MIME part with its position in the message's
 * attachment list. Sizes are the decoded byte counts.
 */
public class ImAttach {

    private final Part part;
    private int index;
    private long fileSize = -1;
    private ImMessage attachedMessage;

    public ImAttach(Part part, int index) {
        this.part = part;
        this.index = index;
    }

    /** The MIME part behind this attachment. */
    public Part getPart() {
        return part;
    }

    /** Position in {@link ImMessage#getAttachments()}, from 0. */
    public int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    /** The file name parameter as it stands in the header (still RFC 2047 encoded), or null. */
    public String getRawFileName() {
        try {
            return part.getFileName();
        } catch (MessagingException e) {
            return null;
        }
    }

    /** The decoded file name; a name made from the subject (.eml) or the type when the part has none. */
    public String getFileName() {
        String raw = getRawFileName();
        if (raw != null && raw.trim().length() > 0) {
            try {
                return MimeUtility.decodeText(raw.trim());
            } catch (IOException e) {
                return raw.trim();
            }
        }
        if ("message/rfc822".equals(getContentType())) {
            String subject = null;
            Object o = getFileObject();
            if (o instanceof ImMessage) subject = ((ImMessage) o).getSubjectFromHeader();
            return (subject == null || subject.trim().length() == 0 ? "message" : subject.trim()) + ".eml";
        }
        String sub = getContentType().substring(getContentType().indexOf('/') + 1);
        return "octet-stream".equals(sub) ? "noname" : "noname." + sub;
    }

    /** Base type in lower case, e.g. image/png or message/rfc822. */
    public String getContentType() {
        try {
            return new ContentType(part.getContentType()).getBaseType().toLowerCase(Locale.ENGLISH);
        } catch (Exception e) {
            return "application/octet-stream";
        }
    }

    /** The Content-ID without angle brackets, or "" if there is none. */
    public String getContentID() {
        try {
            String[] h = part.getHeader("Content-ID");
            if (h == null || h.length == 0 || h[0] == null) return "";
            String cid = h[0].trim();
            if (cid.startsWith("<")) cid = cid.substring(1);
            if (cid.endsWith(">")) cid = cid.substring(0, cid.length() - 1);
            return cid.trim();
        } catch (MessagingException e) {
            return "";
        }
    }

    /** Size of the decoded content in bytes. */
    public long getFileSize() {
        if (fileSize >= 0) return fileSize;
        long n = 0;
        try (InputStream in = part.getInputStream()) {
            byte[] buf = new byte[8192];
            int r;
            while ((r = in.read(buf)) > 0) n += r;
        } catch (IOException | MessagingException e) {
            return 0;
        }
        fileSize = n;
        return n;
    }

    /** Same as {@link #getFileSize()}. */
    public long getSize() {
        return getFileSize();
    }

    /** The decoded content. */
    public InputStream getInputStream() {
        try {
            return part.getInputStream();
        } catch (IOException | MessagingException e) {
            throw new IllegalStateException("cannot read attachment " + index, e);
        }
    }

    /** For an attached message (message/rfc822) the parsed {@link ImMessage}; otherwise the part's content object. */
    public Object getFileObject() {
        try {
            if (!"message/rfc822".equals(getContentType())) return part.getContent();
            if (attachedMessage == null) {
                try (InputStream in = part.getInputStream()) {
                    ImMessage m = new ImMessage(Session.getDefaultInstance(new Properties()), in);
                    m.parseMime();
                    attachedMessage = m;
                }
            }
            return attachedMessage;
        } catch (IOException | MessagingException e) {
            return null;
        }
    }

    /** Writes the decoded content to the given file path (parent folders are made). */
    public void writeFileByNewName(String path) throws IOException, MessagingException {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (InputStream in = part.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int r;
            while ((r = in.read(buf)) > 0) out.write(buf, 0, r);
        }
    }
}
