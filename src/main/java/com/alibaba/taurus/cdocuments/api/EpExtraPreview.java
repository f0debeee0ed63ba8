/*
 * Extension point that a plugin subclasses to add preview support. It decides from a file
 * extension whether to preview and in which PreviewMode, maps file types to icon ids, supplies the
 * fragment that shows a file, and says whether the operate area is shown.
 */
package com.alibaba.taurus.cdocuments.api;

import androidx.fragment.app.Fragment;

import com.alibaba.taurus.cdocuments.api.model.PreviewTaurusFileItem;

import java.util.Map;

public abstract class EpExtraPreview {
    /**
     * 判断是否可预览
     */
    public abstract boolean canPreview(String extension);

    /**
     * 获取预览模式
     * @return {@link com.alibaba.taurus.cdocuments.api.model.PreviewMode}
     */
    public abstract String getPreviewMode(String extension);

    /**
     * 获取预览文件类型以及图标映射关系
     */
    public abstract Map<String,Integer> getFileIcons();

    /**
     * 获取预览fragment
     */
    public abstract Fragment getPreviewFragment(PreviewTaurusFileItem fileItem);

    /**
     * 当前页面是否显示操作区域
     */
    public abstract boolean showOperateArea();

    /**
     * 可预览的最大文件大小
     */
    public long getMaxSupportedSize(){
        // Only this method has a default body, so subclasses may leave it out.
        return -1;
    }
}
