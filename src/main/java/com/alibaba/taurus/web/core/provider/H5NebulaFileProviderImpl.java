/*
 * Converts a File into a Uri that the web container can share; any exception is logged and turns
 * into a null result.
 */
package com.alibaba.taurus.web.core.provider;

import android.net.Uri;
import android.os.Build;

import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.provider.H5NebulaFileProvider;

import java.io.File;

public class H5NebulaFileProviderImpl implements H5NebulaFileProvider {

    private static final String TAG = "H5FileProviderImpl";
    @Override
    public Uri getUriForFile(File file) {
        try {
            return toProviderUri(file);
        } catch (Exception e) {
            MpaasLogger.logError("H5NebulaFileProviderImpl", e.getMessage());
            return null;
        }
    }

    private static Uri toProviderUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and later the Uri comes from NebulaH5FileProvider under the authority
            // package name plus ".nebula.provider"; earlier versions get a plain file Uri.
            return NebulaH5FileProvider.getUriForFile(LauncherApplicationAgent.getInstance().getApplicationContext(), AppUtil.getPackageName(LauncherApplicationAgent.getInstance().getApplicationContext()) + ".nebula.provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
