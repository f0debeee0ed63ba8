package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Progress of a download. */
public interface AIMDownloadFileListener {
    void OnCreate(String taskId);

    void OnStart();

    void OnProgress(long current, long total);

    void OnSuccess(String path);

    void OnFailure(AIMError error);
}
