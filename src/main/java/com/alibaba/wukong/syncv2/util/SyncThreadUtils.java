/*
 * Creates three named executors once, when the class loads, and hands the same instances to every
 * caller through the public static fields or the getters, which add nothing beyond those fields.
 */
package com.alibaba.wukong.syncv2.util;

import com.alibaba.wukong.base.WKThreadExecutor;

import java.util.concurrent.Executor;

public class SyncThreadUtils {

    public static final Executor syncImExecutor = (new WKThreadExecutor("sync-im-task", 6));
    public static final Executor rebaseImExecutor = (new WKThreadExecutor("rebase-im-task", 6));
    public static final Executor syncSdkInitExecutor = (new WKThreadExecutor("sync-sdk-init", 1));

    public static Executor getSyncImExecutor() {
        return syncImExecutor;
    }

    public static Executor getRebaseImExecutor() {
        return rebaseImExecutor;
    }

    public static Executor getSyncSdkInitExecutor() {
        return syncSdkInitExecutor;
    }

}
