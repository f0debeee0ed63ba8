/*
 * Holds the single process-wide PhotokitFactory, which keeps a PhotokitConfig. initialize or
 * initializeWithContext must run before getInstance, which otherwise fails with "PhotokitFactory
 * was not initialized!". initializeWithContext builds the config with the shared PoolFactory and
 * then hands it to initialize.
 */
package com.alibaba.laiwang.photokit;

import android.content.Context;

import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.laiwang.photokit.decoder.ImageDecoderFactory;

public class PhotokitFactory {

    private static PhotokitFactory instance = null;

    private final PhotokitConfig config;
    private ImageDecoderFactory imageDecoderFactory;

    public static PhotokitFactory getInstance() {
        // Fails here when neither initialize method has run yet.
        Preconditions.checkNotNull(instance, "PhotokitFactory was not initialized!");
        return instance;
    }

    public static void initializeWithContext(Context context) {

        PhotokitConfig.Builder builder = PhotokitConfig.newBuilder(context);
        builder.setPoolFactory(PoolFactory.getInstance());
        initialize(builder.build());
    }

    public static void initialize(PhotokitConfig config) {

        // Each call replaces the previous instance, so the last config passed in wins.
        instance = new PhotokitFactory(config);
    }

    public PhotokitFactory(PhotokitConfig config) {

        this.config = Preconditions.checkNotNull(config);
    }
}
