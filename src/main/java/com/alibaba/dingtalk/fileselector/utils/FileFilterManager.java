package com.alibaba.dingtalk.fileselector.utils;

import android.net.Uri;

import java.util.Hashtable;

/**
 * The picks of the file picker that is open, shared by its pages: each picked file's uri under its
 * path. A new picker page resets it.
 */
public class FileFilterManager {

    private static final FileFilterManager INSTANCE = new FileFilterManager();

    private final Hashtable<String, Uri> selectedUris = new Hashtable<>();

    public static FileFilterManager getInstance() {
        return INSTANCE;
    }

    public Hashtable<String, Uri> getSelectedUris() {
        return selectedUris;
    }

    public void reset() {
        selectedUris.clear();
    }
}
