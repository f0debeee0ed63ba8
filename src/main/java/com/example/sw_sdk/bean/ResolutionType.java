/*
 * Lists the selectable video resolution presets, each pairing a display title with Agora
 * VideoDimensions and a numeric level.
 */
package com.example.sw_sdk.bean;

import io.agora.rtc2.video.VideoEncoderConfiguration;

public enum ResolutionType {
    VD_320x180("180P", VideoEncoderConfiguration.VD_320x180, 1),
    /**
     * The name and title say 270, but the dimensions passed are 480 by 272, so code that needs the
     * real size must read getType().
     */
    VD_480x270("270P", new VideoEncoderConfiguration.VideoDimensions(480, 272), 2),
    VD_640x360("360P", VideoEncoderConfiguration.VD_640x360, 3),
    VD_640x480("480P", VideoEncoderConfiguration.VD_640x480, 4),
    VD_960x540("540P", new VideoEncoderConfiguration.VideoDimensions(960, 540), 5),
    VD_1280x720("720P", VideoEncoderConfiguration.VD_1280x720, 6),
    VD_1920x1080("1080P", VideoEncoderConfiguration.VD_1920x1080, 7),
    VD_2540x1440("2K", VideoEncoderConfiguration.VD_2540x1440, 8),
    VD_3840x2160("4K", VideoEncoderConfiguration.VD_3840x2160, 9);

    private final String title;
    private final VideoEncoderConfiguration.VideoDimensions type;
    /**
     * Runs 1 to 9 in declaration order, one more than ordinal(), so VD_640x360 has level 3 and a
     * larger level means a later, larger preset.
     */
    private final int level;

    ResolutionType(String title, VideoEncoderConfiguration.VideoDimensions type, int level) {
        this.title = title;
        this.type = type;
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public VideoEncoderConfiguration.VideoDimensions getType() {
        return type;
    }
}
