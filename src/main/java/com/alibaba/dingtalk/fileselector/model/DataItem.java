package com.alibaba.dingtalk.fileselector.model;

import android.net.Uri;

import java.io.File;

/** A file or folder that the picker lists: its path (the key of a pick), uri, name and size. */
public class DataItem {
    public String url;
    public Uri uri;
    public String name;
    public long size;
    public long modifiedTime;
    public boolean isDirectory;

    public static DataItem fromFile(File file) {
        DataItem item = new DataItem();
        item.url = file.getAbsolutePath();
        item.uri = Uri.fromFile(file);
        item.name = file.getName();
        item.isDirectory = file.isDirectory();
        item.size = item.isDirectory ? 0 : file.length();
        item.modifiedTime = file.lastModified();
        return item;
    }
}
