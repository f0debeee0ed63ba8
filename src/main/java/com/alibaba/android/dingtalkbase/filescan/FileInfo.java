package com.alibaba.android.dingtalkbase.filescan;

/** A scanned file: its path and size in bytes. Files compare by size, the smaller first, so that the scan's top-K queue keeps the larger. */
public class FileInfo implements Comparable<FileInfo> {
    public final String path;
    public final long size;

    public FileInfo(String path, long size) {
        this.path = path;
        this.size = size;
    }

    @Override
    public int compareTo(FileInfo other) {
        return Long.compare(size, other.size);
    }

    @Override
    public String toString() {
        return path + " (" + size + ")";
    }
}
