/* Stand-in for com.solvaro.security.ImSecuMimeMessage of the maker's security library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.security;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.Session;

import com.solvaro.common.mail.ImMessage;

/**
 * Secure mail: the original message is encrypted with the password the sender chose (PBKDF2-SHA256 key,
 * AES-256-GCM) into a self-contained HTML file that decrypts it in the browser (Web Crypto) and shows the body
 * and offers the original message (.eml). The mail that is sent carries the original's headers, a short notice
 * (with the password hint and the webmail address) and that HTML file as attachment.
 */
public class ImSecuMimeMessage {

    private static final int ITERATIONS = 100000;

    private final String webUrl;
    private final String title;
    private final boolean korean;
    private String hintMsg = "";
    private File secureFile;
    private String secureFileName;

    public ImSecuMimeMessage(String webUrl, String title, String locale) {
        this.webUrl = webUrl == null ? "" : webUrl;
        this.title = title == null || title.trim().length() == 0 ? "Security Mail" : title.trim();
        this.korean = locale != null && locale.toLowerCase().startsWith("ko");
    }

    public void setHintMsg(String hintMsg) {
        this.hintMsg = hintMsg == null ? "" : hintMsg;
    }

    /** Path of the encrypted HTML file made by {@link #makeSecuMimeMessageFile}. */
    public String getSecureFilePath() {
        return secureFile == null ? null : secureFile.getAbsolutePath();
    }

    /** File name under which the encrypted HTML file is attached. */
    public String getSecureFileName() {
        return secureFileName;
    }

    /**
     * Writes the secure version of the message to os.
     *
     * @param reserve true for a reserved (later) sending: the Date of the original is kept; otherwise the
     *                secure mail is dated now
     */
    public void makeSecuMimeMessageFile(ImMessage message, String password, OutputStream os, boolean reserve)
            throws IOException, MessagingException, GeneralSecurityException {
        if (password == null || password.length() == 0) throw new GeneralSecurityException("no password for secure mail");
        ByteArrayOutputStream eml = new ByteArrayOutputStream();
        message.makeMimeFile(eml);
        String body = message.getHtml().length() > 0 ? message.getHtml() : "<pre>" + escape(message.getText()) + "</pre>";

        secureFileName = title.replaceAll("[\\\\/:*?\"<>|]", "_") + ".html";
        secureFile = File.createTempFile("secumail", ".html");
        writeSecureHtml(password, body.getBytes(StandardCharsets.UTF_8), eml.toByteArray());

        ImMessage outer = new ImMessage(Session.getDefaultInstance(new Properties()));
        Enumeration<?> headers = message.getAllHeaders();
        while (headers.hasMoreElements()) {
            Header h = (Header) headers.nextElement();
            String name = h.getName().toLowerCase();
            if (!name.startsWith("content-") && !name.equals("mime-version")) outer.addHeader(h.getName(), h.getValue());
        }
        outer.setCharset("utf-8");
        outer.setHtml(notice());
        outer.addAttach(secureFile.getAbsolutePath(), secureFileName);
        if (!reserve) outer.setSentDate(new Date());
        outer.makeMimeFile(os);
    }

    /** Deletes the encrypted HTML file. */
    public void close() {
        if (secureFile != null && secureFile.exists()) secureFile.delete();
        secureFile = null;
    }

    private void writeSecureHtml(String password, byte[] body, byte[] eml) throws IOException, GeneralSecurityException {
        byte[] salt = random(16);
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256);
        byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        try (Writer w = new OutputStreamWriter(new FileOutputStream(secureFile), StandardCharsets.UTF_8)) {
            w.write("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>\n<body>\n");
            w.write("<h2>" + escape(title) + "</h2>\n<p>" + text("이 메일을 열려면 비밀번호를 입력하십시오.",
                    "Enter the password to open this mail.") + "</p>\n");
            if (hintMsg.length() > 0) w.write("<p>" + text("힌트", "Hint") + ": " + escape(hintMsg) + "</p>\n");
            w.write("<p><input type=\"password\" id=\"pw\"> <button onclick=\"openMail()\">" + text("열기", "Open")
                    + "</button> <span id=\"msg\"></span></p>\n");
            w.write("<p><a id=\"eml\" style=\"display:none\" download=\"message.eml\">" + text("원본 메일 받기",
                    "Download the original message") + "</a></p>\n");
            w.write("<iframe id=\"body\" sandbox=\"\" style=\"display:none;width:100%;height:600px;border:1px solid #ccc\"></iframe>\n");
            w.write("<script>\nvar D={salt:'" + b64(salt) + "',iter:" + ITERATIONS + ",body:" + seal(key, body)
                    + ",eml:" + seal(key, eml) + "};\n");
            w.write("function b(s){return Uint8Array.from(atob(s),function(c){return c.charCodeAt(0);});}\n"
                    + "function dec(k,p){return crypto.subtle.decrypt({name:'AES-GCM',iv:b(p.iv)},k,b(p.data));}\n"
                    + "function openMail(){var s=crypto.subtle,pw=new TextEncoder().encode(document.getElementById('pw').value);\n"
                    + " s.importKey('raw',pw,'PBKDF2',false,['deriveKey']).then(function(k){\n"
                    + "  return s.deriveKey({name:'PBKDF2',salt:b(D.salt),iterations:D.iter,hash:'SHA-256'},k,{name:'AES-GCM',length:256},false,['decrypt']);\n"
                    + " }).then(function(k){return Promise.all([dec(k,D.body),dec(k,D.eml)]);}).then(function(r){\n"
                    + "  var f=document.getElementById('body');f.srcdoc=new TextDecoder('utf-8').decode(r[0]);f.style.display='block';\n"
                    + "  var a=document.getElementById('eml');a.href=URL.createObjectURL(new Blob([r[1]],{type:'message/rfc822'}));a.style.display='inline';\n"
                    + "  document.getElementById('msg').textContent='';\n"
                    + " }).catch(function(){document.getElementById('msg').textContent='"
                    + text("비밀번호가 맞지 않습니다.", "Wrong password.") + "';});}\n</script>\n</body></html>\n");
        }
    }

    /** {iv:'..',data:'..'} of the bytes encrypted with the key. */
    private static String seal(SecretKeySpec key, byte[] plain) throws GeneralSecurityException {
        byte[] iv = random(12);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        return "{iv:'" + b64(iv) + "',data:'" + b64(c.doFinal(plain)) + "'}";
    }

    private String notice() {
        StringBuilder sb = new StringBuilder("<html><body><h3>").append(escape(title)).append("</h3><p>");
        sb.append(text("보안 메일입니다. 첨부된 파일 ", "This is a secure mail. Open the attached file "))
          .append(escape(secureFileName))
          .append(text(" 을(를) 웹 브라우저로 열고 보낸 사람이 알려 준 비밀번호를 입력하십시오.",
                  " in a web browser and enter the password the sender gave you."))
          .append("</p>");
        if (hintMsg.length() > 0) sb.append("<p>").append(text("힌트", "Hint")).append(": ").append(escape(hintMsg)).append("</p>");
        if (webUrl.length() > 0) sb.append("<p><a href=\"").append(escape(webUrl)).append("\">").append(escape(webUrl)).append("</a></p>");
        return sb.append("</body></html>").toString();
    }

    private String text(String ko, String en) {
        return korean ? ko : en;
    }

    private static byte[] random(int n) {
        byte[] b = new byte[n];
        new SecureRandom().nextBytes(b);
        return b;
    }

    private static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    private static String escape(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
