package com.alibaba.laiwang.photokit;

import android.content.Context;

import com.alibaba.doraemon.image.ImageDecoder;
import com.alibaba.laiwang.photokit.rules.TFSImageStrategyConfig;

/**
 * The photo kit's entry. At start the app hands it its context, the hosts of its image url
 * strategy, and the decoder that turns the app's own images into bitmaps.
 */
public class PhotoMagician {

    private static volatile Context sContext;
    private static volatile TFSImageStrategyConfig sStrategyConfig;
    private static volatile ImageDecoder sImageDecoder;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static void setStrategyConfig(TFSImageStrategyConfig config) {
        sStrategyConfig = config;
    }

    public static void setImageDecoder(ImageDecoder decoder) {
        sImageDecoder = decoder;
    }
}
