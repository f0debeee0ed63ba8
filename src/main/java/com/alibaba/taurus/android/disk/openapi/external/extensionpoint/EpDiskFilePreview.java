/*
 * Extension point contract for previewing disk files: canPreview says whether an implementation
 * handles a given file, and preview opens it with an Android Context.
 */
package com.alibaba.taurus.android.disk.openapi.external.extensionpoint;

import android.content.Context;

import com.alibaba.taurus.android.disk.openapi.external.model.DiskFileObject;

/**
 * 文件预览扩展点
 */
@Deprecated
public interface EpDiskFilePreview {

    String slotName = "disk_file_preview_slot";

    /**
     * 预览
     */
    void preview(Context context, DiskFileObject fileInfo);

    /**
     * 是否可以预览
     * @param fileInfo
     * @return 是否可以预览
     */
    boolean canPreview(DiskFileObject fileInfo);
}
