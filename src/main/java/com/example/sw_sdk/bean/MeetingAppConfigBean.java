/*
 * Holds a meeting's app-level settings: identity and title strings, on/off feature flags, and four
 * resolution limits stored as text. Each resolution getter turns its width*height string into an
 * Agora VideoDimensions. It falls back to a default from Constant whenever the text is empty,
 * null, lacks a '*' or fails to parse, so callers always get a size object. The two max getters
 * also return the default whenever Constant.testConcurrence is set, ignoring the stored text. The
 * flags near the end of the class use setters that return this, so those calls can be chained.
 */
package com.example.sw_sdk.bean;

import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.ui.utils.TextUtils;

import io.agora.rtc2.video.VideoEncoderConfiguration;

public class MeetingAppConfigBean {
    private String enterprise_user_id;
    private String name;
    private boolean video_enhance;
    private boolean beauty;
    private boolean mirror;
    private boolean show_speaker;
    private boolean show_sharer;
    private boolean join_mute;
    private String title;
    private boolean add_watermark;
    private boolean audio;

    private boolean isForbidChat;  // 禁止聊天
    private boolean isForbidHandsUp;  // 禁止举手
    private boolean isVideoDenoiser; // 降噪模式
    private boolean isLowLightEnhance;
    private boolean hideChatHistory;

    // 分辨率格式为 "宽*高"
    private String padMaxResolution;
    /**
     * All four resolution strings are stored exactly as their setters receive them and are only
     * interpreted by the matching getter, so an invalid value is not rejected on write; it just
     * reads back as the default.
     */
    private String appMaxResolution;
    private String padMinResolution;
    private String appMinResolution;

    /**
     * Parses padMaxResolution: "1280*720" splits into ["1280", "720"] and becomes 1280 by 720.
     * "1280x720" has no '*' and yields the default. "1280*" splits into one element, so arr[1]
     * throws and the catch returns the default. "1280*720*30" keeps the first two parts and
     * ignores the rest.
     */
    public VideoEncoderConfiguration.VideoDimensions getPadMaxResolution() {
        // Checked before any parsing, so while this flag is on the stored pad value has no effect
        // at all.
        if (Constant.testConcurrence) {
            return Constant.DEF_VIDEO_DIMENSIONS.getType();
        }
        try {
            if (!TextUtils.isEmpty(padMaxResolution)) {
                if (padMaxResolution.contains("*")) {
                    // String.split takes a regular expression, so the asterisk must be escaped; an
                    // unescaped "*" would throw.
                    String[] arr = padMaxResolution.split("\\*");
                    // Integer.parseInt does not trim, so " 1280*720" throws NumberFormatException
                    // here and ends in the catch with the default.
                    return new VideoEncoderConfiguration.VideoDimensions(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
                } else {
                    return Constant.DEF_VIDEO_DIMENSIONS.getType();
                }
            } else {
                return Constant.DEF_VIDEO_DIMENSIONS.getType();
            }
        } catch (Exception e) {
            return Constant.DEF_VIDEO_DIMENSIONS.getType();
        }
    }

    /**
     * Same parsing and fallbacks as getPadMaxResolution, applied to appMaxResolution, including
     * the testConcurrence bypass.
     */
    public VideoEncoderConfiguration.VideoDimensions getAppMaxResolution() {
        if (Constant.testConcurrence) {
            return Constant.DEF_VIDEO_DIMENSIONS.getType();
        }
        try {
            if (!TextUtils.isEmpty(appMaxResolution)) {
                if (appMaxResolution.contains("*")) {
                    String[] arr = appMaxResolution.split("\\*");
                    return new VideoEncoderConfiguration.VideoDimensions(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
                } else {
                    return Constant.DEF_VIDEO_DIMENSIONS.getType();
                }
            } else {
                return Constant.DEF_VIDEO_DIMENSIONS.getType();
            }
        } catch (Exception e) {
            return Constant.DEF_VIDEO_DIMENSIONS.getType();
        }
    }

    /**
     * Unlike the max getters there is no testConcurrence bypass here, and every fallback uses
     * DEF_MINVIDEO_DIMENSIONS instead of DEF_VIDEO_DIMENSIONS.
     */
    public VideoEncoderConfiguration.VideoDimensions getPadMinResolution() {
        try {
            if (!TextUtils.isEmpty(padMinResolution)) {
                if (padMinResolution.contains("*")) {
                    String[] arr = padMinResolution.split("\\*");
                    return new VideoEncoderConfiguration.VideoDimensions(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
                } else {
                    return Constant.DEF_MINVIDEO_DIMENSIONS.getType();
                }
            } else {
                return Constant.DEF_MINVIDEO_DIMENSIONS.getType();
            }
        } catch (Exception e) {
            return Constant.DEF_MINVIDEO_DIMENSIONS.getType();
        }
    }

    /**
     * Same as getPadMinResolution but reads appMinResolution; the stored text is used even when
     * testConcurrence is on.
     */
    public VideoEncoderConfiguration.VideoDimensions getAppMinResolution() {
        try {
            if (!TextUtils.isEmpty(appMinResolution)) {
                if (appMinResolution.contains("*")) {
                    String[] arr = appMinResolution.split("\\*");
                    return new VideoEncoderConfiguration.VideoDimensions(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
                } else {
                    return Constant.DEF_MINVIDEO_DIMENSIONS.getType();
                }
            } else {
                return Constant.DEF_MINVIDEO_DIMENSIONS.getType();
            }
        } catch (Exception e) {
            return Constant.DEF_MINVIDEO_DIMENSIONS.getType();
        }
    }

    /**
     * No validation on write: a malformed string is only noticed later, when the getter quietly
     * returns the minimum default.
     */
    public void setAppMinResolution(String appMinResolution) {
        this.appMinResolution = appMinResolution;
    }

    public void setAppMaxResolution(String appMaxResolution) {
        this.appMaxResolution = appMaxResolution;
    }

    public void setPadMaxResolution(String padMaxResolution) {
        this.padMaxResolution = padMaxResolution;
    }

    public void setPadMinResolution(String padMinResolution) {
        this.padMinResolution = padMinResolution;
    }

    public boolean isVideo_enhance() {
        return video_enhance;
    }

    public void setVideo_enhance(boolean video_enhance) {
        this.video_enhance = video_enhance;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public String getEnterprise_user_id() {
        return enterprise_user_id;
    }

    public void setEnterprise_user_id(String enterprise_user_id) {
        this.enterprise_user_id = enterprise_user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBeauty() {
        return beauty;
    }

    public void setBeauty(boolean beauty) {
        this.beauty = beauty;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isShow_speaker() {
        return show_speaker;
    }

    public void setShow_speaker(boolean show_speaker) {
        this.show_speaker = show_speaker;
    }

    public boolean isShow_sharer() {
        return show_sharer;
    }

    public void setShow_sharer(boolean show_sharer) {
        this.show_sharer = show_sharer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isJoin_mute() {
        return join_mute;
    }

    public void setJoin_mute(boolean join_mute) {
        this.join_mute = join_mute;
    }

    public boolean isAdd_watermark() {
        return add_watermark;
    }

    public void setAdd_watermark(boolean add_watermark) {
        this.add_watermark = add_watermark;
    }

    public boolean isForbidChat() {
        return isForbidChat;
    }

    /**
     * Returns this so several of these flag setters can be chained, unlike the void setters
     * earlier in the class.
     */
    public MeetingAppConfigBean setForbidChat(boolean forbidChat) {
        isForbidChat = forbidChat;
        return this;
    }

    public boolean isForbidHandsUp() {
        return isForbidHandsUp;
    }

    public MeetingAppConfigBean setForbidHandsUp(boolean forbidHandsUp) {
        isForbidHandsUp = forbidHandsUp;
        return this;
    }

    public boolean isLowLightEnhance() {
        return isLowLightEnhance;
    }

    public MeetingAppConfigBean setLowLightEnhance(boolean lowLightEnhance) {
        isLowLightEnhance = lowLightEnhance;
        return this;
    }

    public boolean isVideoDenoiser() {
        return isVideoDenoiser;
    }

    public MeetingAppConfigBean setVideoDenoiser(boolean videoDenoiser) {
        isVideoDenoiser = videoDenoiser;
        return this;
    }

    public boolean isHideChatHistory() {
        return hideChatHistory;
    }

    public MeetingAppConfigBean setHideChatHistory(boolean hideChatHistory) {
        this.hideChatHistory = hideChatHistory;
        return this;
    }
}
