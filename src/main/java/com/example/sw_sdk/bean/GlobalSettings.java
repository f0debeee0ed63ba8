package com.example.sw_sdk.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import io.agora.rtc2.Constants;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.proxy.LocalAccessPointConfiguration;
import io.agora.rtc2.video.VideoEncoderConfiguration;

/**
 * The meeting SDK's settings from SWSdk.init: the private RTC cloud (its addresses, comma
 * separated, and domain), the RTC app id and this user's cloud uid, and the video encoding the
 * screens use. An empty privateCloudIp means the public cloud.
 */
public class GlobalSettings {
    private static final VideoEncoderConfiguration.VideoDimensions DEFAULT_DIMENSIONS = VideoEncoderConfiguration.VD_640x360;

    /**
     * Private cloud addresses, "" when none.
     */
    public String privateCloudIp = "";
    private String privateCloudDomain = "";
    private int imPort;
    private boolean debug;
    private String nativeCert = "";
    private String rtc_app_id = "";
    private int vvcloud_uid;
    private String pserverUid = "";

    public GlobalSettings() {
    }

    /**
     * Arguments in SWSdk.init's order: private cloud addresses, private cloud domain, chat port,
     * debug flag, native certificate, RTC app id, this user's cloud uid, the p-server's uid.
     */
    public GlobalSettings(String privateCloudIp, String privateCloudDomain, int imPort, boolean debug, String nativeCert,
                          String rtcAppId, int vvcloudUid, String pserverUid) {
        this.privateCloudIp = privateCloudIp == null ? "" : privateCloudIp;
        this.privateCloudDomain = privateCloudDomain == null ? "" : privateCloudDomain;
        this.imPort = imPort;
        this.debug = debug;
        this.nativeCert = nativeCert;
        this.rtc_app_id = rtcAppId;
        this.vvcloud_uid = vvcloudUid;
        this.pserverUid = pserverUid;
    }

    public String getRtc_app_id() {
        return rtc_app_id;
    }

    public int getVvcloud_uid() {
        return vvcloud_uid;
    }

    public void setVvcloud_uid(int vvcloud_uid) {
        this.vvcloud_uid = vvcloud_uid;
    }

    /**
     * Worldwide on the public cloud; on a private cloud the area does not limit the addresses.
     */
    public int getAreaCode() {
        return RtcEngineConfig.AreaCode.AREA_CODE_GLOB;
    }

    /**
     * The private cloud's access points, used only: every address of privateCloudIp and the
     * domain that their certificates name.
     */
    public LocalAccessPointConfiguration getPrivateCloudConfig() {
        LocalAccessPointConfiguration config = new LocalAccessPointConfiguration();
        config.ipList = new ArrayList<>();
        for (String ip : Arrays.asList(privateCloudIp.split(","))) {
            if (!ip.trim().isEmpty()) {
                config.ipList.add(ip.trim());
            }
        }
        if (!TextUtils.isEmpty(privateCloudDomain)) {
            config.domainList = new ArrayList<>();
            config.domainList.add(privateCloudDomain);
            config.verifyDomainName = privateCloudDomain;
        }
        config.mode = Constants.LOCAL_RPOXY_LOCAL_ONLY;
        return config;
    }

    public VideoEncoderConfiguration.VideoDimensions getVideoEncodingDimensionObject() {
        return DEFAULT_DIMENSIONS;
    }

    /**
     * Name of a VideoEncoderConfiguration.FRAME_RATE value.
     */
    public String getVideoEncodingFrameRate() {
        return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15.name();
    }

    /**
     * Name of a VideoEncoderConfiguration.ORIENTATION_MODE value.
     */
    public String getVideoEncodingOrientation() {
        return VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE.name();
    }

    public static VideoEncoderConfiguration getVideoEncoderConfiguration() {
        return getVideoEncoderConfiguration(DEFAULT_DIMENSIONS);
    }

    /**
     * Encoding at the given size, 15 fps, the standard bitrate, following the device's
     * orientation.
     */
    public static VideoEncoderConfiguration getVideoEncoderConfiguration(VideoEncoderConfiguration.VideoDimensions dimensions) {
        return new VideoEncoderConfiguration(dimensions, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
    }
}
