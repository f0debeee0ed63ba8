package com.alibaba.android.dingtalkbase.filescan;

/** A scanned folder: its path, how many entries it holds and the size of all it holds. */
public class DirectoryInfo extends FileInfo {
    public final int childCount;

    public DirectoryInfo(String path, int childCount, long size) {
        super(path, size);
        this.childCount = childCount;
    }
}
