/*
 * Plays short notification sounds from raw resource ids through a SoundPool limited to one stream.
 * The first request for an id loads it asynchronously and plays it when loading completes. Later
 * requests play the cached sample at once. getInstance builds a new manager on every call, so each
 * owner keeps its own pool and cache. After release the manager stays unavailable and ignores
 * further play requests.
 */
package com.alibaba.dinggov.notification.hw;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseArray;

import com.alibaba.dinggov.DinggovAppContext;

public class SoundPoolManager {
    /**
     * Set to null by release(), so every use must sit behind an isAvailable() check.
     */
    private SoundPool soundPool;
    private boolean released = false;
    /**
     * True from the start of a play request until that sound is playing; requests that arrive
     * meanwhile are dropped, not queued.
     */
    private boolean loading = false;
    /**
     * Maps a resource id to the sample id SoundPool returned for it, so each resource is loaded
     * only once.
     */
    private SparseArray<Integer> loadedSoundIds = new SparseArray<>();

    private SoundPoolManager() {
        // API 21 and later build the pool with notification usage attributes; older releases use
        // the legacy constructor with the notification stream.
        if (Build.VERSION.SDK_INT >= 21) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
                    .build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 1);
        }
    }

    public static SoundPoolManager getInstance() {
        return new SoundPoolManager();
    }

    public void playSound(final int soundId) {
        if (isAvailable()) {
            // Because only one load runs at a time, the listener's captured soundId always matches
            // the sample that just finished loading.
            if (!loading) {
                loading = true;
                Integer loadedSoundId = loadedSoundIds.get(soundId);
                if (loadedSoundId == null) {
                    // The listener is replaced on each new load and records the resource-to-sample
                    // mapping only after loading completes.
                    this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            soundPool.play(sampleId, 1.0F, 1.0F, 1, 0, 1.0F);
                            loadedSoundIds.put(soundId, sampleId);
                            loading = false;
                        }
                    });
                    // The resource is resolved against the application context, so soundId must be
                    // a raw resource id in that package.
                    this.soundPool.load(DinggovAppContext.getApplication(), soundId, 1);
                } else {
                    soundPool.play(loadedSoundId, 1.0F, 1.0F, 1, 0, 1.0F);
                    loading = false;
                }
            }
        }
    }

    public boolean isAvailable() {
        return !released;
    }

    public void release() {
        if (soundPool != null) {
            released = true;
            soundPool.release();
            soundPool = null;
        }
    }
}
