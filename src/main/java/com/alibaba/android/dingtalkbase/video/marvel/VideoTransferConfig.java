/*
 * Holds the export parameters built through the nested Builder: input and output paths, frame
 * size, codec format, audio bitrate and sample rate, video bitrate and frame rate. The Builder
 * starts from fixed defaults and build() copies every field into final fields, so later Builder
 * changes do not affect a config that was already built.
 */
package com.alibaba.android.dingtalkbase.video.marvel;

import com.alibaba.marvel.java.VideoEncodeFormat;

public class VideoTransferConfig {
    private final int width;
    private final int height;
    private final String inputUrl;
    private final String outputUrl;

    private final VideoEncodeFormat format;
    private final int audioBitrate;
    private final int audioSampleRate;
    private final int videoBitrate;
    private final int frameRate;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getInputUrl() {
        return inputUrl;
    }

    public String getOutputUrl() {
        return outputUrl;
    }

    public VideoEncodeFormat getFormat() {
        return format;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    /**
     * Private, so instances come only from Builder.build().
     */
    private VideoTransferConfig(final Builder builder){
        height = builder.height;
        width = builder.width;
        inputUrl = builder.inputUrl;
        outputUrl = builder.outputUrl;
        format = builder.format;
        audioBitrate = builder.audioBitrate;
        audioSampleRate = builder.audioSampleRate;
        videoBitrate = builder.videoBitrate;
        frameRate = builder.frameRate;
    }
    /**
     * Setters return the builder for chaining and do no validation; MarvelVideoEncoder sets only
     * the paths and, when the source size is known, an even width and height.
     */
    public static class Builder {
        private String inputUrl;
        private String outputUrl;
        /**
         * Portrait 720x1280 is used when the caller does not know the source size.
         */
        private int width = 720;
        private int height = 1280;
        /**
         * MarvelVideoEncoder never overrides the format and rate defaults that follow.
         */
        private VideoEncodeFormat format = VideoEncodeFormat.H264;
        private int audioBitrate = 32000;
        private int audioSampleRate = 44100;
        private int videoBitrate = 3200;
        private int frameRate = 30;

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setInputUrl(String inputUrl) {
            this.inputUrl = inputUrl;
            return this;
        }

        public Builder setOutputUrl(String outputUrl) {
            this.outputUrl = outputUrl;
            return this;
        }

        public Builder setFormat(VideoEncodeFormat format) {
            this.format = format;
            return this;
        }

        public Builder setAudioBitrate(int audioBitrate) {
            this.audioBitrate = audioBitrate;
            return this;
        }

        public Builder setAudioSampleRate(int audioSampleRate) {
            this.audioSampleRate = audioSampleRate;
            return this;
        }

        public Builder setVideoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        /**
         * Each call creates a new config from the current values, so one builder can produce
         * several configs.
         */
        public VideoTransferConfig build(){
            return new VideoTransferConfig(this);
        }
    }
}
