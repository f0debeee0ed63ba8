package com.obravex.patternlock.session;

import android.content.Context;
import android.text.TextUtils;

import com.obravex.patternlock.session.db.SessionStorageHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The lock state of the current install: the stored gesture pattern (kept as a SHA-256 digest),
 * its error count, the fingerprint switch and the locus-line setting, all in SessionStorageHelper.
 * A session is valid while a pattern is stored; it is locked (and, while enabled, pending) while
 * the fingerprint switch is on.
 */
public class Session {
    private final SessionStorageHelper storage;
    private boolean enabled = true;

    public Session(Context context) {
        storage = new SessionStorageHelper(context.getApplicationContext());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLocked() {
        return storage.isUseFingerprint();
    }

    public void setLocked(boolean locked) {
        storage.setUseFingerprint(locked);
    }

    public boolean isPending() {
        return enabled && isLocked();
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(storage.readVersion());
    }

    public boolean checkPattern(String pattern) {
        return isValid() && TextUtils.equals(digest(pattern), storage.readVersion());
    }

    public void setPattern(String pattern) {
        storage.setPassword(digest(pattern));
        storage.saveVersion(0);
    }

    public int getErrorNum() {
        return storage.getErrorNum();
    }

    public void setErrorNum(int num) {
        storage.saveVersion(num);
    }

    public boolean isShowLine() {
        return storage.isShowLine();
    }

    /** Forgets the pattern and its error count. */
    public void reset() {
        storage.createStorage();
    }

    /** Forgets everything the session stores, the fingerprint and line settings included. */
    public void clear() {
        storage.ensureInitialized();
    }

    private static String digest(String pattern) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(pattern.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
