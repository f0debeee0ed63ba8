/*
 * Walks a directory tree from the ScanResult's directory, summing file sizes. It records files and
 * non-empty directories shallower than a caller-given depth into that result. scan runs the walk
 * on the calling thread, and scanAsync runs it on a thread from AndTools. An optional
 * BaseFileScanObserver can veto entries and is told of the start, each scanned file and directory,
 * and the finish. cancel sets a volatile flag that the walk checks before each entry, leaving
 * partial sizes.
 */
package com.alibaba.android.dingtalkbase.filescan;

import android.util.Log;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;

import java.io.File;

public class  FileScanTask {
    private static final String LOG_TAG = "FileScanTask";

    private final ScanResult result;
    private boolean scanning = false;
    /**
     * Volatile so that a cancel from another thread is seen by the scanning thread.
     */
    private volatile boolean cancelled = false;

    private BaseFileScanObserver observer = null;

    public static final int ROOT_DEPTH = 0;
    public static final int DEFAULT_DEPTH = 2;
    public static final int UNLIMITED_DEPTH = Integer.MAX_VALUE;

    public FileScanTask(ScanResult scanResult) {
        result = scanResult;
    }

    public ScanResult getResult() {
        return result;
    }

    /**
     * A null observer is ignored and keeps the current one; setBaseObserver(null) clears it.
     */
    public void setObserver(IFileScanObserver observer) {
        if (observer == null) {
            return;
        }

        this.observer = new BaseFileScanObserver(observer);
    }

    public void setBaseObserver(BaseFileScanObserver baseObserver) {
        this.observer = baseObserver;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isScanning() {
        return scanning;
    }

    public synchronized void scan(int depth) {
        // A second scan from another thread waits on the monitor until the first ends. This check
        // therefore catches only re-entry from an observer callback on the scanning thread.
        if (scanning) {
            TraceUtils.logTraceError(LOG_TAG, null, String.format("FileScanTask is scanning:%s", result.getDirectory()));
            return;
        }

        if (observer != null) {
            // onStart runs before cancelled is reset, so a cancel issued before or during onStart
            // is discarded.
            observer.onStart(this);
        }

        scanning = true;
        cancelled = false;

        TraceUtils.logTraceError(LOG_TAG, null, "FileScanTask start scan");
        result.recordEndTime();
        // The walk starts at depth 0. With DEFAULT_DEPTH 2, the root and its direct children are
        // recorded, and deeper entries only add to sizes.
        scanRecursive(result, null, result.getDirectory(), 0, depth);
        scanning = false;
        TraceUtils.logTraceError(LOG_TAG, null, "FileScanTask finish scan");

        if (observer != null) {
            observer.onFinish(this);
        }
    }

    public void scanAsync(final int depth) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                scan(depth);
            }
        });
    }

    public void cancel() {
        TraceUtils.logTraceError(LOG_TAG, null, "FileScanTask cancel");
        cancelled = true;
    }

    // Returns the total size below target, 0 when skipped or failed, -1 for invalid input.
    // Only entries shallower than reportDepth are added to the result.
    private long scanRecursive(ScanResult scanResult, File root, File target, int scanDepth, int reportDepth) {
        if (target == null || !target.exists() || scanResult == null) {
            return -1;
        }

        if (root == null) {
            root = target.getParentFile();
        }

        // Cancelled and vetoed entries both contribute 0 bytes to their parent's size.
        if (cancelled) {
            return 0;
        }

        if (observer != null && !observer.shouldScan(this, root, target)) {
            return 0;
        }

        long size = 0;
        try {
            if (target.isFile()) {
                FileInfo fileInfo = new FileInfo(target.getPath(), target.length());
                if (scanDepth < reportDepth) {
                    scanResult.addFile(fileInfo);
                }

                if (observer != null) {
                    observer.onFileScanned(this, root, target);
                }

                return fileInfo.size;
            } else if (target.isDirectory()) {
                File[] subFiles = null;
                try {
                    subFiles = target.listFiles();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // An empty or unlistable directory is neither recorded nor reported to the
                // observer, and it counts as 0.
                if (subFiles != null && subFiles.length > 0) {
                    // Counts the entries visited, vetoed ones included; after a cancel it is
                    // smaller than the listing.
                    int subSize = 0;
                    for (File subFile : subFiles) {
                        if (cancelled) {
                            break;
                        }

                        size += scanRecursive(scanResult, target, subFile, scanDepth + 1, reportDepth);
                        ++subSize;
                    }

                    // Example with reportDepth 2: a root holding files of 10 and 20 bytes records
                    // both files at depth 1. It then records itself with 2 entries and 30 bytes,
                    // so children are always added before their directory.
                    if (scanDepth < reportDepth) {
                        scanResult.addDirectory(new DirectoryInfo(target.getPath(), subSize, size));
                    }

                    if (observer != null) {
                        observer.onDirectoryScanned(this, root, target);
                    }

                    return size;
                }
            } else {
                TraceUtils.logTraceError(LOG_TAG, null, StringUtils.concat(new String[]{"unknown file:", target.getPath()}));
            }
        } catch (Exception e) {
            TraceUtils.logTraceError(LOG_TAG, null, StringUtils.concat(new String[]{"unknown error:path=", target.getPath(), ",e=", e.getMessage(), ",stack=", Log.getStackTraceString(e)}));
        }
        return 0;
    }

    /**
     * Each scanAsync call starts its runnable through this thread, and the synchronized scan
     * serializes concurrent walks on the same task.
     */
    private static void runInBackground(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        AndTools.getThread("FileScanTask", 1).start(runnable);
    }

    public static interface IFileScanObserver {
        public void onStart(FileScanTask task);

        public boolean shouldScan(FileScanTask task, File target);

        public void onFileScanned(FileScanTask task, File target);

        public void onDirectoryScanned(FileScanTask task, File target);

        public void onFinish(FileScanTask task);
    }
}
