/*
 * Deletes WebView GPU cache directories on a background thread, and only from the main process. A
 * boolean preference under ABI_64_KEY records that the cleanup ran. It is written after both
 * deletion attempts finish, whether or not they succeeded, so later calls skip the work. Deletion
 * walks each directory depth-first so children go before their parent.
 */
package com.alibaba.taurus.safemode;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.DeviceInfo;

import java.io.File;

public final class Arm64WebViewCompat {

    public static final String ABI_64_KEY = "DEVICE_ABI_64";

    public static void clearWebViewCacheOnce(final Context context){
        // only run in the main process
        if (DinggovAppContext.getProcessName().contains(":")){
            return;
        }
        Log.e("Arm64WebViewCompat", "current abis " + DeviceInfo.getInstance().cpu.abis);
        // A missing preference reads as false, so the first call after install runs the cleanup.
        if (!PreferenceUtils.getBoolean(context, ABI_64_KEY,false)){
            AndTools.newThread("deleteWebViewGPUCache").start(new Runnable() {
                @Override
                public void run() {
                    // Each of the two cache locations under the data dir is tried on its own; a
                    // failure deleting the first does not stop the second.
                    File cacheDir = new File(context.getApplicationInfo().dataDir, "app_u4_webview/GPUCache");
                    if (cacheDir.exists()) {
                        try {
                            deleteRecursively(cacheDir);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            if (throwable.getMessage() != null) {
                                Log.e("Arm64WebViewCompat", throwable.getMessage());
                            }
                        }
                    }

                    File cacheDir2 = new File(context.getApplicationInfo().dataDir,"app_webview/GPUCache");
                    if (cacheDir2.exists()){
                        try {
                            deleteRecursively(cacheDir2);
                        }catch (Throwable throwable){
                            throwable.printStackTrace();
                            if(throwable.getMessage() != null){
                                Log.e("Arm64WebViewCompat", throwable.getMessage());
                            }
                        }

                    }

                    // Reached even when a deletion threw, since both are caught above, so the
                    // cleanup is not retried on later calls.
                    PreferenceUtils.putBoolean(context, ABI_64_KEY, true);
                }
            });
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory; each result
     * is only logged.
     */
    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] fileArray = file.listFiles();
            for (File item : fileArray) {
                deleteRecursively(item);
            }
        }
        boolean isSuccessDelete = file.delete();
        Log.e("Arm64WebViewCompat", "isSuccessDelete: " + isSuccessDelete + " fileName: " + file);
    }
}
