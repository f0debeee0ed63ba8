// Stand-in for the maker's mPaaS UpdateUtils: opens the system installer for a downloaded package
package com.alipay.mobile.android.security.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

public class UpdateUtils {
    public static void installApk(String filePath) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
