/*
 * Exposes one shared SwLogger, created when getInstance first loads the holder class; the private
 * constructor prevents other instances.
 */
package com.example.sw_sdk.util.ilog;

import com.solrelio.ilogger.ILogger;

public class SwLogger extends ILogger {

    private SwLogger() {
    }

    public static SwLogger getInstance() {
        return InstanceHolder.instance;
    }

    static class InstanceHolder {

        private static SwLogger instance = new SwLogger();

        private InstanceHolder() {
        }
    }
}
