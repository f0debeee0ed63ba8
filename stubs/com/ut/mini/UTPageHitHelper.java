// Stand-in for the maker's UT page tracker: the name of the activity last resumed
package com.ut.mini;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class UTPageHitHelper {
    private static volatile UTPageHitHelper instance;
    private volatile String currentPage;

    public static UTPageHitHelper getInstance() {
        if (instance == null) {
            synchronized (UTPageHitHelper.class) {
                if (instance == null) {
                    instance = new UTPageHitHelper();
                    instance.watch();
                }
            }
        }
        return instance;
    }

    private void watch() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app == null) {
                return;
            }
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    currentPage = activity.getClass().getSimpleName();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        } catch (ReflectiveOperationException | RuntimeException e) {
            // no application yet
        }
    }

    public String getCurrentPageName() {
        return currentPage;
    }
}
