/*
 * Path config for the external cache directory itself that recognises certain cache entries
 * directly below it and reports matches as CANCELLED. DtFileManager registers it only when
 * BaseGrayUtil.isAutoCleanEnabled() is true.
 */
package com.alibaba.android.dingtalkbase.filescan;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.filescan.match.INameMatcher;

import java.io.File;

public class DefaultCacheDiskLruCacheConfig implements IPathConfig {
    private final String path;

    public DefaultCacheDiskLruCacheConfig(Context context) {
        path = FileScanConstants.resolvePlaceholder(context, FileScanConstants.ROOT_PLACE_HOLDER.EXTERNAL_CACHE);
    }

    @Override
    public String getFullPath() {
        return path;
    }

    @Override
    public int getReturnType() {
        return FileScanConstants.SCAN_RESULT.CANCELLED;
    }

    @Override
    public int getId() {
        return getJson().hashCode();
    }

    @Override
    public String getJson() {
        return "DefaultCacheDiskLruCacheConfig";
    }

    @Override
    public boolean matches(String targetPath) {
        if (TextUtils.isEmpty(targetPath)) {
            return false;
        }

        String fullPath = getFullPath();
        if (!targetPath.startsWith(fullPath)) {
            return false;
        }

        // The whole remainder after the root and one separator is tested, so it may hold further
        // separators, as the chocolate.cache entry does.
        int nameStartIdx = fullPath.length();
        if (targetPath.charAt(nameStartIdx) == File.separatorChar) {
            ++nameStartIdx;
        }

        if (nameStartIdx < targetPath.length()) {
            return isLegacyCacheFile(targetPath.substring(nameStartIdx));
        }

        return true;
    }

    /**
     * Accepts com.alibaba.android.rimet/chocolate.cache or any 34-character name ending in .0 or
     * .1. For example, a 32-character name plus ".0" qualifies, while the same name plus ".10" (35
     * characters) does not.
     */
    private boolean isLegacyCacheFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        if (TextUtils.equals("com.alibaba.android.rimet/chocolate.cache", name)) {
            return true;
        }

        // 34-character entry names ending in ".0" or ".1"
        if (name.length() == 34) {
            if (name.endsWith(".0")) {
                return true;
            } else if (name.endsWith(".1")) {
                return true;
            }
        }

        return false;
    }

    @Override
    public INameMatcher getMatcher() {
        return null;
    }
}
