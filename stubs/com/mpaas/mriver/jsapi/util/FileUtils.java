// Stand-in for the mPaaS Mriver jsapi file helper (outside SDK, not served): reads a file into memory
package com.mpaas.mriver.jsapi.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtils {

    private FileUtils() {
    }

    /** The whole content of the file, or null when it can't be read. */
    public static byte[] fileToByte(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
