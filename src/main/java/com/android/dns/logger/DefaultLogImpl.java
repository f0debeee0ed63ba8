/*
 * ILog implementation that writes each message at info level to the Android log and to standard
 * output, doing nothing while Logger is disabled.
 */
package com.android.dns.logger;

import android.util.Log;

public class DefaultLogImpl implements ILog {
    @Override
    public void log(String tag, String message) {
        if (!Logger.isEnabled()) {
            return;
        }

        Log.i(tag, message);
        System.out.println(tag + ": " + message);
    }

    @Override
    public void logWithThrowable(String tag, String message, Throwable e) {
        if (!Logger.isEnabled()) {
            return;
        }

        Log.i(tag, message, e);
        System.out.println(tag + ": " + message + ": " + e);
    }
}
