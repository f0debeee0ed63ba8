package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * On MIUI an app may be installed only in the work space (another user): it is known to the
 * package manager but not installed for this user, and must be reinstalled here.
 */
public class MiuiWorkSpaceUtil {

    public static boolean needReinstall(Context context, String pkgName) {
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || pkgName == null) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(pkgName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            return (info.flags & ApplicationInfo.FLAG_INSTALLED) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
