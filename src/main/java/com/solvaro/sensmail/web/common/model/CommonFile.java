/*
 * Pairs a file on disk with the name it is shown under and its size, and builds Spring MVC views
 * that stream content to the browser. At render time, contentType picks the MIME type from the
 * name, and asciiName and encode supply the two filename forms of the Content-Disposition header.
 */
package com.solvaro.sensmail.web.common.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;

/**
 * A file on disk with the name it is shown (uploaded / downloaded) under.
 */
public class CommonFile {

    private File file;
    private String fileName;
    /**
     * The size is set by the caller, not read from the file, so it can differ from file.length().
     */
    private long fileSize;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        return "CommonFile [file=" + file + ", fileName=" + fileName + ", fileSize=" + fileSize + "]";
    }

    /**
     * A view that sends the stream to the browser as the file fileName (and closes it).
     * Images are sent inline, other files as attachments. A null stream gives 404.
     */
    public static ModelAndView getDownloadView(final InputStream is, final String fileName) {
        return new ModelAndView(new View() {

            @Override
            public String getContentType() {
                return contentType(fileName);
            }

            @Override
            public void render(Map<String, ?> model, HttpServletRequest request, HttpServletResponse response)
                    throws IOException {
                // A null stream answers 404 and returns before the try block, so there is nothing
                // to close.
                if (is == null) {
                    response.sendError(HttpServletResponse.SC_NOT_FOUND);
                    return;
                }
                try {
                    String type = contentType(fileName);
                    response.setContentType(type);
                    // The header carries two filename forms: an ASCII one with quotes and
                    // non-ASCII characters replaced by _, and a UTF-8 percent-encoded filename*.
                    // For "보고서 1.png" the type is image/png, so the file is sent inline, with
                    // filename="___ 1.png" and %20 for the space in filename*.
                    response.setHeader("Content-Disposition", (type.startsWith("image/") ? "inline" : "attachment")
                            + "; filename=\"" + asciiName(fileName) + "\"; filename*=UTF-8''" + encode(fileName));
                    OutputStream out = response.getOutputStream();
                    IOUtils.copy(is, out);
                    out.flush();
                } finally {
                    // This runs even when copying fails, so the view always closes the stream it
                    // was given, and the caller must not reuse that stream.
                    IOUtils.closeQuietly(is);
                }
            }
        });
    }

    private static String contentType(String fileName) {
        String type = fileName == null ? null : URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }

    private static String encode(String fileName) throws UnsupportedEncodingException {
        // URLEncoder turns a space into + and a literal + into %2B, so replacing + afterwards only
        // affects spaces: "a b+c" becomes "a%20b%2Bc".
        return URLEncoder.encode(fileName == null ? "" : fileName, "UTF-8").replace("+", "%20");
    }

    private static String asciiName(String fileName) {
        return fileName == null ? "" : fileName.replaceAll("[^\\x20-\\x7e]", "_").replace("\"", "_");
    }
}
