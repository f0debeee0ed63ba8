package com.alibaba.taurus.media.video.api;

import com.alibaba.taurus.media.video.preview.VideoPreviewSource;

import java.io.Serializable;

/**
 * What the caller of a video preview does after the video is saved to the phone. Serializable, so
 * it can ride in a preview request.
 */
public interface VideoHandler extends Serializable {

    void handlerAfterSaveToPhone(VideoPreviewSource source);
}
