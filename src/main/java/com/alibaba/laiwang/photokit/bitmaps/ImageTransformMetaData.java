/*
 * Immutable record of an image's format, width, height and rotation, made through a reusable
 * Builder. A new or reset builder holds UNKNOWN and -1 for each number, meaning "not set". Values
 * are copied into the instance at build(), so later setter or reset calls do not change instances
 * already built.
 */
package com.alibaba.laiwang.photokit.bitmaps;

import com.alibaba.laiwang.photokit.imageformat.ImageFormat;

public class ImageTransformMetaData {

    private final ImageFormat format;
    private final int width;
    private final int height;
    private final int rotation;

    private ImageTransformMetaData(ImageFormat format, int width, int height, int rotation) {

        this.format = format;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public ImageFormat getFormat() {
        return this.format;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getRotation() {
        return this.rotation;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private ImageFormat format;
        private int width;
        private int height;
        private int rotation;

        public Builder() {
            this.reset();
        }

        /**
         * Puts back the "not set" defaults so the same builder can describe another image; it
         * returns this so calls can be chained.
         */
        public Builder reset() {
            this.format = ImageFormat.UNKNOWN;
            this.width = -1;
            this.height = -1;
            this.rotation = -1;
            return this;
        }

        public Builder setFormat(ImageFormat format) {
            this.format = format;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        /**
         * Any field left unset comes through as UNKNOWN or -1, so readers must treat -1 as
         * unknown.
         */
        public ImageTransformMetaData build() {
            return new ImageTransformMetaData(format, width, height, rotation);
        }
    }
}
