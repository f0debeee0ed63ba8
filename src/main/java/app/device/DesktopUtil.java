package app.device;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenraria.emmsdk.business.EmmCore;

import java.util.List;

/** Decides what the secure desktop has to show. */
public class DesktopUtil {

    /** True when at least one listed app is installed here and can be launched. */
    public static boolean hasVisibleApp(Context context, List<EmmCore.AppEntry> apps) {
        if (apps == null || context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        for (EmmCore.AppEntry app : apps) {
            if (app != null && app.packageName != null && pm.getLaunchIntentForPackage(app.packageName) != null) {
                return true;
            }
        }
        return false;
    }
}
