package com.example.sw_sdk.bean;

/**
 * A picture chosen in the media picker, as its JSON result lists it: the local path and the
 * picture's size in pixels.
 */
public class LocalMedia {
    private String path;
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
