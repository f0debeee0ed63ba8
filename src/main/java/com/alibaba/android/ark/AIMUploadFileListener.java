package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Progress of an upload. */
public interface AIMUploadFileListener {
    void OnCreate(String taskId);

    void OnStart();

    void OnProgress(long current, long total);

    void OnSuccess(String mediaId);

    void OnFailure(AIMError error);
}
