/*
 * Acts on DelayANRChecker's verdict for the ANR log at anrLogPath. For an ANR in this process, the
 * log goes to CatcherManager. When sampleOnSend is "true" and the user is not inner, only an
 * ANRPercent share is reported, and the rest is moved to keep_anr.log. For another process's ANR,
 * the log is deleted.
 */
package com.alibaba.taurus.motu.crashreporter2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.util.Random;

class DelayCheckerCallback implements DelayANRChecker.Callback {
    private final Context context;
    private final CatcherManager catcherManager;
    private final String anrLogPath;
    private static final String TAG = "DelayChecker";

    public DelayCheckerCallback(Context context, CatcherManager catcherManager, String anrLogPath) {

        this.context = context;
        this.catcherManager = catcherManager;
        this.anrLogPath = anrLogPath;
    }

    @Override
    public void onAnr() {
        TLogAdapter.log("anr", anrLogPath);
        Log.d(TAG, "my process anr");
        // Inner users are always reported. This early return also skips the clearIdle call at the
        // end.
        if (isInnerUser()) {
            reportAnr();
            return;
        }
        boolean sendOrKeep = "true".equals(SwitcherUtils.getValue("sampleOnSend", "false"));
        if (sendOrKeep) {
            String sample = SwitcherUtils.getValue("ANRPercent", "1");
            try {
                // Example: ANRPercent "0.3" reports when nextFloat is below 0.3, about 30% of
                // ANRs, and the default "1" reports all. A value that cannot be parsed is caught,
                // and then neither report nor keep happens.
                float reportRatio = Float.valueOf(sample);
                float randomFloat = new Random().nextFloat();
                if (randomFloat < reportRatio) {
                    reportAnr();
                } else {
                    // keep
                    keepAnrLog();
                }
            } catch (Exception ignore) {
            }
        } else {
            reportAnr();
        }
        LastAnrStatusManager.getInstance().clearIdle();
    }

    @Override
    public void onNoAnr() {
        Log.d(TAG, "other process anr");
        try {
            File old = new File(anrLogPath);
            old.delete();
            LastAnrStatusManager.getInstance().clearIdle();
        } catch (Exception e) {

        }
    }

    private boolean isInnerUser() {
        boolean isInner = false;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DiagnoseSP", Context.MODE_PRIVATE);
            isInner = sharedPreferences.getBoolean("is_inner_user", false);
        } catch (Exception ignore) {

        }
        return isInner;
    }

    private void reportAnr() {
        catcherManager.handleAnr(anrLogPath);
    }

    private void keepAnrLog() {
        try {
            // Deleting the old file first means only the most recent kept ANR log remains.
            File target = new File(context.getFilesDir(), "keep_anr.log");
            if (target.exists()) {
                target.delete();
            }
            File old = new File(anrLogPath);
            old.renameTo(target);
        } catch (Exception ignore) {
        }
    }
}
