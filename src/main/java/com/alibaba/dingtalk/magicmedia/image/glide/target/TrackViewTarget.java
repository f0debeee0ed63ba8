package com.alibaba.dingtalk.magicmedia.image.glide.target;

import com.alibaba.dingtalk.magicmedia.track.model.ImageStateModel;

/**
 * 跟踪View加载目标
 *
 *
 */
public interface TrackViewTarget {
    /**
     * 获取图片状态
     */
    public ImageStateModel getImageState();

    /**
     * 设置图片状态
     */
    public void setImageState(ImageStateModel imageStateModel);
}
