/*
 * Builds content Uris for cache files through the app's FileProvider, using the authority that
 * FileUtil gives for the context.
 */
package com.alibaba.laiwang.photokit;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.alibaba.laiwang.photokit.utils.FileUtil;
import com.alibaba.laiwang.photokit.utils.PKLog;

import java.io.File;

public class PhotoKitFileProvider extends FileProvider {
    /**
     * 获取某个缓存文件的Uri
     */
    public static Uri getCacheUri(Context context, File file) {
        // Any Throwable from getUriForFile, such as a file outside the provider's configured
        // paths, is logged and null is returned, so callers must check for null.
        try {
            return PhotoKitFileProvider.getUriForFile(context, FileUtil.getFileProviderAuthority(context), file);
        }
        catch (Throwable e) {

            PKLog.error("photokit", "getUriForCacheFile error=" + e.getMessage());
        }
        return null;
    }
}
