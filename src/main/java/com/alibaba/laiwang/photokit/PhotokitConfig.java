/*
 * Immutable settings for photokit, made only through its Builder. The builder needs a non-null
 * context. It carries a PoolFactory into the config, and that factory stays null unless
 * setPoolFactory is called before build.
 */
package com.alibaba.laiwang.photokit;

import android.content.Context;

import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.laiwang.photokit.bitmaps.GingerbreadBitmapFactory;

public class PhotokitConfig {

    private final PoolFactory poolFactory;

    private PhotokitConfig(Builder builder) {
        this.poolFactory = builder.poolFactory;

        new GingerbreadBitmapFactory();
    }

    public PoolFactory getPoolFactory() {
        return poolFactory;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        /**
         * Optional; build() copies whatever value is set at that moment.
         */
        private PoolFactory poolFactory;

        private Builder(Context context) {
            // Fails at once on a null context, before any other setup.
            this.context = Preconditions.checkNotNull(context);
        }

        public void setPoolFactory(PoolFactory poolFactory) {
            this.poolFactory = poolFactory;
        }

        public PhotokitConfig build() {

            return new PhotokitConfig(this);
        }
    }
}
