package com.alibaba.android.dingtalkbase.widgets.voice;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.doraemon.audio.AudioMagicianEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one voice player of the app (chat voices, DING voices): plays a local file or a url (with
 * request headers) from a position, tagged by the caller's object, and tells every listener of
 * the tag's start, pause, resume, stop, end, error and progress on the main thread. Doraemon hands
 * it out as the "AUDIOEX" artifact, whose stream type picks the speaker or the earpiece.
 */
public class VoicePlayer implements AudioMagicianEx {
    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;

    private static final long PROGRESS_INTERVAL_MS = 200;
    private static volatile VoicePlayer sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VoicePlayerListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private Object playingTag;
    private String playingPath;
    private int duration;
    private int status = STATUS_STOPPED;
    private int streamType = AudioManager.STREAM_MUSIC;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (status == STATUS_PLAYING && mediaPlayer != null) {
                int current = mediaPlayer.getCurrentPosition();
                for (VoicePlayerListener listener : activeListeners()) {
                    listener.onProgress(playingTag, current, duration);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public static VoicePlayer getInstance() {
        if (sInstance == null) {
            synchronized (VoicePlayer.class) {
                if (sInstance == null) {
                    sInstance = new VoicePlayer();
                }
            }
        }
        return sInstance;
    }

    public void addListener(VoicePlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(VoicePlayerListener listener) {
        listeners.remove(listener);
    }

    public void play(Object tag, String path) {
        play(tag, path, 0, 0, null, null, null);
    }

    /** As play(tag, path, position, duration, headers, requestParams, null). */
    public void play(Object tag, String path, int position, int duration, Map<String, String> headers,
                     Map<String, String> requestParams) {
        play(tag, path, position, duration, headers, requestParams, null);
    }

    /**
     * Stops what plays and plays path (a file, or a url sent with headers and requestParams as
     * query parameters) from position ms. duration (ms) stands until the file tells its own.
     * extensions are the caller's and not needed to play.
     */
    public void play(Object tag, String path, int position, int duration, Map<String, String> headers,
                     Map<String, String> requestParams, Map<String, String> extensions) {
        stop();
        if (TextUtils.isEmpty(path)) {
            notifyError(tag, -1);
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        playingTag = tag;
        playingPath = path;
        this.duration = duration;
        final int startAt = position;
        try {
            Uri uri = Uri.parse(path);
            if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
                if (requestParams != null && !requestParams.isEmpty()) {
                    Uri.Builder builder = uri.buildUpon();
                    for (Map.Entry<String, String> param : requestParams.entrySet()) {
                        builder.appendQueryParameter(param.getKey(), param.getValue());
                    }
                    uri = builder.build();
                }
                player.setDataSource(DingtalkBase.getInstance().getApplication(), uri, headers);
            } else {
                player.setDataSource(path);
            }
        } catch (Exception e) {
            release();
            notifyError(tag, -1);
            return;
        }
        player.setAudioStreamType(streamType);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                if (mp.getDuration() > 0) {
                    VoicePlayer.this.duration = mp.getDuration();
                }
                if (startAt > 0 && startAt < VoicePlayer.this.duration) {
                    mp.seekTo(startAt);
                }
                mp.start();
                status = STATUS_PLAYING;
                for (VoicePlayerListener listener : activeListeners()) {
                    listener.onStart(playingTag);
                }
                handler.post(progressTask);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                Object tag = playingTag;
                release();
                for (VoicePlayerListener listener : activeListeners()) {
                    listener.onComplete(tag);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    Object tag = playingTag;
                    release();
                    notifyError(tag, what);
                }
                return true;
            }
        });
        player.prepareAsync();
    }

    public void pause() {
        if (status == STATUS_PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
            status = STATUS_PAUSED;
            handler.removeCallbacks(progressTask);
            for (VoicePlayerListener listener : activeListeners()) {
                listener.onPause(playingTag);
            }
        }
    }

    public void resume() {
        if (status == STATUS_PAUSED && mediaPlayer != null) {
            mediaPlayer.start();
            status = STATUS_PLAYING;
            for (VoicePlayerListener listener : activeListeners()) {
                listener.onResume(playingTag);
            }
            handler.post(progressTask);
        }
    }

    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        Object tag = playingTag;
        release();
        for (VoicePlayerListener listener : activeListeners()) {
            listener.onStop(tag);
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null && status != STATUS_STOPPED) {
            mediaPlayer.seekTo(position);
        }
    }

    /** 0 stopped, 1 playing, 2 paused. */
    public int getPlayStatus() {
        return status;
    }

    /** How far the playing voice is, from 0 to 1. */
    public float getPlayProgress() {
        if (mediaPlayer == null || status == STATUS_STOPPED || duration <= 0) {
            return 0f;
        }
        return Math.min(1f, mediaPlayer.getCurrentPosition() / (float) duration);
    }

    @Override
    public boolean isPlaying() {
        return status == STATUS_PLAYING;
    }

    /** This engine only plays. */
    @Override
    public boolean isRecording() {
        return false;
    }

    /** The stream the voices played from now on go to (STREAM_VOICE_CALL: the earpiece). */
    @Override
    public void setPlayStreamType(int streamType) {
        this.streamType = streamType;
    }

    public Object getPlayingTag() {
        return playingTag;
    }

    public String getPlayingPath() {
        return playingPath;
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        status = STATUS_STOPPED;
        playingTag = null;
        playingPath = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            player.release();
        }
    }

    private void notifyError(Object tag, int code) {
        for (VoicePlayerListener listener : activeListeners()) {
            listener.onError(tag, code);
        }
    }

    /** A listener of a screen that is closing hears nothing more. */
    private List<VoicePlayerListener> activeListeners() {
        List<VoicePlayerListener> active = new ArrayList<>();
        for (VoicePlayerListener listener : listeners) {
            Activity activity = listener instanceof VoicePlayerListenerAdapter
                    ? ((VoicePlayerListenerAdapter) listener).getActivity() : null;
            if (activity == null || !activity.isFinishing()) {
                active.add(listener);
            }
        }
        return active;
    }

    /** What a listener hears, each with the tag its voice was played under. */
    public interface VoicePlayerListener {
        void onStart(Object tag);

        void onResume(Object tag);

        void onPause(Object tag);

        void onStop(Object tag);

        void onError(Object tag, int errorCode);

        void onComplete(Object tag);

        /** current and duration in ms. */
        void onProgress(Object tag, int current, int duration);
    }

    /** A listener that belongs to a screen: it is left out once the screen is finishing. */
    public interface VoicePlayerListenerAdapter extends VoicePlayerListener {
        Activity getActivity();
    }
}
