/*
 * Wraps an OplusClipboardManager: path info passes straight through, and the user primary clip
 * goes through ConfigManager2.resolveClipData unless the share-cut mode is 2.
 */
package com.zenraria.sandbox.jni;

import android.content.ClipData;
import android.content.OplusClipboardManager;

import java.util.Map;

import app.device.ConfigManager2;
import app.device.CoralController;

public class ClipboardManagerWrapper extends OplusClipboardManager {
    private OplusClipboardManager delegate = null;

    public ClipboardManagerWrapper(OplusClipboardManager delegate) {
        this.delegate = delegate;
    }

    @Override
    public Map<String, String> getUserPathInfo() {
        return delegate.getUserPathInfo();
    }

    @Override
    public ClipData getUserPrimaryClip(String pkgName, int reserved) {
        // Mode 2 returns the delegate's clip untouched; any other mode filters it.
        if (CoralController.getShareCutMode() == 2) {
            return delegate.getUserPrimaryClip(pkgName, reserved);
        }
        ClipData clipData = delegate.getUserPrimaryClip(pkgName, reserved);
        return ConfigManager2.resolveClipData(clipData);
    }
}
