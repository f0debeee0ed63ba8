/*
 * Applies the device's screenshot policy to whichever activity is on top, by setting or clearing
 * the secure window flag on the UI thread; the caller's label appears only in the log.
 */
package com.jaltatix.bundle.utils;

import android.app.Activity;
import android.view.WindowManager;

import com.alibaba.android.dingtalk.extension.service.ThreadService;
import com.jaltatix.bundle.MainBundle;
import com.jaltatix.emm.base.util.EmmActivityManagerUtil;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;

public class ScreenShotUtil {
    private static String TAG = "ScreenShotUtil";

    public static void checkForbidScreen(String from) {

        // The work is posted to the UI executor so the top activity's window is changed from the
        // UI thread.
        MainBundle.getBundleContext().getService(ThreadService.class).runInUIExecutor(new Runnable() {
            @Override
            public void run() {
                final Activity activity = EmmActivityManagerUtil.getInstance().getTopActivity();
                // With no top activity the call does nothing.
                if(activity != null) {
                    EmmLogUtils.e(TAG,from + " checkForbidScreen activity is not null : " +activity.getClass().getSimpleName());
                    try {
                        // FLAG_SECURE keeps the window's content out of screenshots, so it is
                        // cleared when the policy allows them and added otherwise.
                        if(EmmSDK.getDeviceManager().isScreenShotEnable()){
                            EmmLogUtils.e(TAG,"prohibit Screenshots false");
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        }else{
                            EmmLogUtils.e(TAG,"prohibit Screenshots true");
                            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        }
                    } catch (Exception e) {
                        EmmLogUtils.e(TAG,"Exception "+e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
