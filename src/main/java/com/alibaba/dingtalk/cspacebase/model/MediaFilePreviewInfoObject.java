/*
 * Path and kind (image, video or audio) of a media file to preview.
 */
package com.alibaba.dingtalk.cspacebase.model;

public class MediaFilePreviewInfoObject {

    /**
     * 图片预览类型
     */
    public static final int PREVIEW_TYPE_IMAGE = 1;

    /**
     * 视频预览类型
     */
    public static final int PREVIEW_TYPE_VIDEO = 2;

    /**
     * 音频预览类型
     */
    public static final int PREVIEW_TYPE_AUDIO = 3;

    /**
     * 文件路径
     */
    private String filePath;

    /**
     * 预览类型
     */
    private int previewType;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getPreviewType() {
        return previewType;
    }

    /**
     * Any int is stored as given; an object whose type was never set reports 0, which matches none
     * of the three PREVIEW_TYPE constants.
     */
    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }
}
