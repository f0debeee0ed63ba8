/*
 * Tracks an idle marker stored as the file anr.idle in a private directory for each process, so
 * the state survives a restart. The lazy holder singleton resolves the file once. If construction
 * fails, idleFile stays null: isIdle then returns false and the setters do nothing.
 */
package com.alibaba.taurus.motu.crashreporter2;

import android.content.Context;

import java.io.File;

class LastAnrStatusManager {

    private File idleFile;
    private static final String IDLE_FILE_NAME = "anr.idle";

    private LastAnrStatusManager() {
        try {
            // Global's context and process name must be set before the first getInstance call,
            // because the singleton is built only once.
            File filesDir = Global.getAppContext().getDir("ganr_" + Global.getProcessName(), Context.MODE_PRIVATE);
            if (!filesDir.exists()) {
                filesDir.mkdir();
            }
            idleFile = new File(filesDir, IDLE_FILE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static LastAnrStatusManager getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        static final LastAnrStatusManager INSTANCE = new LastAnrStatusManager();

        private Holder() {
        }
    }

    boolean isIdle() {
        try {
            if (idleFile != null) {
                return idleFile.exists();
            }
        } catch (Exception e) {

        }
        return false;
    }

    void setIdle() {
        try {
            if (idleFile != null && !idleFile.exists()) {
                idleFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    void clearIdle() {
        try {
            if (idleFile != null && idleFile.exists()) {
                idleFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
