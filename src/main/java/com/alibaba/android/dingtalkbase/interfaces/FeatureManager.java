package com.alibaba.android.dingtalkbase.interfaces;

/** Holds the app edition's FeatureInterface; before one is set, the all-off default answers. */
public class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();
    private final FeatureInterface defaultFeature = new FeatureInterface();
    private volatile FeatureInterface feature;

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public void registerFeature(FeatureInterface featureInterface) {
        feature = featureInterface;
    }

    public void setFeatureInterface(FeatureInterface featureInterface) {
        registerFeature(featureInterface);
    }

    public FeatureInterface getFeature() {
        FeatureInterface current = feature;
        return current != null ? current : defaultFeature;
    }

    public FeatureInterface getDefaultFeature() {
        return getFeature();
    }
}
