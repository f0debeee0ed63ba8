/*
 * Adapts an IFileScanObserver to the callback shape FileScanTask calls. Each method forwards to
 * the wrapped observer and drops the parentFile argument. With no observer, every callback does
 * nothing.
 */
package com.alibaba.android.dingtalkbase.filescan;

import java.io.File;

public class BaseFileScanObserver {
    private final FileScanTask.IFileScanObserver observer;

    public BaseFileScanObserver() {
        this(null);
    }

    public BaseFileScanObserver(FileScanTask.IFileScanObserver observer) {
        this.observer = observer;
    }

    public void onStart(FileScanTask task) {
        if (observer != null) {
            observer.onStart(task);
        }
    }

    /**
     * Without an observer every target is scanned. When this returns false, FileScanTask counts
     * the target as 0 and skips its whole subtree.
     */
    public boolean shouldScan(FileScanTask task, File parentFile, File target) {
        if (observer != null) {
            return observer.shouldScan(task, target);
        }

        return true;
    }

    public void onFileScanned(FileScanTask task, File parentFile, File target) {
        if (observer != null) {
            observer.onFileScanned(task, target);
        }
    }

    public void onDirectoryScanned(FileScanTask task, File parentFile, File target) {
        if (observer != null) {
            observer.onDirectoryScanned(task, target);
        }
    }

    public void onFinish(FileScanTask task) {
        if (observer != null) {
            observer.onFinish(task);
        }
    }


}
