package com.alibaba.laiwang.photokit.rules;

/**
 * The hosts that serve the app's images, media and files, and the app name that the image
 * server knows it by. Built once at start with {@link Builder} and handed to the photo kit.
 */
public class TFSImageStrategyConfig {

    private final String imageHost;
    private final String mediaHost;
    private final String fileHost;
    private final String appName;

    private TFSImageStrategyConfig(Builder builder) {
        imageHost = builder.imageHost;
        mediaHost = builder.mediaHost;
        fileHost = builder.fileHost;
        appName = builder.appName;
    }

    public static class Builder {

        private String imageHost;
        private String mediaHost;
        private String fileHost;
        private String appName;

        public Builder imageHost(String host) {
            imageHost = host;
            return this;
        }

        public Builder mediaHost(String host) {
            mediaHost = host;
            return this;
        }

        public Builder fileHost(String host) {
            fileHost = host;
            return this;
        }

        public Builder appName(String name) {
            appName = name;
            return this;
        }

        public TFSImageStrategyConfig build() {
            return new TFSImageStrategyConfig(this);
        }
    }
}
