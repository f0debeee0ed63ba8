package com.alibaba.taurus.media.video.utils;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the media module.
 */
public class FileUtils {

    /**
     * Creates the folder dir when it is missing, then the empty file name in it; returns the file,
     * or null when it can't be created.
     */
    public static File createFile(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
