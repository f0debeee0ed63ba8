/*
 * Contract for file-edit plugins: supportFileTypes lists handled types, canEdit checks a given
 * item, and edit opens it with an extra string map.
 */
package com.alibaba.android.dingtalk.openapi.preview.extensionpoint;

import android.content.Context;

import com.alibaba.android.dingtalk.openapi.preview.model.PreviewFileItem;

import java.util.List;
import java.util.Map;

/**
 * TARGET_ID = "edit_services"; 文件编辑扩展点
 */
public abstract class EpFileEdit {
    public static final String TARGET_ID = "edit_services";

    public abstract List<String> supportFileTypes();

    public abstract void edit(Context context, PreviewFileItem fileItem, Map<String, String> dtEditInfo);

    public abstract boolean canEdit(PreviewFileItem fileItem);
}
