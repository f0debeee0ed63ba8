/*
 * Plays a raw-resource ring tone through MediaPlayer and drives the vibrator, each on its own
 * worker thread. It decides from the ringer mode, ring volume and several system settings whether
 * to ring, vibrate or both. startRing and the startVibrate methods read the device state under the
 * instance lock, then start a VibratorThread and, for ringing, a RingerThread that builds and
 * starts the player while holding the same lock. The start methods return early while isActive
 * reports an existing player or vibrator thread. stopRing, or the end of a non-looping tone, tears
 * down the player and threads; close also drops the system service references.
 */
package com.alibaba.wukong.openav.external.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.io.IOException;

/**
 * Class for playing and stopping the phone ring based upon the users's current
 * ringer settings.
 */

public class VoipRinger {

    private static final String logTag = "VoipRinger";

    /**
     * Repeating vibration buzzes for longVibrateMs and then sleeps longVibrateMs + pauseMs, so
     * each cycle is 1000 ms on and 1000 ms off; a one-shot buzz lasts shortVibrateMs.
     */
    private static final int shortVibrateMs = 200;
    private static final int longVibrateMs = 1000;
    private static final int pauseMs = 1000;

    private Context context;
    private AudioManager audioManager;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    /**
     * Non-null while a vibration thread runs; the thread clears it on exit, and isActive reports
     * on it.
     */
    private VibratorThread vibratorThread;
    private RingerThread ringerThread;
    private LifecycleMonitor lifecycleMonitor;

    /**
     * Static, so every instance shares it: startRing sets it to the voice-call or ring stream, and
     * raiseVolume and lowerVolume then adjust whichever stream the last startRing chose.
     */
    private static int streamType = AudioManager.STREAM_RING;

    public static final int streamRing = AudioManager.STREAM_RING;
    /**
     * Bit in startRing's flags that selects repeating vibration; bit value 2 of the same flags
     * requests vibration at all.
     */
    public static final int vibrateFlag = 4;

    /**
     * Compared against getRingerMode, where silent is 0 and vibrate is 1.
     */
    private static final int ringerSilent = 0;
    private static final int ringerVibrate = 1;

    /**
     * looping and useVoiceStream are set by each startRing and reset by stopPlayback; RingerThread
     * reads looping when it configures the player.
     */
    private boolean looping = false;
    private boolean useVoiceStream = false;
    private boolean vibrateRepeat = false;
    private IRingCallback completionCallback = null;

    /**
     * Obtained on the first volume call and reused afterwards, separately from any instance's
     * audioManager.
     */
    private static AudioManager sharedAudioManager;

    /**
     * Public constructor.
     */
    public VoipRinger(final Context context) {
        initialize(context);
    }

    /**
     * Adjust volume by one level.
     */
    public static void raiseVolume(Context context) {
        if (sharedAudioManager == null) {
            sharedAudioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
        }

        // Any failure of the adjustment is logged and swallowed, so callers never see an
        // exception.
        try{
            sharedAudioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        }catch (Throwable throwable){
            Log.e("VoipRinger" , "adjustVolumn failed", throwable);
        }
    }

    /**
     * Adjust volume by one level.
     */
    public static void lowerVolume(Context context) {
        if (sharedAudioManager == null) {
            sharedAudioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
        }

        // Same handling as raiseVolume, with ADJUST_LOWER.
        try{
            sharedAudioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        }catch (Throwable throwable){
            Log.e("VoipRinger" , "adjustVolumn failed", throwable);
        }
    }

    /**
     * Initializes the instance. Internal method bound to the context provided
     * in the constructor.
     * 
     * @param context Context used to access the resources/services
     *            necessary for ringing and vibrating the phone.
     */
    private void initialize(final Context context) {
        this.context = context;
        this.vibrator = (Vibrator) this.context
                .getSystemService(Context.VIBRATOR_SERVICE);
        this.audioManager = (AudioManager) this.context
                .getSystemService(Context.AUDIO_SERVICE);
        this.mediaPlayer = null;
        // May be null, in which case isInBackground reports foreground.
        lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
    }

    /**
     * @return Value indicating whether the app is in the background.
     */
    private boolean isInBackground() {
        LifecycleMonitor monitor = lifecycleMonitor;
        return monitor != null && monitor.isBackground();
    }

    /**
     * Starts vibrating the phone.
     * 
     * @param vibrateRepeat Value indicating whether vibration should be
     *            one-shot or on a repeating pattern.
     */
    public void startVibrate(final boolean vibrateRepeat) {

        // Returns without change while a player or vibrator thread already exists, so a second
        // call cannot start a parallel vibration.
        synchronized (this) {
            if (isActive()) {
                return;
            }

            // Store the vibrate repeat state.
            
            this.vibrateRepeat = vibrateRepeat;

            // Start the vibrator as a thread.
            this.vibratorThread = new VibratorThread();
            AVLogger.logDebugWithTag(logTag, "-Starting vibrator...");
            this.vibratorThread.start();
        }   
    }
    /**
     * Vibrates repeatedly if the device settings call for vibration on a ring. needVibrate starts
     * true and is only re-evaluated when the ringer mode is not silent.
     */
    public void startVibrateWithSettings(boolean isSupportHuaWeiInNormal) {
        if (this.audioManager == null || context == null) {
            return;
        }
        if (isActive()) {
            return;
        }
        synchronized (this) {
            vibrateRepeat = true;
            boolean needVibrate = true;

            int ringStatus = this.audioManager.getRingerMode();
            if (ringStatus != AudioManager.RINGER_MODE_SILENT) {
                int version = Build.VERSION.SDK_INT;
                boolean settingsVibrate = false;
                boolean ringVolumeZero = false;
                if (ringStatus == AudioManager.RINGER_MODE_NORMAL) {
                    int ringerVibrateSetting = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
                    int streamVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_RING);
                    if (streamVolume == 0) {
                        ringVolumeZero = true;
                    }
                    // Zero ring volume forces vibration; otherwise API 17+ reads the
                    // vibrate_when_ringing system setting and older versions read the ringer
                    // vibrate setting.
                    if (ringVolumeZero || (version >= 17 ? Settings.System.getInt(context.getApplicationContext().getContentResolver(), "vibrate_when_ringing", 0) == 1 : ringerVibrateSetting == AudioManager.VIBRATE_SETTING_ON)) {
                        settingsVibrate = true;
                    }
                }
                // Device-maker check: any value of this global setting other than 1, including an
                // absent one read as 0, turns vibration on.
                if (Build.MANUFACTURER.equalsIgnoreCase("smartisan") && (version >= 17)) {

                    int setting = Settings.Global.getInt(context.getApplicationContext().getContentResolver(), "telephony_vibration_enabled", 0);
                    if (setting != 1) {
                        settingsVibrate = true;
                    }
                }
                try {
                    // With the flag set, vibration follows vibrate_in_normal inverted: a value of
                    // 1 disables it and anything else enables it. If reading fails, needVibrate
                    // keeps its previous value of true.
                    needVibrate = isSupportHuaWeiInNormal
                            ? Settings.System.getInt(context.getApplicationContext().getContentResolver(), "vibrate_in_normal", 0) != 1
                            : settingsVibrate;
                }catch (Exception e1) {
                    // Keep vibrating when the setting can't be read.
                }
            }

            if (needVibrate) {
                this.vibratorThread = new VibratorThread();
                AVLogger.logInfoWithTag(logTag,  "-Starting vibrator...");
                this.vibratorThread.start();
            }
        }
    }
    /**
     * Starts ringing the phone.
     * 
     * @param ringId Resource ID of the ring file.
     * @param flags Mask of the flags to configure ringing.
     */
    public void startRing(final int ringId,
                          final int flags,
                          final boolean looping,
                          final boolean useVoiceStream,
                          final boolean forceRing,
                          final IRingCallback callback ) {

        // Returns early once close has cleared audioManager, or while something is already ringing
        // or vibrating.
        if (this.audioManager == null || context == null) {
            return;
        }
        if (this.isActive()) {
            return;
        }

        // Stored before the ring decision; stopPlayback calls it only when a player exists, and
        // clears it after the call.
        this.completionCallback = callback;
        
        boolean vibrate = false;
        int ringStatus;
        int vibrateSetting;
        boolean v, vibrateSettingOnly, vibrateOn;
        int streamVolume;

        synchronized (this) {
            this.looping = looping;
            this.useVoiceStream = useVoiceStream;
            // vibrateRequested keeps the caller's request, so the later setting checks can turn
            // vibration on only if it was asked for.
            vibrate = (flags & 2) > 0;
            final boolean vibrateRequested = vibrate;
            this.vibrateRepeat = (flags & this.vibrateFlag) > 0 ? true : false;
            // Written to the static field, so it also changes the stream used by RingerThread and
            // by the static volume helpers.
            streamType = this.useVoiceStream ? AudioManager.STREAM_VOICE_CALL
                    : this.streamRing;

            ringStatus = this.audioManager.getRingerMode();
            if (ringStatus == ringerSilent) {
                AVLogger.logDebugWithTag(logTag,
                        "-skipping ring and vibrate because profile is Silent");
                // forceRing continues past silent mode; RingerThread then plays, because forceRing
                // overrides its ringer-mode check.
                if (!forceRing) {
                    return;
                }
            }

            vibrateSetting = this.audioManager
                    .getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
            streamVolume = this.audioManager
                    .getStreamVolume(AudioManager.STREAM_RING);
            v = ringStatus == this.ringerVibrate;

            // Example: normal mode, ring volume 0, flags 2: v is false and vibrateSettingOnly is
            // true, so vibrate stays true; the ring itself is then skipped below unless forced.
            vibrateSettingOnly = (!v) && (streamVolume == 0);
            vibrateOn = (vibrateSetting == AudioManager.VIBRATE_SETTING_ON);

            vibrate = (v || vibrateOn || vibrateSettingOnly) && vibrate;

            // On Android 4.2+ also check the system vibrate-when-ringing setting
            if (!vibrate && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Reached only on API 17+ when vibrate is still false; the system
                // vibrate-when-ringing setting then decides, but only for a requested vibration.
                int newSetting = Settings.System
                        .getInt(context.getApplicationContext()
                                .getContentResolver(),
                                Settings.System.VIBRATE_WHEN_RINGING, 0);
                if (vibrateRequested && (newSetting == 1)) {
                    vibrate = true;
                } else {
                    vibrate = false;
                }
            }

            // Smartisan-specific settings
            if (Build.MANUFACTURER.equalsIgnoreCase("smartisan") && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)) { //smartisan
                // A muted volume panel is treated as silent mode, and setting v then suppresses
                // the ring while vibration goes ahead.
                int volumePanelEnable = Settings.System.getInt(context.getApplicationContext().getContentResolver(),
                        "volume_panel_mute_enable",0);
                int smartisanBugSetting = Settings.Global
                        .getInt(context.getApplicationContext().getContentResolver(),
                                "telephony_vibration_enabled", 0);
                if(volumePanelEnable == 1){
                    ringStatus = ringerSilent;   // treat muted volume panel as silent
                }
                if(smartisanBugSetting == 1 && vibrateRequested){
                    vibrate = true;
                }
                if(ringStatus == ringerSilent && vibrate){ // silent but vibrating: don't ring
                    v = true;
                }

            }else if(Build.BRAND.equalsIgnoreCase("Xiaomi")){  // 小米：vibrate_in_normal：1
                // For this brand, a vibrate_in_normal setting of 1 turns on a requested vibration.
                int xiaomiVibrateEnable = Settings.System.getInt(context.getApplicationContext().getContentResolver(),
                        "vibrate_in_normal",0);
                if(xiaomiVibrateEnable == 1 && vibrateRequested){
                    vibrate = true;
                }
            }


            AVLogger.logInfoWithTag(logTag, "v=" + vibrateSetting + " rm="
                    + ringStatus);

            if (vibrate) {
                this.vibratorThread = new VibratorThread();
                AVLogger.logInfoWithTag(logTag,  "-Starting vibrator...");
                this.vibratorThread.start();
            }

            // Play the ring, unless the phone is on vibrate.

            if (v || ((ringStatus == AudioManager.RINGER_MODE_NORMAL) && (streamVolume == 0))) {//ringer is vibrater or ring volume == 0
                AVLogger.logDebugWithTag(logTag,
                        "-skipping ring because profile is Vibrate OR because volume is zero");
                if (!forceRing) {
                    return;
                }
            }

            // Interrupts any earlier ringer thread, so it returns at its isInterrupted check
            // instead of creating a second player.
            if (this.ringerThread != null) {
                this.ringerThread.interrupt();
                this.ringerThread = null;
            }

            this.ringerThread = new RingerThread(ringId, ringStatus, forceRing);
            this.ringerThread.start();
        }
    }

    /**
     * Determines whether the ringer is currently active.
     * 
     * @return Value indicating whether the mediaplayer is active.
     */
    public boolean isActive() {
        // True from the moment a vibrator thread is created or a player is built until that thread
        // exits or stopPlayback releases the player.
        return (this.mediaPlayer != null || this.vibratorThread != null);
    }

    /**
     * Stops any on-going ianging or vibrating.
     */
    public void stopRing() {
        synchronized (this) {
            AVLogger.logDebugWithTag(logTag, "-stopRing() called...");

            this.stopVibrator();
            // completed is false here, so the callback learns that the tone was stopped rather
            // than finished.
            stopPlayback(false);
        }
    }

    /**
     * Stops everything first, then drops the service references; after that, startRing and
     * startVibrateWithSettings return at their null checks.
     */
    public void close() {
        stopRing();

        if (audioManager != null) {
            audioManager = null;
        }
        if (vibrator != null) {
            vibrator = null;
        }
    }

    /**
     * Called with true from the completion listener and with false from stopRing. The callback
     * fires before the player is stopped and released, and at most once per startRing because it
     * is then cleared.
     */
    private void stopPlayback( final boolean completed ) {
        synchronized (this) {
            if (this.mediaPlayer != null) {
                if(this.completionCallback != null ) {
                    AVLogger.logDebugWithTag(logTag, "-onMediaPlayComplete");
                    this.completionCallback.onComplete( completed );
                    this.completionCallback = null;
                }
                
                if (this.mediaPlayer.isPlaying()) {
                    AVLogger.logDebugWithTag(logTag,  "-stopRinger");
                    this.mediaPlayer.stop();
                }
    
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        }

        // Interrupting the ringer thread makes a pending start that has not yet taken the lock
        // return without building a player.
        if (this.ringerThread != null) {
            this.ringerThread.interrupt();
            this.ringerThread = null;
        }

        this.looping = false;
        this.useVoiceStream = false;
    }

    /**
     * Stops the vibrator.
     */
    public void stopVibrator() {

        // Stop vibrating.
        VibratorThread thread = this.vibratorThread;
        // Interrupting ends the sleep in the worker loop; the join waits at most 250 ms for the
        // thread to cancel the vibrator and exit.
        if (thread != null) {
            thread.interrupt();

            try {
                this.vibratorThread.join(250);
            } catch (InterruptedException | NullPointerException e) {
                // Continue on, ignore the exception.
            }

            // Cleared here as well, in case the thread did not finish within the join window.
            this.vibratorThread = null;
            this.vibrateRepeat = false;
        }

    }

    /**
     * Private instance class for implementing the vibrating behaviour.
     */
    class VibratorThread extends Thread {

        private VibratorThread() {
        }

        private void vibrate(long duration) {
            // On API 28 and later, while the app is in the background, vibration is tagged with
            // ringtone audio attributes; otherwise the plain duration overload is used.
            if(android.os.Build.VERSION.SDK_INT >= 28 && isInBackground()){
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build();
                vibrator.vibrate(duration, audioAttributes);
            }else{
                vibrator.vibrate(duration);
            }
        }

        @Override
        public void run() {
            // vibrate returns at once, so the sleep spaces the pulses: repeat mode sleeps 2000 ms
            // after each 1000 ms pulse, and one-shot mode sleeps 200 ms and leaves the loop.
            while (!Thread.currentThread().isInterrupted()) {
                if (vibrator == null) {
                    AVLogger.logDebugWithTag(logTag,  "-Vibrator is null");
                    break;
                }

                try {

                    if (vibrateRepeat) {
                        vibrate(longVibrateMs);
                        Thread.sleep(longVibrateMs + pauseMs);
                    } else {
                        vibrate(shortVibrateMs);
                        Thread.sleep(shortVibrateMs);
                        break;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    AVLogger.logDebugWithTag(logTag,  "-Vibrator thread interrupt");
                    break;
                }
            }
            // Cancelling the vibrator and clearing vibratorThread on exit lets isActive turn
            // false, so a later start call can begin a new thread.
            if (vibrator != null) {
                vibrator.cancel();
            }
            vibratorThread = null;
            AVLogger.logDebugWithTag(logTag,  "-Vibrator thread exiting");
        }
    }

    /**
     * Private instance class for implementing the ringing state/behaviour.
     */
    class RingerThread extends Thread {

        /**
         * ringerMode and forceRing are the values startRing computed, including the device-maker
         * override to silent.
         */
        private int rawResId;
        private int ringerMode = AudioManager.RINGER_MODE_NORMAL;
        private boolean forceRing = false;

        public RingerThread(final int rawResId, final int ringerMode, final boolean forceRing) {
            this.rawResId = rawResId;
            this.ringerMode = ringerMode;
            this.forceRing = forceRing;
        }

        @Override
        public void run() {

            try {

                // Plays only in normal ringer mode unless forced.
                if ((this.ringerMode == AudioManager.RINGER_MODE_NORMAL)
                        || this.forceRing) {
                    // Holds the ringer's lock while building the player, so stopPlayback cannot
                    // release it half-built. The interrupt check drops a start that stopRing or a
                    // newer startRing cancelled while this thread waited.
                    synchronized (VoipRinger.this) {
                        if (isInterrupted()) {
                            return;
                        }
                        try {
                            // Open the ring raw resource.
                            final AssetFileDescriptor rawResource = context
                                    .getResources().openRawResourceFd(rawResId);

                            if (rawResource == null) {
                                return;
                            }

                            // Create a new media player and set the listeners.
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.reset();
                            mediaPlayer.setAudioStreamType(streamType);

                            try {
                                mediaPlayer.setDataSource(
                                        rawResource.getFileDescriptor(),
                                        rawResource.getStartOffset(),
                                        rawResource.getLength());
                            } finally {
                                // The asset file is closed once setDataSource returns or fails.
                                rawResource.close();
                            }

                            // looping is read here, under the lock, from the value the matching
                            // startRing stored.
                            mediaPlayer.setLooping(looping);

                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what,
                                        int extra) {
                                    AVLogger.logErrorWithTag(logTag, "--sometime error");
                                    // Returning false leaves the error unhandled, so MediaPlayer
                                    // then calls the completion listener if one is set.
                                    return false;
                                }

                            });
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    AVLogger.logDebugWithTag( logTag,  "--onPrepared" );
                                }
                            });

                            // A looping player never completes. Only stopRing or close stops and
                            // releases it.
                            if (!looping) {
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {

                                        AVLogger.logDebugWithTag(logTag,  "--onCompletion");
                                        stopPlayback(true);
                                    }
                                });
                            }

                            AVLogger.logDebugWithTag(logTag,  "-preparing...");

                            // prepare is synchronous, so start runs only once the resource is
                            // ready.
                            mediaPlayer.prepare();
                            AVLogger.logDebugWithTag(logTag,  "-starting...");

                            mediaPlayer.start();

                        } catch (IOException ioE) {
                            AVLogger.logErrorWithTag(logTag, "create failed:" + ioE);
                            // On failure the half-built player is released and the field cleared,
                            // so isActive does not stay true.
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }

                        } catch (IllegalArgumentException iaE) {
                            AVLogger.logErrorWithTag(logTag, "create failed:" + iaE);
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }

                        } catch (SecurityException sE) {
                            AVLogger.logErrorWithTag(logTag, "create failed:" + sE);
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                // Any other exception that reaches this point is printed, and the thread ends.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Receives true when the completion listener of a non-looping tone fired, and false when
     * stopRing stopped the tone.
     */
    public interface IRingCallback{
        public void onComplete(boolean completed);
    }

}
