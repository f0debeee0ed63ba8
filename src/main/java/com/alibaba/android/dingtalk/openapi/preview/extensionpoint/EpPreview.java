/*
 * Contract for file-preview plugins that list supported types, give an icon resource per type and
 * decide per item whether it can be previewed.
 */
package com.alibaba.android.dingtalk.openapi.preview.extensionpoint;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.openapi.preview.model.PreviewConst;
import com.alibaba.android.dingtalk.openapi.preview.model.PreviewFileItem;

import java.util.List;
import java.util.Map;

/**
 * TARGET_ID = "preview_services"; 文件预览扩展点
 */
public abstract class EpPreview {
    public static final String TARGET_ID = "preview_services";

    public abstract List<String> supportFileTypes();

    public abstract int iconImage(String fileType);

    @Deprecated
    public void preview(Context context, PreviewFileItem fileItem, String scene) {
    }

    /**
     * Pulls the scene entry and forwards to the deprecated form, turning a null or empty scene
     * into an empty string; a null map throws NullPointerException here.
     */
    public void preview(Context context, PreviewFileItem fileItem, Map<String, String> dtPreviewInfo) {
        String scene = dtPreviewInfo.get(PreviewConst.SCENE);
        preview(context, fileItem, TextUtils.isEmpty(scene) ? "" : scene);
    }

    public abstract boolean canPreview(PreviewFileItem fileItem);
}
