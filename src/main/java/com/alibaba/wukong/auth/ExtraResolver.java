package com.alibaba.wukong.auth;

import com.alibaba.wukong.upload.UploadController;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadResponse;
import com.selrovel.protocol.upload.UploaderExtra;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The part that the engine's upload tasks share: what they upload, the controller that can cancel
 * or commit them, and the listeners that hear them.
 */
public class ExtraResolver {

    public UploaderExtra uploaderExtra;
    public UploadController uploadController;
    public final List<UploadListener<UploadResponse>> listeners = new CopyOnWriteArrayList<>();

    public ExtraResolver(UploaderExtra extra) {
        uploaderExtra = extra;
    }

    public void setUploadListener(UploadListener<UploadResponse> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setUploadController(UploadController controller) {
        uploadController = controller;
    }

    /** The key under which an upload's break point is kept: its file and how it is stored. */
    public static String resolveKey(UploaderExtra extra) {
        if (extra == null) {
            return null;
        }
        return extra.getFilePath() + "|" + extra.getBizType() + "|" + extra.getAuthType() + "|" + extra.getMediaIdVer();
    }

    /** Whether an upload can go on after a break: large uploads are sent in parts. */
    public boolean canResume(UploaderExtra extra) {
        return extra != null && extra.isLarge();
    }
}
