package com.alibaba.android.dingtalkbase.audio;

import android.util.SparseArray;

/**
 * The app's own audio focus between its features (voice messages, meetings, media): one holder
 * per focus type. A feature that takes a type from another tells the former holder, through its
 * listener, that it lost the focus.
 */
public class AudioFocusManager {

    /** Told when another feature takes the focus this one held. */
    public interface AudioFocusLoseListener {
        void onAudioFocusLose(AudioFocusInfo newHolder);
    }

    /** Who holds (focusValue 1) a focus type, and whom to tell when it is taken away. */
    public static class AudioFocusInfo {
        public final String focusApp;
        public final int focusType;
        public final int focusValue;
        public final AudioFocusLoseListener loseListener;

        public AudioFocusInfo(String focusApp, int focusType, int focusValue, AudioFocusLoseListener loseListener) {
            this.focusApp = focusApp;
            this.focusType = focusType;
            this.focusValue = focusValue;
            this.loseListener = loseListener;
        }
    }

    private static final AudioFocusManager INSTANCE = new AudioFocusManager();

    private final SparseArray<AudioFocusInfo> holders = new SparseArray<>();

    public static AudioFocusManager getInstance() {
        return INSTANCE;
    }

    /** The current holder of the focus type, or null. */
    public synchronized AudioFocusInfo getFocusInfo(int focusType) {
        return holders.get(focusType);
    }

    /** Gives the focus type to info; a different former holder hears that it lost it. */
    public void requestFocus(AudioFocusInfo info) {
        AudioFocusInfo former;
        synchronized (this) {
            former = holders.get(info.focusType);
            holders.put(info.focusType, info);
        }
        if (former != null && former != info && former.loseListener != null) {
            former.loseListener.onAudioFocusLose(info);
        }
    }
}
