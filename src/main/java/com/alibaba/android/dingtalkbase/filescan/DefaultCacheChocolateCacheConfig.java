/*
 * Path config rooted at the com.alibaba.android.rimet folder inside the external cache directory.
 * It matches the entry named chocolate.cache directly below that folder and reports a match as
 * CANCELLED.
 */
package com.alibaba.android.dingtalkbase.filescan;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.filescan.match.INameMatcher;

import java.io.File;

public class DefaultCacheChocolateCacheConfig implements IPathConfig {

    private final String path;

    public DefaultCacheChocolateCacheConfig(Context context) {
        path = FileScanConstants.resolvePlaceholder(context, FileScanConstants.ROOT_PLACE_HOLDER.EXTERNAL_CACHE) + File.separator + "com.alibaba.android.rimet";
    }

    @Override
    public String getFullPath() {
        return path;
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

        // Example with root /x: for "/x/chocolate.cache" the separator at index 2 is skipped and
        // "chocolate.cache" is compared, giving true. For "/xy/chocolate.cache" the prefix test
        // passes, but the remainder "y/chocolate.cache" gives false.
        int nameStartIdx = fullPath.length();
        if (targetPath.charAt(nameStartIdx) == File.separatorChar) {
            ++nameStartIdx;
        }

        if (nameStartIdx < targetPath.length()) {
            return TextUtils.equals("chocolate.cache", targetPath.substring(nameStartIdx));
        }

        return true;
    }

    @Override
    public int getId() {
        return getJson().hashCode();
    }

    @Override
    public String getJson() {
        return "DefaultCacheChocolateCacheConfig";
    }

    @Override
    public INameMatcher getMatcher() {
        return null;
    }

    @Override
    public int getReturnType() {
        return FileScanConstants.SCAN_RESULT.CANCELLED;
    }
}
