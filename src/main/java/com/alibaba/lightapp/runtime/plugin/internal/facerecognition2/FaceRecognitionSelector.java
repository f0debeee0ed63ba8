package com.alibaba.lightapp.runtime.plugin.internal.facerecognition2;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;

/**
 * The "FaceRecognitionSelector" JSBridge namespace of the light-app runtime. The app serves its actions in its
 * own subclass, over these methods; the methods here answer that the action is unsupported.
 */
public class FaceRecognitionSelector extends Plugin {
    protected static final String TAG = "FaceRecognitionSelector";

    public ActionResponse detectFace(ActionRequest request) {
        return unsupported(request);
    }
}
