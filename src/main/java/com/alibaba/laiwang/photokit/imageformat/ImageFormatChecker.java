package com.alibaba.laiwang.photokit.imageformat;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Tells an image's format from the magic bytes at the start of its data. */
public final class ImageFormatChecker {

    private static final int HEADER_SIZE = 16;

    private ImageFormatChecker() {
    }

    /**
     * Reads the header of the stream. A stream that supports mark is rewound afterwards, so that
     * the caller can go on decoding it from the start.
     */
    public static ImageFormat getImageFormat(InputStream stream) throws IOException {
        if (stream == null) {
            return ImageFormat.UNKNOWN;
        }
        byte[] header = new byte[HEADER_SIZE];
        int read = 0;
        if (stream.markSupported()) {
            stream.mark(HEADER_SIZE);
        }
        try {
            while (read < HEADER_SIZE) {
                int n = stream.read(header, read, HEADER_SIZE - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            if (stream.markSupported()) {
                stream.reset();
            }
        }
        return getImageFormat(header, read);
    }

    /** The format of the file at the path; UNKNOWN when it can't be read. */
    public static ImageFormat getImageFormat(String path) {
        if (path == null) {
            return ImageFormat.UNKNOWN;
        }
        try (InputStream in = new FileInputStream(path)) {
            return getImageFormat(in);
        } catch (IOException e) {
            return ImageFormat.UNKNOWN;
        }
    }

    static ImageFormat getImageFormat(byte[] h, int length) {
        if (length >= 3 && (h[0] & 0xff) == 0xFF && (h[1] & 0xff) == 0xD8 && (h[2] & 0xff) == 0xFF) {
            return ImageFormat.JPEG;
        }
        if (length >= 8 && (h[0] & 0xff) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G'
                && h[4] == 0x0D && h[5] == 0x0A && h[6] == 0x1A && h[7] == 0x0A) {
            return ImageFormat.PNG;
        }
        if (length >= 6 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F' && h[3] == '8'
                && (h[4] == '7' || h[4] == '9') && h[5] == 'a') {
            return ImageFormat.GIF;
        }
        if (length >= 2 && h[0] == 'B' && h[1] == 'M') {
            return ImageFormat.BMP;
        }
        if (length >= 16 && h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F'
                && h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P'
                && h[12] == 'V' && h[13] == 'P' && h[14] == '8') {
            if (h[15] == ' ') {
                return ImageFormat.WEBP_SIMPLE;
            }
            if (h[15] == 'L') {
                return ImageFormat.WEBP_LOSSLESS;
            }
            if (h[15] == 'X') {
                return ImageFormat.WEBP_EXTENDED;
            }
        }
        // ISO base media file: "ftyp" box at offset 4 with a HEIF brand.
        if (length >= 12 && h[4] == 'f' && h[5] == 't' && h[6] == 'y' && h[7] == 'p') {
            String brand = new String(h, 8, 4, java.nio.charset.StandardCharsets.US_ASCII);
            if (brand.equals("heic") || brand.equals("heix") || brand.equals("hevc")
                    || brand.equals("hevx") || brand.equals("mif1") || brand.equals("msf1")) {
                return ImageFormat.HEIF;
            }
        }
        return ImageFormat.UNKNOWN;
    }
}
