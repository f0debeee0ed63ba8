// Stand-in for the APM SDK (page-load and startup monitor; not served by any registry):
// the monitor's work Handler and the manager of the running procedures.
package com.taobao.monitor;

import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.monitor.procedure.IProcedure;

public class ProcedureGlobal {
    public static final ProcedureManager PROCEDURE_MANAGER = new ProcedureManager();
    private static final ProcedureGlobal INSTANCE = new ProcedureGlobal();
    private Handler handler;

    public static ProcedureGlobal a() {
        return INSTANCE;
    }

    public synchronized Handler c() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("apm");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /** Keeps the app's launch procedure, the parent of the launch's own procedures. */
    public static class ProcedureManager {
        private volatile IProcedure launcherProcedure;

        public void c(IProcedure procedure) {
            launcherProcedure = procedure;
        }

    }
}
