package com.alibaba.laiwang.photokit;

/**
 * The app's switches for the photo kit, which {@link PhotoFeatureManager} hands on. Each answers
 * off unless the app turns it on.
 */
public interface PhotoFeature {

    default boolean isBrowseGrayEnabled() {
        return false;
    }

    default boolean isCacheGrayEnabled() {
        return false;
    }

    default boolean isCheckImageFormatEnabled() {
        return false;
    }

    default boolean isColorSpaceGrayEnabled() {
        return false;
    }

    default boolean isCompressGrayEnabled() {
        return false;
    }

    default boolean isDarkModeAdapted() {
        return false;
    }

    default boolean isDecodeGrayEnabled() {
        return false;
    }

    default boolean isDownsampleOptEnabled() {
        return false;
    }

    default boolean isDownsampleOptionsEnabled() {
        return false;
    }

    default boolean isFullFlowStatisticsEnabled() {
        return false;
    }

    default boolean isOriginSizeLimitIgnored() {
        return false;
    }

    default boolean isPreviewGrayEnabled() {
        return false;
    }

    default boolean isRegionDecoderArgb8888() {
        return false;
    }

    default boolean isSaveToAppDirEnabled() {
        return false;
    }

    default boolean isThumbnailGrayEnabled() {
        return false;
    }

    default boolean isTransparentBackgroundEnabled() {
        return false;
    }

    default boolean isUnifyStatisticsEnabled() {
        return false;
    }

    default boolean isUploadGrayEnabled() {
        return false;
    }

    /** The JSON of the device brands and models that a gray switch covers, null when none. */
    default String getGrayModelsConfig(String key) {
        return null;
    }
}
