package com.alibaba.wukong.auth;

import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.upload.UploadController;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadResponse;
import com.selrovel.protocol.upload.UploaderExtra;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

    /** The upload that a break point names, as {@link #resolveKey} wrote it; null if it can't be read. */
    public static UploaderExtra parseExtra(String key) {
        String[] parts = key == null ? new String[0] : key.split("\\|", -1);
        if (parts.length != 4) {
            return null;
        }
        try {
            UploaderExtra extra = new UploaderExtra();
            extra.setFilePath(parts[0]);
            extra.setBizType(parts[1]);
            extra.setAuthType(Integer.parseInt(parts[2]));
            extra.setMediaIdVer(Integer.parseInt(parts[3]));
            return extra;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Whether an upload can go on after a break: large uploads are sent in parts. */
    public boolean canResume(UploaderExtra extra) {
        return extra != null && extra.isLarge();
    }

    /**
     * Reports how an upload ended: to the trace, and as an alarm of the base module when it
     * failed. The network types, where given, are those at the start and at the end.
     */
    public void reportUpload(int type, boolean success, long cost, int code, String md5, int... networkTypes) {
        Map<String, String> content = new HashMap<>();
        content.put("type", String.valueOf(type));
        content.put("cost", String.valueOf(cost));
        content.put("md5", String.valueOf(md5));
        content.put("network", Arrays.toString(networkTypes));
        TraceUtils.logTrace("[TAG] UploadService", "[Upload] report " + success + " " + code + " " + content, TraceUtils.INFO_BASE);
        if (!success) {
            AnalyticsService.getInstance().alarm(AnalyticsService.ModuleType.BASE, code, content);
        }
    }
}
