/*
 * Describes one video for the preview: whether it is a file or a URL, its path, its cover path and
 * an optional format. The constructor is private, so instances come only from the two obtain
 * factories. Instances are Serializable so that a list of them can travel as an Intent extra to
 * VideoPreviewActivity.
 */
package com.alibaba.taurus.media.video.preview;

import androidx.annotation.IntDef;

import java.io.Serializable;

/**
 * 视频数据源
 */
public class VideoPreviewSource implements Serializable {

    @IntDef({SourceType.FILE, SourceType.URL})
    public @interface SourceType {
        int FILE = 0;
        int URL = 1;
    }

    private int mSourceType;
    private String mPath;
    private String mCoverPath;
    private String fileType;

    private VideoPreviewSource() {

    }

    /**
     * @param path mp4的地址或者链接
     * @param coverPath 封面地址或者链接
     */
    public static VideoPreviewSource obtain(@SourceType int sourceType, String path, String coverPath){
        // This overload leaves fileType null.
        VideoPreviewSource videoPreviewSource = new VideoPreviewSource();
        videoPreviewSource.mSourceType = sourceType;
        videoPreviewSource.mPath = path;
        videoPreviewSource.mCoverPath = coverPath;
        return videoPreviewSource;
    }

    /**
     * @param path mp4的地址或者链接
     * @param coverPath 封面地址或者链接
     * @param fileType 视频格式：mp4或者mpeg4
     */
    public static VideoPreviewSource obtain(@SourceType int sourceType, String path, String coverPath, String fileType){
        VideoPreviewSource videoPreviewSource = new VideoPreviewSource();
        videoPreviewSource.mSourceType = sourceType;
        videoPreviewSource.mPath = path;
        videoPreviewSource.mCoverPath = coverPath;
        videoPreviewSource.fileType = fileType;
        return videoPreviewSource;
    }

    public int getSourceType() {
        return mSourceType;
    }

    public String getPath() {
        return mPath;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public String getFileType() {
        return fileType;
    }
}
