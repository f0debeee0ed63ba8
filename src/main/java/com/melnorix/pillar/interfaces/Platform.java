/*
 * Lists what a platform supplies: callback, notifier and request executors, a file system, a
 * cipher-clear listener and a release hook.
 */
package com.melnorix.pillar.interfaces;

import com.melnorix.pillar.business.broadcast.ClearCipherListener;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public interface Platform {
    Executor callbackExecutor();

    Executor notifierExecutor();

    ThreadPoolExecutor requestExecutor();

    ClearCipherListener tusHoldings();

    void release();

    FileSystem fileSystem();
}
