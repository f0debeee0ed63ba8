package com.alibaba.laiwang.photokit.utils;

import com.alibaba.doraemon.impl.request.FDable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;

/**
 * A buffered, markable stream over an image file that remembers the file's path, so that
 * decoders can read a large file through its descriptor instead.
 */
public class BufferInputStream extends BufferedInputStream implements FDable {

    private static final int BUFFER_SIZE = 16 * 1024;

    private final String filePath;

    public BufferInputStream(InputStream in, String filePath) {
        super(in, BUFFER_SIZE);
        this.filePath = filePath;
    }

    /** The file this stream reads, null when none was given. */
    @Override
    public File getFile() {
        return filePath == null ? null : new File(filePath);
    }
}
