/*
 * Mutable record of one download: where it goes, its byte counts and timing, a result flag, and
 * the RxJava subscription that drives it. The mark methods move the state from idle to downloading
 * to complete and clear or set the success flag as they go. reset returns every field except the
 * subscription to its defaults, and resetAndCancel also disposes the subscription. Setters return
 * this so that calls can be chained.
 */
package com.example.sw_sdk.ui.utils.download;

import io.reactivex.disposables.Disposable;

/**
 * 下载请求对象信息记录
 */

public class DownloadInfo {
    public static int STATE_IDLE =0;
    public static int STATE_DOWNLOADING =1;
    public static int STATE_COMPLETE =2;
    private int state = STATE_IDLE;
    private String dir;              //下载存放地址
    private String fileName;         //下载文件名
    private boolean success;        //下载结果
    private long downloadLength;     //上次下载到文件大小
    private long totalLength;        //文件总大小
    private long startTime;          //下载开始时间
    private long finishTime;         //下载完成时间
    private Disposable disposable; //保存当前下载的 Disposable，用于状态监听和取消下载
    /**
     * 重置状态并取消当前下载
     */
    public void resetAndCancel(){
        // reset leaves disposable alone, so the subscription is stopped and dropped here
        // separately; a disposable that is already disposed is only cleared, not disposed again.
        reset();
        if(disposable !=null){
            if(!disposable.isDisposed()){
                disposable.dispose();//解除断开订阅连接，取消正在下载的操作
            }
            disposable =null;
        }
    }
    /**
     * 回归到初始状态
     */
    public void reset(){
        markStateIdle();
        dir =null;
        fileName = null;
        downloadLength =0;
        totalLength =0;
        startTime = 0;
        finishTime =0;
    }
    /**
     * 标记状态为空闲
     */
    public void markStateIdle() {
        success = false;
        state = STATE_IDLE;
    }

    /**
     * 将状态标记为开始下载
     */
    public void markStateDownloading(){
        success =false;
        state = STATE_DOWNLOADING;
    }
    /**
     * 将状态标记为下载完成，并记录下载结果
     */
    public void markStateComplete(boolean success){
        this.success = success;
        state = STATE_COMPLETE;
    }
    public String getDir() {
        return dir;
    }
    public DownloadInfo setDir(String dir) {
        this.dir = dir;
        return this;
    }
    public String getFileName() {
        return fileName;
    }
    public DownloadInfo setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }
    public boolean isSuccess() {
        return success;
    }
    public DownloadInfo setSuccess(boolean success) {
        this.success = success;
        return this;
    }
    public long getDownloadLength() {
        return downloadLength;
    }
    public DownloadInfo setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
        return this;
    }
    public long getTotalLength() {
        return totalLength;
    }
    public DownloadInfo setTotalLength(long totalLength) {
        this.totalLength = totalLength;
        return this;
    }
    public int getProgressPercent(int totalPercent) {
        // Returns 0 unless both totalLength and totalPercent are positive. For example, 512 of
        // 2048 bytes with totalPercent 100 gives 512*1.0/2048*100 = 25. Fractions are truncated
        // toward zero, so 2047 of 2048 still reports 99.
        if(downloadLength >=0&&totalLength >0&& totalPercent >0){//防止除数为0
            return (int)(downloadLength *1.0/ totalLength * totalPercent);//注意强转优先级
        }else {
            return 0;
        }
    }
    public long getStartTime() {
        return startTime;
    }
    public DownloadInfo setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }
    public long getFinishTime() {
        return finishTime;
    }
    /**
     * Plain difference of the two stored timestamps, in whatever unit the caller used; it only
     * makes sense once both have been set.
     */
    public long getDuration() {
        return finishTime - startTime;
    }
    public DownloadInfo setFinishTime(long finishTime) {
        this.finishTime = finishTime;
        return this;
    }
    public DownloadInfo setDisposable(Disposable disposable) {
        // A different subscription replaces the old one, and the old one is disposed first if it
        // is still active, so the earlier download stops. Passing the same instance again leaves
        // it running and untouched.
        if(this.disposable !=null&& this.disposable != disposable){//非同一次下载
            if(!this.disposable.isDisposed()){
                this.disposable.dispose();
            }
        }
        this.disposable = disposable;
        return this;
    }
}
