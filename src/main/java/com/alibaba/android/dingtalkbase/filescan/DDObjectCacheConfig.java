/*
 * Path config for the app's internal cache directory that matches every target path under lookup
 * and reports it as SKIPPED. DtFileManager.loadConfigs registers it whenever the context is
 * non-null.
 */
package com.alibaba.android.dingtalkbase.filescan;

import android.content.Context;

import com.alibaba.android.dingtalkbase.filescan.match.INameMatcher;

public class DDObjectCacheConfig implements IPathConfig {
    private final String path;

    public DDObjectCacheConfig(Context context) {
        path = FileScanConstants.resolvePlaceholder(context, FileScanConstants.ROOT_PLACE_HOLDER.INTERNAL_CACHE);
    }

    @Override
    public String getFullPath() {
        return path;
    }

    @Override
    public boolean matches(String targetPath) {
        return true;
    }

    @Override
    public int getId() {
        // The id is the hash of a constant string, so every instance shares one id and a second
        // registration under the same path replaces the first.
        return getJson().hashCode();
    }

    @Override
    public String getJson() {
        return "DDObjectCacheConfig";
    }

    @Override
    public INameMatcher getMatcher() {
        return null;
    }

    @Override
    public int getReturnType() {
        return FileScanConstants.SCAN_RESULT.SKIPPED;
    }
}
