package com.alibaba.doraemon.image;

import java.io.FilterInputStream;
import java.io.InputStream;

/** The stream of an image's cached or downloaded bytes, as ImageMagician hands it to decoders. */
public class ImageInputStream extends FilterInputStream {
    public ImageInputStream(InputStream in) {
        super(in);
    }
}
