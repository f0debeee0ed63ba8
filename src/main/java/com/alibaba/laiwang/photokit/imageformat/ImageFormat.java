package com.alibaba.laiwang.photokit.imageformat;

/** The encoding of an image, as ImageFormatChecker reads it from the image's first bytes. */
public enum ImageFormat {
    UNKNOWN,
    JPEG,
    PNG,
    GIF,
    BMP,
    WEBP_SIMPLE,
    WEBP_LOSSLESS,
    WEBP_EXTENDED,
    HEIF;

    /** Whether the format is one of the WebP kinds; false for null. */
    public static boolean isWebp(ImageFormat format) {
        return format == WEBP_SIMPLE || format == WEBP_LOSSLESS || format == WEBP_EXTENDED;
    }
}
