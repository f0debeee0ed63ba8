package com.alibaba.taurus.web.core.cache;

import com.alibaba.dinggov.DinggovAppContext;

import java.io.File;

/**
 * Disk folder of the H5 resource cache that H5CacheInterceptor switches on. init makes the
 * folder once; later calls keep it.
 */
public class H5ResourceCache {
    private static final String CACHE_DIR = "h5_resource_cache";

    private static File cacheDir;

    public static synchronized void init() {
        if (cacheDir != null || DinggovAppContext.getApplication() == null) {
            return;
        }
        File dir = new File(DinggovAppContext.getApplication().getCacheDir(), CACHE_DIR);
        if (dir.isDirectory() || dir.mkdirs()) {
            cacheDir = dir;
        }
    }
}
