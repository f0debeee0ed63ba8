package com.alibaba.android.dingtalkim.predownload.task;

/**
 * A pre-download step that DownloadStack runs.
 */
public interface ITask {

    void execute();
}
