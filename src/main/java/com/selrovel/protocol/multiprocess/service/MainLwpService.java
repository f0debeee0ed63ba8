/*
 * `LWPService` for the main process. At bootstrap it stops itself in single mode; otherwise it
 * hands the application to the main-process bootstrap in `IPCShareProxy`. Its log tag "[Main]" is
 * created on first use.
 */
package com.selrovel.protocol.multiprocess.service;

import com.selrovel.protocol.android.LWPService;
import com.selrovel.protocol.android.log.TraceLogger;
import com.selrovel.protocol.ipc.IPCShareProxy;
import com.selrovel.protocol.log.ILog;
import com.selrovel.protocol.multiprocess.ProcessUtils2;

public class MainLwpService extends LWPService implements ILog {
    private LogTag logTag;

    @Override
    public void onCreate() {
        super.onCreate();
        TraceLogger.i(getLogTag(), "onCreate");
    }

    @Override
    public void onBootstrapStart() {
        if (ProcessUtils2.isSingleMode()) {
            TraceLogger.i(getLogTag(), "Single mode exit");
            // In single mode only this service stops through `stopSelf`, whereas the push service
            // exits its whole process.
            stopSelf();
        } else {
            IPCShareProxy.onCreateBoostrapForMain(getApplication());
        }
    }

    @Override
    public Class<?> getMainClass() {
        return MainLwpService.class;
    }

    @Override
    public LogTag getLogTag() {
        if (logTag == null) {
            logTag = new LogTag("[Main]");
        }
        return logTag;
    }
}
