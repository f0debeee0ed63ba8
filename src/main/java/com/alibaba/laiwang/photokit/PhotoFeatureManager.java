package com.alibaba.laiwang.photokit;

/** Holds the switches that the app gives the photo kit; all off until it sets them. */
public final class PhotoFeatureManager {

    private static final PhotoFeature DEFAULT = new PhotoFeature() {
    };
    private static final PhotoFeatureManager INSTANCE = new PhotoFeatureManager();

    private volatile PhotoFeature feature = DEFAULT;

    private PhotoFeatureManager() {
    }

    public static PhotoFeatureManager getInstance() {
        return INSTANCE;
    }

    public void setPhotoFeature(PhotoFeature feature) {
        this.feature = feature != null ? feature : DEFAULT;
    }

    public PhotoFeature getConfig() {
        return feature;
    }
}
