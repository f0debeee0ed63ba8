/*
 * Pairs five frame-rate choices with display titles and the matching Agora
 * VideoEncoderConfiguration.FRAME_RATE constants, so one chosen entry yields both its label and
 * its rate constant.
 */
package com.example.sw_sdk.bean;

import io.agora.rtc2.video.VideoEncoderConfiguration;

public enum FrameType {

    /**
     * The title text and the Agora constant are supplied separately, so changing one entry means
     * keeping both in step by hand.
     */
    FPS_7("7FPS", VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7),
    FPS_10("10FPS", VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10),
    FPS_15("15FPS", VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15),
    FPS_24("24FPS", VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24),
    FPS_30("30FPS", VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30),
    ;

    private final String title;
    private final VideoEncoderConfiguration.FRAME_RATE type;

    FrameType(String title, VideoEncoderConfiguration.FRAME_RATE type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public VideoEncoderConfiguration.FRAME_RATE getType() {
        return type;
    }
}
