/*
 * Accumulates the outcome of scanning one directory: a running file count and byte total, plus two
 * bounded rankings by the natural ordering of FileInfo. Callers feed it through addFile and
 * addDirectory and mark completion with recordEndTime. reset clears every counter and ranking so
 * the object can be reused.
 */
package com.alibaba.android.dingtalkbase.filescan;

import android.os.SystemClock;

import java.io.File;

/**
 * 扫描结果
 */
public class ScanResult {

    protected static final String TAG = "FileScanTask";

    protected final int topK;

    //扫描到的文件个数
    protected int fileCount = 0;

    //扫描到的文件大小
    protected long totalSize = 0;

    //结束时间
    protected long endTime = 0;

    //扫描文件的起始目录
    protected final File directory;

    final TopKwithPriorityQueue<FileInfo> topFiles;
    final TopKwithPriorityQueue<FileInfo> topDirectories;

    public ScanResult(File directory, int topK) {
        this.directory = directory;
        // Each queue clamps its capacity to 1..1000 on its own, so topK is kept separately to
        // decide whether ranking happens at all.
        topFiles = new TopKwithPriorityQueue<>(topK);
        topDirectories = new TopKwithPriorityQueue<>(topK);
        this.topK = topK;
    }

    public void recordEndTime() {
        // Monotonic time since boot, not wall-clock time.
        endTime = SystemClock.elapsedRealtime();
    }

    public TopKwithPriorityQueue<FileInfo> getTopFiles() {
        return topFiles;
    }

    public TopKwithPriorityQueue<FileInfo> getTopDirectories() {
        return topDirectories;
    }

    /**
     * 扫描到文件后，调用该接口
     */
    public void addFile(FileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        // Counted even when ranking is off.
        fileCount++;

        //总扫描大小统计汇总
        totalSize += fileInfo.size;

        //topK为0时不做排行统计
        if (topK > 0) {
            topFiles.offer(fileInfo);
        }
    }

    public void addDirectory(DirectoryInfo directoryInfo) {
        if (directoryInfo == null) {
            return;
        }
        // Directories only enter the ranking; they add nothing to fileCount or totalSize.
        if (topK > 0) {
            topDirectories.offer(directoryInfo);
        }
    }

    public File getDirectory() {
        return directory;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void reset() {
        this.fileCount = 0;
        this.totalSize = 0;
        this.endTime = 0;
        if (topFiles != null) {
            topFiles.getQueue().clear();
        }
        if (topDirectories != null) {
            topDirectories.getQueue().clear();
        }
    }
}
