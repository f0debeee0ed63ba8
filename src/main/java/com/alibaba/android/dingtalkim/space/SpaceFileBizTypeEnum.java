package com.alibaba.android.dingtalkim.space;

/**
 * Where a cloud-space file of a message is opened from, when that changes how it opens.
 */
public enum SpaceFileBizTypeEnum {
    /** A video opened from the preview of forwarded messages. */
    FORWARD_VIDEO_PREVIEW
}
