package com.quatenex.meetingsdk.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The files of an unpacked local H5 package.
 */
public class FileUtils {

    /**
     * Every file below folder, by its path relative to folder ("/" separated), to its absolute
     * path. Empty for a folder that does not exist.
     */
    public static Map<String, String> getLocalFileInfo(String folder) {
        Map<String, String> files = new HashMap<>();
        addFiles(new File(folder), "", files);
        return files;
    }

    private static void addFiles(File dir, String prefix, Map<String, String> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                addFiles(child, prefix + child.getName() + "/", files);
            } else {
                files.put(prefix + child.getName(), child.getAbsolutePath());
            }
        }
    }
}
