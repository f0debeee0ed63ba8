package com.alibaba.doraemon.audio;

/**
 * The "AUDIO" artifact: records voice into a file that it names and caches played audio by media
 * id. Only the members that the app calls are declared.
 */
public interface AudioMagician {

    boolean isPlaying();

    boolean isRecording();

    /** Starts recording and returns the path of the file being written, or null on failure. */
    String record(OnRecordChangedListener listener);

    /** When true, recorded data is flushed to the file as it comes, so it can be read live. */
    void setForceFlush(boolean forceFlush);

    void pauseRecord();

    void resumeRecord();

    void stopRecord();

    boolean hasAudioCache(String mediaId);

    void clearDiskCache();
}
