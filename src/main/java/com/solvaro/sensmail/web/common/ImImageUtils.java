package com.solvaro.sensmail.web.common;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Image helpers.
 */
public class ImImageUtils {

    private ImImageUtils() {
    }

    /**
     * Resizes the image src to width x height and writes it to dest in format (jpg, png, gif, bmp),
     * on a white background (transparent areas become white).
     */
    public static void resizeImage(File src, File dest, int width, int height, String format) throws IOException {
        resizeImage(src, dest, width, height, format, true);
    }

    /**
     * Resizes the image src to width x height and writes it to dest in format (jpg, png, gif, bmp).
     * A width or height of 0 or less keeps the original one.
     *
     * @param opaque - true: draw on a white background; false: keep transparency (not for jpg)
     * @throws IllegalStateException when src is not an image
     * @throws IOException when src cannot be read or dest cannot be written
     */
    public static void resizeImage(File src, File dest, int width, int height, String format, boolean opaque)
            throws IOException {
        BufferedImage source = ImageIO.read(src);
        if (source == null) {
            throw new IllegalStateException("not an image : " + src);
        }
        String type = format == null || format.trim().isEmpty() ? "png" : format.trim().toLowerCase();
        if ("jpeg".equals(type)) {
            type = "jpg";
        }
        boolean alpha = !opaque && !"jpg".equals(type) && !"bmp".equals(type);

        int w = width > 0 ? width : source.getWidth();
        int h = height > 0 ? height : source.getHeight();

        BufferedImage target = new BufferedImage(w, h, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = target.createGraphics();
        try {
            if (!alpha) {
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, w, h);
            }
            Image scaled = source.getScaledInstance(w, h, Image.SCALE_SMOOTH);
            g.drawImage(scaled, 0, 0, null);
        } finally {
            g.dispose();
        }

        File dir = dest.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make folder : " + dir);
        }
        if (!ImageIO.write(target, type, dest)) {
            throw new IOException("no image writer for " + type);
        }
    }
}
