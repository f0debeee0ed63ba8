package app.device;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.zenraria.emmsdk.consts.NsLog;

/** Plays the alarm sound that an alert push asks for, until stop() is called. One per process. */
public class AlertSoundPlayer {

    private static AlertSoundPlayer instance;
    private final Context context;
    private MediaPlayer player;

    private AlertSoundPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AlertSoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AlertSoundPlayer(context);
        }
        return instance;
    }

    public synchronized void play() {
        stop();
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        try {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            player.setDataSource(context, uri);
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            NsLog.e("AlertSoundPlayer", "play failed: " + e);
            stop();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }
}
