package com.alibaba.doraemon.impl.request;

import java.io.IOException;
import java.io.InputStream;

/** A source of image bytes: opened for each read, named by its path, closed when done. */
public interface InputStreamProvider {

    InputStream open() throws IOException;

    String getPath();

    void close();
}
