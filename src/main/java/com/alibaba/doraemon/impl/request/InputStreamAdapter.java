package com.alibaba.doraemon.impl.request;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps the stream it last opened: each open() closes the previous one first, and close()
 * releases the current one quietly.
 */
public abstract class InputStreamAdapter implements InputStreamProvider {

    private InputStream inputStream;

    public abstract InputStream openInternal() throws IOException;

    @Override
    public InputStream open() throws IOException {
        close();
        inputStream = openInternal();
        return inputStream;
    }

    @Override
    public void close() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            } finally {
                inputStream = null;
            }
        }
    }
}
