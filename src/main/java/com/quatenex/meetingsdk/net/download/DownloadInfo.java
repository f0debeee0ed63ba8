/*
 * Mutable record of one download: the target dir and file name, byte counts, start and finish
 * times, a state among the three STATE_ values, a success flag and the Disposable of the running
 * RxJava task. The mark methods change state and success together. setDisposable cancels a task
 * that is being replaced. reset clears the record while leaving the task running, and
 * resetAndCancel also cancels it.
 */
package com.quatenex.meetingsdk.net.download;

import io.reactivex.disposables.Disposable;

public class DownloadInfo {

    public static int STATE_IDLE = 0; //空闲状态
    public static int STATE_DOWNLOADING = 1; //下载中
    public static int STATE_COMPLETE = 2; //下载完成

    public String dir;
    public String fileName;
    public long downloadLength;
    public long totalLength;
    public long startTime;
    public long finishTime;

    public int state = STATE_IDLE; //当前下载状态: 0 未下载；1 下载中；2 下载完成
    public boolean success; //是否下载成功
    public Disposable disposable;

    public String getDir() {
        return dir;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public DownloadInfo setDir(String dir) {
        this.dir = dir;
        return this;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public DownloadInfo setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
        return this;
    }

    /**
     * Plain difference of the two stored timestamps in whatever unit the caller used; it is 0
     * after reset and equals -startTime while finishTime is still 0.
     */
    public long getDuration() {
        return finishTime - startTime;
    }

    public String getFileName() {
        return fileName;
    }

    public DownloadInfo setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public DownloadInfo setFinishTime(long finishTime) {
        this.finishTime = finishTime;
        return this;
    }

    /**
     * 获取当前进度百分比
     */
    public int getProgressPercent(int maxProgress) {
        // The guards avoid dividing by zero while the total size is unknown, and the 1.0 forces
        // floating-point division: 512 of 2048 bytes with maxProgress 100 gives 0.25 * 100 = 25,
        // where integer division would give 0.
        if (downloadLength >= 0 && totalLength > 0 && maxProgress > 0) {
            return (int) (downloadLength * 1.0 / totalLength * maxProgress);
        }
        return 0;
    }

    public long getStartTime() {
        return startTime;
    }

    public DownloadInfo setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public DownloadInfo setTotalLength(long totalLength) {
        this.totalLength = totalLength;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public DownloadInfo setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    /**
     * 标记为下载中
     */
    public void markStateDownloading() {
        // Clearing success stops a result from an earlier run being reported while the new
        // download is in progress.
        success = false;
        state = STATE_DOWNLOADING;
    }

    /**
     * 标记为下载完成
     */
    public void markStateComplete(boolean isDownloadSuccess) {
        success = isDownloadSuccess;
        state = STATE_COMPLETE;
    }

    /**
     * 标记为空闲状态
     */
    public void markStateIdle() {
        success = false;
        state = STATE_IDLE;
    }

    public DownloadInfo setDisposable(Disposable disposable) {
        //取消原来的任务
        if (this.disposable != null && this.disposable != disposable) {
            if (!this.disposable.isDisposed()) {
                this.disposable.dispose();
            }
        }
        this.disposable = disposable;
        return this;
    }

    /**
     * 取消当前任务，并重置记录信息
     */
    public void resetAndCancel() {
        // Nulling the reference after disposing leaves the record without a task.
        reset();
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }

    /**
     * 重置当前记录信息，不取消任务
     */
    public void reset() {
        // Also clears success through markStateIdle, but leaves the disposable field as is, so a
        // running task may go on updating this record.
        markStateIdle();
        dir = null;
        fileName = null;
        downloadLength = 0;
        totalLength = 0;
        startTime = 0;
        finishTime = 0;
    }
}
