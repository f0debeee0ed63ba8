/*
 * Plays a looping ringtone from a raw resource on the ring stream, keeping one MediaPlayer in a
 * static field, and gives a short vibration. start calls stop first, so a second start releases
 * the earlier player instead of playing over it. The sound keeps looping until stop releases the
 * player and cancels vibration.
 */
package com.example.sw_sdk.ui.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.example.sw_sdk.R;

import java.io.IOException;

public class SwRingUtil {
    /**
     * The single shared player. It is null when nothing is playing, and stop resets it to null
     * after release.
     */
    private static MediaPlayer PLAYER;

    public static void start(Context context) {
        stop(context);
        PLAYER = new MediaPlayer();
        //设置声音播放模式
        PLAYER.setAudioStreamType(AudioManager.STREAM_RING);
        // The descriptor is closed in the finally block after prepare, whether or not setup
        // succeeded. Only an IOException is caught there.
        AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.duanxin_sw);
        try {
            AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audiomanage != null) {
                audiomanage.setMode(AudioManager.MODE_RINGTONE);
            }
            PLAYER.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            PLAYER.setLooping(true);
            PLAYER.setScreenOnWhilePlaying(true);
            PLAYER.prepare();
            PLAYER.start();
            // 控制震动
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                // The single 100 ms vibration is skipped when the device has no vibrator or the
                // ringer is in silent mode.
                if (audiomanage.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                    vibrator.vibrate(100);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void stop(Context context) {
        if (PLAYER != null) {
            PLAYER.release();
            PLAYER = null;
        }
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();//关闭震动
    }
}
