// Stand-in for the maker's Ariver FileCache: the temp folder of a mini app and user, and a file name there for a URL
package com.alibaba.ariver.commonability.file;

import android.content.Context;

import java.io.File;

public class FileCache {
    private final String appId;
    private final String userId;

    public FileCache(Context context, String appId, String userId) {
        this.appId = appId;
        this.userId = userId;
    }

    public String getTempPath(Context context, String url, String extension) {
        File dir = new File(context.getCacheDir(), "miniapp/" + userId + "/" + appId + "/temp");
        String name = Integer.toHexString(String.valueOf(url).hashCode()) + (extension == null || extension.isEmpty() ? "" : "." + extension);
        return new File(dir, name).getAbsolutePath();
    }
}
