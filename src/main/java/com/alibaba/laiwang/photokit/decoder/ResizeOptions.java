package com.alibaba.laiwang.photokit.decoder;

/** The size, in pixels, that a decoder scales an image to. */
public class ResizeOptions {
    public final int width;
    public final int height;

    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
