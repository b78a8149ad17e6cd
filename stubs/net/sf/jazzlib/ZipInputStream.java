/* Stand-in for net.sf.jazzlib.ZipInputStream of the jazzlib library (not served by Maven Central): a ZIP entry reader that hands on to java.util.zip.ZipInputStream; SensMail Web only declares and closes it. */
package net.sf.jazzlib;

import java.io.InputStream;

/** Reads the entries of a ZIP stream; everything is done by {@link java.util.zip.ZipInputStream}. */
public class ZipInputStream extends java.util.zip.ZipInputStream {

    /**
     * Unlike jazzlib, whose class does its own inflating, this one is a
     * java.util.zip.ZipInputStream.
     */
    public ZipInputStream(InputStream in) {
        super(in);
    }
}
