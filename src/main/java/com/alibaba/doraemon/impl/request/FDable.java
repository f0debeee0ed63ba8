package com.alibaba.doraemon.impl.request;

import java.io.File;

/** A stream that reads a whole file: decoders may open the file itself instead of the stream. */
public interface FDable {
    File getFile();
}
