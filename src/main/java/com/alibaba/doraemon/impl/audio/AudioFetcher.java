package com.alibaba.doraemon.impl.audio;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;

/** Hands out the artifact "AUDIO": one AudioMagicianImpl for the app. */
public class AudioFetcher implements ArtifactFetcher {
    private AudioMagicianImpl mAudioMagician;

    @Override
    public void init(Context context) {
        mAudioMagician = new AudioMagicianImpl(context);
    }

    @Override
    public Object getArtifact() {
        return mAudioMagician;
    }
}
