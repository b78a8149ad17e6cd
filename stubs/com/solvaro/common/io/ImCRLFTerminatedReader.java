/* Stand-in for com.solvaro.common.io.ImCRLFTerminatedReader of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Reads lines of a network protocol (SMTP, POP3 ...) where a line ends only with CR LF:
 * a lone CR or LF stays part of the line.
 */
public class ImCRLFTerminatedReader extends BufferedReader {

    public ImCRLFTerminatedReader(InputStream in, String charset) throws UnsupportedEncodingException {
        super(new InputStreamReader(in, charset));
    }

    /** The next line without its CR LF; at the end of the stream the rest, or null when nothing is left. */
    @Override
    public String readLine() throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = read()) != -1) {
            if (c == '\n' && line.length() > 0 && line.charAt(line.length() - 1) == '\r') {
                line.setLength(line.length() - 1);
                return line.toString();
            }
            line.append((char) c);
        }
        return line.length() == 0 ? null : line.toString();
    }
}
