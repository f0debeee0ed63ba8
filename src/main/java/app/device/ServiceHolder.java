/*
 * Lazily creates one shared AppInfoDao using double-checked locking on a volatile field; the DAO
 * is built with the context from the first call.
 */
package app.device;

import android.content.Context;

public class ServiceHolder {
    private static volatile AppInfoDao appInfoService = null;
    private static Object lock = new Object();

    public static AppInfoDao getService(Context context) {

        if (appInfoService == null) {
            synchronized (lock) {
                if (appInfoService == null) {
                    appInfoService = new AppInfoDao(context);
                    return appInfoService;
                }
            }
        }
        return appInfoService;
    }

}
