/* Stand-in for the SensArchive mail archive server (another product of the maker, an outside host of SensMail Web): a plain server of the JSON API that module/archive/ArchiveService calls, written from its callers, so that this code runs against 127.0.0.1. */
package com.solvaro.sensarchive.server;

import com.google.gson.Gson;
import com.solvaro.sensarchive.web.model.SearchModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * A mail archive kept in memory. Domains are enabled with a tenant id (answering with the journal address that the
 * domain's mail server copies every mail to) and disabled by it; users of an enabled domain are enabled and
 * disabled; mails come in with {@link #archive(String, String, byte[])} (what the journal mailbox receives) and are
 * listed and searched (a user's own, or all for the system manager), viewed, and restored: sent back by SMTP to the
 * user through the domain's mail server (port 25 unless the system property "sensarchive.smtp.port" says else).
 * Start it with {@link #start(String, int)}, or run it: {@code java ... ArchiveServer [port]} (127.0.0.1:18480).
 */
public class ArchiveServer {

    private static final String OK = "OK";

    private final HttpServer server;
    private final Map<String, Domain> domains = new LinkedHashMap<String, Domain>();
    private final List<Mail> mails = new ArrayList<Mail>();

    private static class Domain {
        String tenantid;
        String mailserver;
        int userCount;
        final Set<String> users = new TreeSet<String>();
    }

    private static class Mail {
        String storageKey;
        String path;
        String domain;
        String userid;
        byte[] data;
        MimeMessage message;
        Date date;
        String body = "";
        final List<Part> attachments = new ArrayList<Part>();
    }

    private ArchiveServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the archive on host:port. */
    public static ArchiveServer start(String host, int port) throws IOException {
        final ArchiveServer archive = new ArchiveServer(HttpServer.create(new InetSocketAddress(host, port), 0));
        archive.server.createContext("/api/", exchange -> archive.handle(exchange));
        archive.server.start();
        return archive;
    }

    public static void main(String[] args) throws IOException {
        start("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 18480);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Archives a mail of the user of an enabled domain, as the journal mailbox receives it.
     * @return the storage key of the archived mail
     */
    public synchronized String archive(String domain, String userid, byte[] eml) throws Exception {
        Domain d = domains.get(domain);
        if (d == null || !d.users.contains(userid)) {
            throw new IllegalStateException("archiving is not enabled for " + userid + "@" + domain);
        }
        Mail mail = new Mail();
        mail.storageKey = UUID.randomUUID().toString().replace("-", "");
        mail.domain = domain;
        mail.userid = userid;
        mail.data = eml.clone();
        mail.message = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(eml));
        mail.date = mail.message.getSentDate() == null ? new Date() : mail.message.getSentDate();
        mail.path = new SimpleDateFormat("yyyy/MM/dd").format(mail.date) + "/" + mail.storageKey + ".eml";
        walk(mail, mail.message);
        mails.add(0, mail);
        return mail.storageKey;
    }

    private static void walk(Mail mail, Part part) throws Exception {
        if (part.isMimeType("multipart/*")) {
            Multipart mp = (Multipart) part.getContent();
            for (int i = 0; i < mp.getCount(); i++) walk(mail, mp.getBodyPart(i));
        } else if (part.getFileName() != null || Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
            mail.attachments.add(part);
        } else if (part.isMimeType("text/*") && (mail.body.isEmpty() || part.isMimeType("text/html"))) {
            mail.body = String.valueOf(part.getContent());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            Map<String, String> p = parameters(exchange.getRequestBody());
            answer = answer(exchange.getRequestURI().getPath(), p);
        } catch (Exception e) {
            answer = new JSONObject();
            answer.put("result", "FAIL");
            answer.put("error", String.valueOf(e.getMessage()));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> p) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("result", OK);
        if (path.equals("/api/server/domain/add.json")) {
            Domain d = domains.containsKey(p.get("domain")) ? domains.get(p.get("domain")) : new Domain();
            d.tenantid = p.get("tenantid");
            d.mailserver = p.get("mailserver");
            d.userCount = parseInt(p.get("user_cnt"), 0);
            domains.put(p.get("domain"), d);
            answer.put("journal", "journal+" + p.get("domain") + "@archive.localhost");
        } else if (path.equals("/api/server/domain/del.json")) {
            String domain = domainOfTenant(p.get("tenantid"));
            if (domain == null) return fail("no domain of tenant " + p.get("tenantid"));
            domains.remove(domain);
            mails.removeIf(mail -> mail.domain.equals(domain));
        } else if (path.equals("/api/server/user/add.json") || path.equals("/api/server/user/del.json")) {
            Domain d = domains.get(p.get("domain"));
            if (d == null) return fail("archiving is not enabled for " + p.get("domain"));
            if (path.contains("add")) {
                if (d.users.size() >= d.userCount && !d.users.contains(p.get("userid"))) return fail("user count exceeded");
                d.users.add(p.get("userid"));
            } else {
                d.users.remove(p.get("userid"));
            }
        } else if (path.equals("/api/list.json")) {
            SearchModel search = new SearchModel();
            search.setCpage(parseInt(p.get("cpage"), 1));
            search.setPagesize(parseInt(p.get("pagesize"), 15));
            search.setSearchText(p.get("searchText"));
            search.setFrom(p.get("from"));
            search.setTo(p.get("to"));
            search.setCc(p.get("cc"));
            search.setBcc(p.get("bcc"));
            search.setSubject(p.get("subject"));
            search.setBody(p.get("body"));
            search.setAttach_name(p.get("attach_name"));
            search.setSdate(p.get("sdate"));
            search.setEdate(p.get("edate"));
            Domain d = domains.get(p.get("domain"));
            if (d == null || !d.users.contains(p.get("userid"))) return fail("archiving is not enabled for " + p.get("userid"));
            list(answer, search, p.get("domain"), p.get("userid"));
        } else if (path.equals("/api/sysman/list.json")) {
            list(answer, new Gson().fromJson(p.get("objData"), SearchModel.class), null, null);
        } else if (path.equals("/api/view.json")) {
            Mail mail = find(p.get("domain"), p.get("storage_key"), p.get("path"));
            if (mail == null) return fail("no such mail");
            answer.put("result", view(mail));
        } else if (path.equals("/api/restore.json")) {
            Mail mail = find(p.get("domain"), p.get("storage_key"), p.get("path"));
            if (mail == null || !mail.userid.equals(p.get("userid"))) return fail("no such mail");
            restore(mail, domains.get(mail.domain).mailserver, p.get("userid") + "@" + mail.domain);
        } else {
            return fail("unknown api " + path);
        }
        return answer;
    }

    private static JSONObject fail(String error) {
        JSONObject answer = new JSONObject();
        answer.put("result", "FAIL");
        answer.put("error", error);
        return answer;
    }

    private String domainOfTenant(String tenantid) {
        for (Map.Entry<String, Domain> entry : domains.entrySet()) {
            if (entry.getValue().tenantid != null && entry.getValue().tenantid.equals(tenantid)) return entry.getKey();
        }
        return null;
    }

    private Mail find(String domain, String storageKey, String path) {
        for (Mail mail : mails) {
            if (mail.domain.equals(domain) && mail.storageKey.equals(storageKey) && mail.path.equals(path)) return mail;
        }
        return null;
    }

    private void list(JSONObject answer, SearchModel search, String domain, String userid) throws Exception {
        List<Mail> found = new ArrayList<Mail>();
        for (Mail mail : mails) {
            if ((domain == null || (mail.domain.equals(domain) && mail.userid.equals(userid))) && matches(mail, search)) {
                found.add(mail);
            }
        }
        int pagesize = search.getPagesize() > 0 ? search.getPagesize() : 15;
        int start = (Math.max(search.getCpage(), 1) - 1) * pagesize;
        JSONArray list = new JSONArray();
        for (int i = start; i < found.size() && i < start + pagesize; i++) {
            Mail mail = found.get(i);
            JSONObject item = new JSONObject();
            item.put("storage_key", mail.storageKey);
            item.put("path", mail.path);
            item.put("domain", mail.domain);
            item.put("userid", mail.userid);
            item.put("subject", subject(mail));
            item.put("from", addresses(mail.message.getFrom()));
            item.put("to", addresses(mail.message.getRecipients(Message.RecipientType.TO)));
            item.put("date", format(mail.date));
            item.put("size", mail.data.length);
            item.put("attach_count", mail.attachments.size());
            list.add(item);
        }
        answer.put("total", found.size());
        answer.put("cpage", Math.max(search.getCpage(), 1));
        answer.put("list", list);
    }

    private static boolean matches(Mail mail, SearchModel s) throws Exception {
        MimeMessage m = mail.message;
        String subject = subject(mail);
        String from = addresses(m.getFrom());
        String to = addresses(m.getRecipients(Message.RecipientType.TO));
        String names = "";
        for (Part part : mail.attachments) names += " " + decode(part.getFileName());
        String day = new SimpleDateFormat("yyyyMMdd").format(mail.date);
        return contains(subject + " " + from + " " + to + " " + mail.body, s.getSearchText())
                && contains(from, s.getFrom()) && contains(to, s.getTo())
                && contains(addresses(m.getRecipients(Message.RecipientType.CC)), s.getCc())
                && contains(addresses(m.getRecipients(Message.RecipientType.BCC)), s.getBcc())
                && contains(subject, s.getSubject()) && contains(mail.body, s.getBody()) && contains(names, s.getAttach_name())
                && (empty(s.getSdate()) || day.compareTo(digits(s.getSdate())) >= 0)
                && (empty(s.getEdate()) || day.compareTo(digits(s.getEdate())) <= 0);
    }

    private static JSONObject view(Mail mail) throws Exception {
        MimeMessage m = mail.message;
        JSONObject json = new JSONObject();
        json.put("subject", subject(mail));
        json.put("en_subject", m.getHeader("Subject", null) == null ? "" : m.getHeader("Subject", null));
        json.put("body", mail.body);
        json.put("from", addresses(m.getFrom()));
        json.put("to", addresses(m.getRecipients(Message.RecipientType.TO)).replace("<", "&lt;"));
        json.put("cc", addresses(m.getRecipients(Message.RecipientType.CC)).replace("<", "&lt;"));
        json.put("bcc", addresses(m.getRecipients(Message.RecipientType.BCC)).replace("<", "&lt;"));
        json.put("date", format(mail.date));
        StringBuilder header = new StringBuilder();
        for (String line : java.util.Collections.list(m.getAllHeaderLines())) header.append(line).append("\r\n");
        json.put("header", header.toString());
        JSONArray attachments = new JSONArray();
        for (int i = 0; i < mail.attachments.size(); i++) {
            Part part = mail.attachments.get(i);
            JSONObject attach = new JSONObject();
            attach.put("attach_name", decode(part.getFileName()));
            attach.put("mindex", 0);
            attach.put("aindex", i);
            attach.put("fileSize", size(part));
            attachments.add(attach);
        }
        json.put("attach_list", attachments);
        return json;
    }

    private static void restore(Mail mail, String mailserver, String recipient) throws Exception {
        Properties props = new Properties();
        props.setProperty("mail.smtp.host", mailserver);
        props.setProperty("mail.smtp.port", System.getProperty("sensarchive.smtp.port", "25"));
        props.setProperty("mail.smtp.connectiontimeout", "30000");
        props.setProperty("mail.smtp.timeout", "30000");
        Session session = Session.getInstance(props);
        MimeMessage message = new MimeMessage(session, new ByteArrayInputStream(mail.data));
        Transport.send(message, new Address[] {new InternetAddress(recipient)});
    }

    private static String subject(Mail mail) throws Exception {
        String subject = mail.message.getSubject();
        return subject == null ? "" : subject;
    }

    private static String addresses(Address[] addresses) {
        if (addresses == null) return "";
        StringBuilder sb = new StringBuilder();
        for (Address address : addresses) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(address instanceof InternetAddress ? ((InternetAddress) address).toUnicodeString() : address.toString());
        }
        return sb.toString();
    }

    private static long size(Part part) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = part.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
        }
        return out.size();
    }

    private static String decode(String s) throws Exception {
        return s == null ? "" : MimeUtility.decodeText(s);
    }

    private static boolean contains(String text, String word) {
        return empty(word) || (text != null && text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT)));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    private static Map<String, String> parameters(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : new String(out.toByteArray(), StandardCharsets.US_ASCII).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
