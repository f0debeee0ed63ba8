package com.solrelio.zong.net.soap;

/**
 * 上传/下载的进度；finished marks the last one, which goes to onFinished
 */
public class ProgressModel {
    public boolean finished;
}
