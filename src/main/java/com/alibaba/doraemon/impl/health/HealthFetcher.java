package com.alibaba.doraemon.impl.health;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;

/** Hands out the artifact "HEALTH": one HealthImpl for the app; the host calls its init. */
public class HealthFetcher implements ArtifactFetcher {

    private HealthImpl mHealth;

    @Override
    public void init(Context context) {
        mHealth = new HealthImpl();
    }

    @Override
    public Object getArtifact() {
        return mHealth;
    }
}
