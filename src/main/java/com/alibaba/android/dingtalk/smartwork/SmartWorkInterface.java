package com.alibaba.android.dingtalk.smartwork;

import com.alibaba.android.dingtalk.smartwork.idl.model.PhotoCheckModel;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;

/**
 * Attendance (smart work) services that light apps call. The app registers its implementation
 * under this class's name at start (LightAppManager.init).
 */
public abstract class SmartWorkInterface extends BaseInterface {

    public static SmartWorkInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(SmartWorkInterface.class);
    }

    /**
     * Opens a face detection session under sessionKey; its results are kept under that key.
     */
    public abstract void startDetectFace(String sessionKey);

    /**
     * Adds a face detection result (the uploaded photo) to the session sessionKey, answered later
     * through callbackId.
     */
    public abstract void addFaceSession(String sessionKey, String callbackId, PhotoCheckModel checkModel);
}
