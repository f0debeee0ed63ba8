/*
 * Immutable video encoding settings built through the nested Builder, which starts from the
 * DEFAULT_ constants, H264 format, function type "video_cut" and a null template id. Each setter
 * stores one value and returns the same builder for chaining, and build() copies the builder's
 * fields into the final public fields of a new configuration. The extra metadata map is the
 * exception: the configuration holds the builder's own map rather than a copy, so entries added to
 * the builder after build() also appear in configurations it already built. The EXTRA_METADATA_
 * constants are the keys for that map.
 */
package com.alibaba.marvel.java;

import com.alibaba.marvel.Marvel;

import java.util.HashMap;

/**
 * 视频编码配置
 */
public final class VideoConfiguration {

    /**
     * 默认是软编
     */
    public static final boolean DEFAULT_USE_SOFTWARE_CODEC = true;

    /**
     * 默认的编码速度
     */
    public static final EncodeSpeed DEFAULT_ENCODE_SPEED = EncodeSpeed.VeryFast;

    /**
     * 默认的视频高度，单位 px
     */
    public static final int DEFAULT_VIDEO_HEIGHT = 864;

    /**
     * 默认的视频宽度，单位 px
     */
    public static final int DEFAULT_VIDEO_WIDTH = 480;

    /**
     * 默认的码率
     */
    public static final int DEFAULT_VIDEO_BPS = 3000;

    /**
     * 默认的帧率
     */
    public static final int DEFAULT_VIDEO_FPS = 24;

    /**
     * 默认的IFrame Interval
     */
    public static final int DEFAULT_VIDEO_IFI = 1;

    /**
     * 是否使能新moov box，默认是关闭的
     */
    public static final boolean DEFAULT_NEW_MOV_WRITE_BOX_ENABLE = false;

    /**
     * 是否使用软编码 默认是 true
     */
    public final boolean softwareCodec;
    /**
     * 编码速度
     */
    public final EncodeSpeed encodeSpeed;
    /**
     * 视频高度 单位 px
     */
    public final int height;
    /**
     * 视频宽度 单位 px
     */
    public final int width;
    /**
     * 码率
     */
    public final int bps;
    /**
     * 帧率
     */
    public final int fps;
    /**
     * IFrame Interval
     */
    public final int ifi;
    /**
     * 编码格式
     */
    public final VideoEncodeFormat videoEncodeFormat;
    /**
     * 额外的 metadata
     */
    public final HashMap<String, String> extraMetaData;
    /**
     * 是否使能新的moov box写入格式，默认关闭
     */
    public final boolean newMovWriteBoxEnable;
    /**
     * 当前的功能类型
     */
    public final String functionType;
    /**
     * 使用的模板id
     */
    public final String templateId;


    /**
     * Private, so a Builder is the only way to obtain an instance.
     */
    private VideoConfiguration(Builder builder) {
        this.height = builder.height;
        this.width = builder.width;
        this.bps = builder.bps;
        this.fps = builder.fps;
        this.ifi = builder.ifi;
        this.encodeSpeed = builder.encodeSpeed;
        this.softwareCodec = builder.softwareCodec;
        this.videoEncodeFormat = builder.videoEncodeFormat;
        this.extraMetaData = builder.extraMetaData;
        this.newMovWriteBoxEnable = builder.newMovWriteBoxEnable;
        this.functionType = builder.functionType;
        this.templateId = builder.templateId;
    }

    /**
     * Same as new Builder().build(): 480 by 864 px, bps 3000, 24 fps, ifi 1, software codec, H264,
     * function type "video_cut", null template id and one metadata entry under "MV".
     */
    public static VideoConfiguration createDefault() {
        return new Builder().build();
    }

    /**
     * A builder can be reused: calling build() again after more setters yields a new configuration
     * with the updated scalar fields.
     */
    public static class Builder {

        //视频高度 单位 px
        private int height = DEFAULT_VIDEO_HEIGHT;

        //视频宽度 单位 px
        private int width = DEFAULT_VIDEO_WIDTH;

        //码率
        private int bps = DEFAULT_VIDEO_BPS;

        //帧率
        private int fps = DEFAULT_VIDEO_FPS;

        //I帧间隔
        private int ifi = DEFAULT_VIDEO_IFI;

        //编码速度
        private EncodeSpeed encodeSpeed = DEFAULT_ENCODE_SPEED;

        //是否软编
        private boolean softwareCodec = DEFAULT_USE_SOFTWARE_CODEC;

        //编码格式
        private VideoEncodeFormat videoEncodeFormat = VideoEncodeFormat.H264;

        //额外的metadata
        private HashMap<String, String> extraMetaData = new HashMap<>();

        /**
         * 是否使能新的moov box写入格式
         */
        public boolean newMovWriteBoxEnable = DEFAULT_NEW_MOV_WRITE_BOX_ENABLE;

        /**
         * 功能类型
         */
        public String functionType = "video_cut";

        /**
         * 使用的模板id
         */
        public String templateId;

        /**
         * Runs for every builder, so each configuration starts with the value of
         * Marvel.getUniqueId() under EXTRA_METADATA_MARVELVER. A later setExtraMetaData with that
         * key replaces it, since the map holds one value per key.
         */
        public Builder() {
            // 写入 Marvel 的 unique id
            extraMetaData.put(EXTRA_METADATA_MARVELVER, Marvel.getUniqueId());
        }

        /**
         * Width comes first, then height: setSize(480, 864) reproduces the defaults, while
         * setSize(864, 480) gives a landscape size.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Neither this nor the other numeric setters check ranges, so zero or negative values
         * reach the configuration as given.
         */
        public Builder setBps(int bps) {
            this.bps = bps;
            return this;
        }

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder setIfi(int ifi) {
            this.ifi = ifi;
            return this;
        }

        public Builder setEncodeSpeed(EncodeSpeed encodeSpeed) {
            this.encodeSpeed = encodeSpeed;
            return this;
        }

        public Builder setUseSoftWareCodec(boolean softWareCodec) {
            this.softwareCodec = softWareCodec;
            return this;
        }

        public Builder setVideoEncodeFormat(VideoEncodeFormat videoEncodeFormat) {
            this.videoEncodeFormat = videoEncodeFormat;
            return this;
        }

        /**
         * Adds to the map created with the builder. HashMap accepts a null key or value, and
         * repeating a key overwrites the previous value.
         */
        public Builder setExtraMetaData(String metaKey, String data) {
            extraMetaData.put(metaKey, data);
            return this;
        }

        /**
         * newMovWriteBoxEnable, functionType and templateId are public fields, so callers may also
         * assign them directly; these setters have the same effect.
         */
        public Builder setNewMovWriteBoxEnable(boolean enable) {
            this.newMovWriteBoxEnable = enable;
            return this;
        }

        public Builder setFunctionType(String functionType) {
            this.functionType = functionType;
            return this;
        }

        /**
         * templateId stays null unless set here, and it is kept apart from the
         * EXTRA_METADATA_TEMPLATEID entry, which the builder never fills on its own.
         */
        public Builder setTemplateId(String templateId) {
            this.templateId = templateId;
            return this;
        }

        /**
         * Each call creates a new configuration from the field values at that moment.
         */
        public VideoConfiguration build() {
            return new VideoConfiguration(this);
        }

        /**
         * Lists only size, bps, fps, ifi and encodeSpeed, leaving out the codec, format, metadata
         * and public fields. With defaults it yields
         * "size:480*864;bps:3000;fps:24;ifi:1;encodeSpeed:", then the encodeSpeed's string form
         * and a final ";".
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("size:")
                    .append(this.width).append("*").append(this.height)
                    .append(";").append("bps:").append(this.bps)
                    .append(";").append("fps:").append(this.fps)
                    .append(";").append("ifi:").append(this.ifi)
                    .append(";").append("encodeSpeed:").append(this.encodeSpeed)
                    .append(";");
            return sb.toString();
        }

    }

    //额外 metadata 的 key 定义
    public static final String EXTRA_METADATA_STICKERID = "SI";
    public static final String EXTRA_METADATA_MUSICID = "MI";
    public static final String EXTRA_METADATA_TEMPLATEID = "TI";
    public static final String EXTRA_METADATA_EFFECTID = "EI";
    public static final String EXTRA_METADATA_EDITTYPE = "ET";
    public static final String EXTRA_METADATA_APPVER = "AV";
    public static final String EXTRA_METADATA_PRODUCT = "PD";
    public static final String EXTRA_METADATA_OS = "OS";
    public static final String EXTRA_METADATA_ORIGINWIDTH = "OW";
    public static final String EXTRA_METADATA_ORIGINHEIGHT = "OH";
    public static final String EXTRA_METADATA_VIDEOID = "VI";
    /**
     * This is the only key the builder fills itself, in its constructor; every other key is
     * written only by callers through setExtraMetaData.
     */
    public static final String EXTRA_METADATA_MARVELVER = "MV";
}
