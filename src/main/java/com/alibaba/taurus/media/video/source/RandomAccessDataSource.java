/*
 * Serves a local file to the platform media player through the MediaDataSource callbacks, reading
 * bytes at arbitrary offsets with a RandomAccessFile. The file is opened on the first readAt.
 * close releases it, and a later read opens it again.
 */
package com.alibaba.taurus.media.video.source;

import android.media.MediaDataSource;

import com.alibaba.taurus.media.video.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessDataSource extends MediaDataSource {

    private static final String TAG = "RandomAccessDataSource";

    private String path;
    private RandomAccessFile file;
    /**
     * Zero means the size has not been measured yet; getSize and the first readAt fill it from
     * File.length.
     */
    private long size = 0;

    public RandomAccessDataSource(String path) {
        this.path = path;
    }

    /**
     * Any exception is logged and rethrown unchecked, so the player reports an error; -1 is
     * returned only for a read at end of file.
     */
    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        try {
            if (file == null) {
                File localFile = new File(this.path);
                this.size = localFile.length();
                file = new RandomAccessFile(localFile, "r");
            }
            file.seek(position);
            return file.read(buffer, offset, size);
        } catch (Exception e) {
            Logger.error(TAG, "call readAt failed", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public long getSize() {
        // File.length returns 0 for a missing file, so the size is measured again on every call
        // until it is positive.
        if (this.size <= 0) {
            File localFile = new File(this.path);
            this.size = localFile.length();
        }
        return this.size;
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
            file = null;
        }
    }
}
