/* Stand-in for com.solvaro.common.net.ImSmtp of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A plain SMTP client driven command by command (connect, helo, mail, rcpt, data, rset, quit). Each command
 * returns true on a positive reply; {@link #getResponse()} holds the last reply, {@link #getErrorCode()} its
 * code after a failure: the SMTP reply code, {@link #NOT_CONNECTED} (-1) without a connection, or
 * {@link #IO_ERROR} (905) when the connection broke.
 */
public class ImSmtp {

    public static final int NOT_CONNECTED = -1;
    public static final int IO_ERROR = 905;

    private int connectTimeout = 60000;
    private int socketTimeout = 60000;
    private Socket socket;
    private InputStream in;
    private OutputStream out;
    private String response = "";
    private int errorCode = 0;
    private String error = "";

    public void setConnectTimeout(int millis) {
        this.connectTimeout = millis;
    }

    public void setSocketTimeout(int millis) {
        this.socketTimeout = millis;
    }

    /** Connects and reads the greeting (2xx expected). */
    public boolean connect(String host, int port) {
        close();
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), connectTimeout);
            socket.setSoTimeout(socketTimeout);
            in = new BufferedInputStream(socket.getInputStream());
            out = new BufferedOutputStream(socket.getOutputStream());
            return reply(2);
        } catch (IOException e) {
            fail(e);
            close();
            return false;
        }
    }

    /** Tries the hosts in turn until one connects. */
    public boolean connect(String[] hosts, int port) {
        for (int i = 0; hosts != null && i < hosts.length; i++) {
            if (hosts[i] != null && hosts[i].trim().length() > 0 && connect(hosts[i].trim(), port)) return true;
        }
        return false;
    }

    public boolean helo(String domain) {
        return command("HELO " + domain, 2);
    }

    public boolean mail(String from) {
        return command("MAIL FROM:<" + address(from) + ">", 2);
    }

    public boolean rcpt(String to) {
        return command("RCPT TO:<" + address(to) + ">", 2);
    }

    /** Sends the message text (DATA); line ends are made CRLF and leading dots doubled. */
    public boolean data(String message) {
        return data(new ByteArrayInputStream(message.getBytes(StandardCharsets.ISO_8859_1)));
    }

    /** Sends a message file (DATA). */
    public boolean dataFile(String path) {
        try (InputStream file = new BufferedInputStream(new FileInputStream(path))) {
            return data(file);
        } catch (IOException e) {
            error = e.toString();
            response = error;
            errorCode = 0;
            return false;
        }
    }

    private boolean data(InputStream message) {
        if (!command("DATA", 3)) return false;
        try {
            int c;
            int prev = '\n';
            while ((c = message.read()) >= 0) {
                if (c == '\r') continue;
                if (c == '\n') out.write('\r');
                else if (c == '.' && prev == '\n') out.write('.');
                out.write(c);
                prev = c;
            }
            if (prev != '\n') out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
            out.write(".\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            return reply(2);
        } catch (IOException e) {
            fail(e);
            return false;
        }
    }

    public boolean rset() {
        return command("RSET", 2);
    }

    public boolean quit() {
        return command("QUIT", 2);
    }

    /** Closes the connection without QUIT. */
    public void disconnect() {
        close();
    }

    public void close() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignore) {
            // already closed
        }
        socket = null;
        in = null;
        out = null;
    }

    /** The last reply (all its lines), or the error text. */
    public String getResponse() {
        return response;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }

    private static String address(String s) {
        if (s == null) return "";
        int lt = s.lastIndexOf('<');
        int gt = s.lastIndexOf('>');
        return lt >= 0 && gt > lt ? s.substring(lt + 1, gt).trim() : s.trim();
    }

    private boolean command(String line, int expect) {
        if (out == null) {
            errorCode = NOT_CONNECTED;
            error = "not connected";
            response = error;
            return false;
        }
        try {
            out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            return reply(expect);
        } catch (IOException e) {
            fail(e);
            return false;
        }
    }

    /** Reads one (possibly multi-line) reply; true if its first digit is the one expected. */
    private boolean reply(int expect) throws IOException {
        StringBuilder all = new StringBuilder();
        String line;
        do {
            line = readLine();
            if (line == null) throw new IOException("connection closed by server");
            if (all.length() > 0) all.append("\r\n");
            all.append(line);
        } while (line.length() > 3 && line.charAt(3) == '-');
        response = all.toString();
        int code;
        try {
            code = Integer.parseInt(line.substring(0, Math.min(3, line.length())));
        } catch (NumberFormatException e) {
            code = 0;
        }
        if (code / 100 == expect) {
            errorCode = 0;
            error = "";
            return true;
        }
        errorCode = code;
        error = response;
        return false;
    }

    private String readLine() throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') sb.append((char) c);
        }
        return c < 0 && sb.length() == 0 ? null : sb.toString();
    }

    private void fail(IOException e) {
        errorCode = socket == null ? NOT_CONNECTED : IO_ERROR;
        error = e.toString();
        response = error;
    }
}
