/*
 * Shuts down the hosting process in response to two broadcast actions. A reboot action whose uid
 * matches this app's uid kills any receiving process except one named "reboot". An exit action
 * kills only the "tools" or "MAIN" process, only while the app is in the background, and only if
 * the optional RebootInterceptor does not veto it. MainRebootDefaultInterrupter is a ready-made
 * interceptor that keeps MAIN alive under package, push or audio conditions, and it holds
 * audio-focus listener state that release() tears down.
 */
package com.alibaba.android.dingtalkbase.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Process;

import com.alibaba.android.dingtalkbase.utils.ProcessRebootUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.audio.AudioMagicianEx;
import com.alibaba.doraemon.utils.AppUtil;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.ReflectUtils;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.multiprocess.MultiLWP;

public class DDProcessRebootReceiver extends BroadcastReceiver implements DDProcess {
    private static final String TAG = "DDProcessReboot";

    /**
     * Name under which this receiver's process was registered; onReceive matches it exactly
     * against "reboot" and "tools" and case-insensitively against "MAIN".
     */
    private String processName;
    /**
     * May be null, in which case an eligible exit is never vetoed.
     */
    private RebootInterceptor interceptor;

    public DDProcessRebootReceiver(String processName, RebootInterceptor interceptor) {
        this.processName = processName;
        this.interceptor = interceptor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        // A process named "reboot" ignores this action, so it stays alive while the others exit.
        if ("com.alibaba.android.rimet.reboot.PROCESS_REBOOT".equals(action) && !"reboot".equals(processName)) {
            // A missing extra reads as 0, which the uid > 0 test rejects, so only a broadcast
            // naming this app's own uid kills the process.
            int uid = intent.getIntExtra("app-uid", 0);
            if (uid > 0 && uid == CommonUtils.getApplicationUid(context)) {
                ProcessRebootUtils.log(StringUtils.concat(new String[]{"Process ", processName, " exit"}));
                Process.killProcess(Process.myPid());
            }
        } else if ("com.alibaba.android.rimet.reboot.PROCESS_EXIT".equals(action)) {
            // Both conditions must hold; while the app is in the foreground, or for any other
            // process name, this action does nothing.
            if (("tools".equals(processName) || "MAIN".equalsIgnoreCase(processName)) && AppUtil.isAppBackgroundCompat()) {
                // A true result from intercept means keep the process, e.g. MAIN while audio is
                // playing logs the interception and survives.
                if (interceptor == null || !interceptor.intercept(processName)) {
                    ProcessRebootUtils.log(StringUtils.concat(new String[]{processName, " is background and exit"}));
                    Process.killProcess(Process.myPid());
                } else {
                    ProcessRebootUtils.log(StringUtils.concat(new String[]{processName, " reboot is intercepted"}));
                }
            }
        }
    }

    /**
     * Vetoes the exit of the MAIN process; its context supplies the package name, the push-process
     * check and the audio service.
     */
    public static class MainRebootDefaultInterrupter implements RebootInterceptor {
        private Context context;
        private AudioManager.OnAudioFocusChangeListener focusListener;
        private AudioManager audioManager;
        private boolean audioFocusGained = false;

        public MainRebootDefaultInterrupter(Context context) {
            this.context = context;
        }

        @Override
        public boolean intercept(String processName) {
            // Only MAIN is ever vetoed, and for it one of three conditions is enough: the package
            // name differs from the expected one, push is not ready, or audio is playing or
            // recording.
            return "MAIN".equalsIgnoreCase(processName) && (isOtherApp() || !isPushReady() || isAudioActive());
        }

        /**
         * Called by the owner when done with this interceptor to drop the audio-focus
         * registration.
         */
        public void release() {
            unregisterFocusListener();
        }

        private boolean isPushReady() {
            // Ready means the push process is alive and LWP reports idle; otherwise intercept
            // keeps MAIN running.
            return MultiLWP.isPushProcessAlive(context) && LWP.isIdle();
        }

        private boolean isAudioActive() {
            boolean isAudioActive = false;
            AudioMagician audioMagician = (AudioMagician) Doraemon.getArtifact("AUDIO");
            if (audioMagician != null) {
                isAudioActive = audioMagician.isPlaying() || audioMagician.isRecording();
            }
            // The second artifact is checked only when the first is absent or idle; a missing
            // artifact counts as inactive.
            if (!isAudioActive) {
                AudioMagicianEx audioMagicianEx = (AudioMagicianEx) Doraemon.getArtifact("AUDIOEX");
                if (audioMagicianEx != null) {
                    isAudioActive = audioMagicianEx.isPlaying() || audioMagicianEx.isRecording();
                }
            }

            return isAudioActive;
        }

        private boolean isOtherApp() {
            return !"com.alibaba.android.rimet".equals(context.getPackageName());
        }

        /**
         * Last state reported to the listener; false until a positive focus change arrives.
         */
        private boolean isAudioFocusGained() {
            return audioFocusGained;
        }

        private void registerFocusListener() {
            if (focusListener == null) {
                focusListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int status) {
                        // Positive values are focus gains and negative ones losses; zero leaves
                        // the flag unchanged.
                        if (status > 0) {
                            audioFocusGained = true;
                        } else if (status < 0) {
                            audioFocusGained = false;
                        }
                    }
                };
            }

            // Listener and manager are created lazily and reused, so repeated registration passes
            // the same listener object.
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }

            // The platform methods are reached by reflection, chosen by SDK level; any failure is
            // logged and swallowed, so registration never throws.
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    ReflectUtils.invokeMethod(audioManager, "registerAudioFocusListener", new Object[]{focusListener});
                } else {
                    AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
                    builder.setOnAudioFocusChangeListener(focusListener);
                    ReflectUtils.invokeMethod(audioManager, "registerAudioFocusRequest", new Object[]{builder.build()});
                }
            } catch (Throwable throwable) {
                ProcessRebootUtils.logError("reflect focus listener register method exp: ", throwable);
            }
        }

        private void unregisterFocusListener() {
            // Does nothing until registration has created both the listener and the audio manager;
            // reflection failures are only logged.
            if (focusListener != null && audioManager != null) {
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        ReflectUtils.invokeMethod(audioManager, "unregisterAudioFocusListener", new Object[]{focusListener});
                    } else {
                        ReflectUtils.invokeMethod(audioManager, "unregisterAudioFocusRequest", new Object[]{focusListener});
                    }
                } catch (Throwable throwable) {
                    ProcessRebootUtils.logError("reflect focus listener unregister method exp: ", throwable);
                }
            }
        }
    }
}
