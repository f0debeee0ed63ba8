/*
 * Polls the foreground app on a dedicated looper thread to keep a reply screen in front and to
 * push for a sufficient lock-screen password. The singleton keeps the first context passed to
 * setContext. start replaces any running TopActivityThread with a new one, and stop quits the
 * thread and waits for it to end. On each pass, checkTask either relaunches ReplyActivity while
 * key_replying is set, or checks isActivePasswordSufficient and opens the set-password screen when
 * the password is insufficient. It then reposts itself with a delay chosen by the case.
 */
package app.device;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.zenraria.emm.support.util.ForegroundProcessUtils;
import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.component.ui.ReplyActivity;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 监听锁屏密码是否满足安全要求，不满足时引导用户设置新密码
 */
public class TopActivityMonitor {
    private static final String TAG = "TopActivityMonitor";

    private TopActivityThread monitorThread = null;
    private static TopActivityMonitor instance;
    private Context context = null;

    private TopActivityMonitor() {

    }

    public static synchronized TopActivityMonitor getInstance() {
        if (instance == null) {
            instance = new TopActivityMonitor();
        }
        return instance;
    }

    /**
     * Only the first non-null context is kept and later ones are ignored; start does nothing until
     * a context is set.
     */
    public synchronized void setContext(Context ctx) {
        if (context == null) {
            context = ctx;
        }
    }

    public synchronized void start() {
        NsLog.d(TAG,"run");
        if (context == null) {
            return;
        }
        // stop joins the old thread while this monitor's lock is held, so the previous checker has
        // fully ended before the new one starts.
        if (monitorThread != null) {
            NsLog.d(TAG,"mTopActivityThread is running,stop it");
            stop();
        }
        monitorThread = new TopActivityThread();
        monitorThread.start();
    }

    public synchronized void stop() {
        NsLog.d(TAG,"stop");
        if (monitorThread != null) {
            monitorThread.quit();
            monitorThread = null;
        }
    }

    class TopActivityThread extends Thread {
        private DevicePolicyManager devicePolicyManager = null;
        /**
         * Set to true in init and updated only when the policy manager exists, so a missing
         * service counts as a sufficient password.
         */
        private boolean secure;
        private ActivityManager activityManager = null;

        private Handler handler;
        private Looper looper;
        /**
         * Read and written under the thread's own lock, together with looper and handler, so quit
         * and run agree on whether the loop may start.
         */
        private boolean quitting;

        private void init() {
            secure = true;
            if (devicePolicyManager == null) {
                devicePolicyManager = (DevicePolicyManager) context
                        .getSystemService(Context.DEVICE_POLICY_SERVICE);
            }
            if (activityManager == null) {
                activityManager = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
            }
        }

        /**
         * Stops the looper if run() has created it, otherwise keeps run() from starting it, then
         * waits for the thread to end.
         */
        public void quit() {
            synchronized (this) {
                quitting = true;
                if (looper != null) {
                    // Pending checks are removed before the looper quits, so no scheduled task
                    // outlives it.
                    handler.removeCallbacks(checkTask);
                    looper.quit();
                }
            }
            try {
                join();
            } catch (InterruptedException e) {
                NsLog.e(TAG,"exception:" + e);
            }

        }

        private Runnable checkTask = new Runnable() {
            @Override
            public void run() {
                try {
                    NsLog.d(TAG,"start TopActivityThread");

                    String topPkgName = null;

                    // 获取栈顶package名称
                    String[] info = ForegroundProcessUtils.getForegroundProcess(context);
                    if (info != null && info.length > 0) {
                        topPkgName = info[0];
                        NsLog.d(TAG,"TOP INFO:"+info[0]+"*****"+info[1]);
                    } else {
                        NsLog.d(TAG,"TOP INFO IS NULL");
                    }

                    // While replying, any other app in front gets ReplyActivity relaunched and a
                    // recheck every 100 ms; with this app or no app on top, the recheck comes
                    // every 1000 ms.
                    boolean isReplying = SharedPreferenceUtil.getInstance().getBoolean("key_replying", Boolean.FALSE);
                    NsLog.d(TAG,"isReplying="+isReplying);
                    if (isReplying) {
                        if (!TextUtils.isEmpty(topPkgName) && !topPkgName.equalsIgnoreCase(context.getPackageName())) {
                            Intent reIntent = new Intent(context, ReplyActivity.class);
                            reIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(reIntent);
                            handler.postDelayed(this, 100);
                        } else {
                            handler.postDelayed(this, 1000);
                        }
                    } else {
                        if (devicePolicyManager != null) {
                            secure = devicePolicyManager.isActivePasswordSufficient();
                        }
                        NsLog.d(TAG,"isSecure=" + secure);

                        if (secure) {
                            // When the password is sufficient, compliance enforcement is called
                            // with false and the task is not reposted, so polling stops until
                            // start is called again.
                            InternationalManager.getInstance().executeComplianceEnforcement(!secure);
                        } else {
                            NsLog.d(TAG,"topPkgName:=======" + topPkgName);
                            // PRO 7-S 机型处于设置界面时不再处理
                            if ("PRO 7-S".equals(Build.getMODEL()) && topPkgName != null && topPkgName.contains("com.android.settings")) {
                                return;
                            }

                            // International-industry builds open the password screen whatever app
                            // is on top, and recheck after 10 s.
                            if (EmmInternal.isInternationalIndustry()) {
                                Intent setPswdIntent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                                setPswdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(setPswdIntent);
                                handler.postDelayed(this, 10 * 1000);
                            } else if ((topPkgName != null) && !topPkgName.contains("com.android.settings")) {
                                Intent setPswdIntent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                                setPswdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(setPswdIntent);

                                // 安全桌面在前台时，60秒后再检查一次
                                if (topPkgName.contains("com.zenraria.safelauncher")) {
                                    handler.postDelayed(this, 60000);
                                } else {
                                    handler.postDelayed(this, 100);
                                }
                            } else {
                                handler.postDelayed(this, 1000);
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception also stops polling, because the task is not reposted after it.
                    NsLog.e(TAG,"exception:" + e);
                }
            }
        };

        @Override
        public void run() {
            // init runs on this thread before the looper is prepared, so the system services are
            // fetched once per thread.
            init();
            Looper.prepare();
            synchronized (this) {
                if (quitting) {
                    return;
                }
                // looper and handler are set under the lock, so quit either finds them and quits
                // the loop, or finds none and relies on the quitting flag.
                looper = Looper.myLooper();
                handler = new Handler();
                // The first check runs 500 ms after the loop starts.
                handler.postDelayed(checkTask, 500);
            }
            Looper.loop();
        }
    }
}
