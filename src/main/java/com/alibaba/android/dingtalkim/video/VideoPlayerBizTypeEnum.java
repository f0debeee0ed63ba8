/*
 * Tags a video playback with the context that opened it; typeValue gives each constant's fixed int
 * code.
 */
package com.alibaba.android.dingtalkim.video;

public enum VideoPlayerBizTypeEnum {

    /**
     * 未定义类型
     */
    UNDEFINED(0),
    /**
     * 转发预览视频页
     */
    FORWARD_PREVIEW(1);

    private final int mType;
    public int typeValue() {
        return mType;
    }

    VideoPlayerBizTypeEnum(int type) {
        this.mType = type;
    }

}
