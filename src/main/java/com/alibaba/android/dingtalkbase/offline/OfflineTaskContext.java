/*
 * Holds the process-wide state shared by the offline queue: the worker executor, the connection
 * flag and the current group's database name. start registers one LWP network listener, which
 * flips the flag and pauses or resumes OfflineTaskExecutor. setGroup stops that executor before
 * switching the name. The instance is a lazily created singleton.
 */
package com.alibaba.android.dingtalkbase.offline;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.update.base.MD5Utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 异步LWP队列上下文信息。
 * 上下文环境管理，包括当前线程池、数据库名
 */
public class OfflineTaskContext {
    private static final String TAG = OfflineTaskContext.class.getSimpleName();

    //DB名称默认前缀
    private static final String DB_NAME_PREFIX = "OfflineTask";
    //默认线程池大小
    private static final int MAX_THREADS = 2;

    private static OfflineTaskContext INSTANCE;

    //启动标示，默认false
    private boolean started = false;

    //网络连接状态
    private volatile boolean connected = false;

    //任务数据库名称
    private String dbName = null;
    //任务线程池
    private Executor executor = null;

    private OfflineTaskContext() {}

    public static OfflineTaskContext getInstance() {
        if (INSTANCE == null) {
            synchronized (OfflineTaskContext.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OfflineTaskContext();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 启动应用上下文环境
     */
    public synchronized void start() {
        // The method lock ensures repeated calls register the listener only once. connected stays
        // false until LWP reports a connection, so dispatchNext pauses until then.
        if (!started) {
            registerNetworkListener();
            started = true;
        }
    }

    private void registerNetworkListener() {
        LWP.addNetworkListener(new NetworkListener.NetworkListenerAdapter() {
            @Override
            public void onConnected() {
                Log.d(TAG, "connected");
                // Set before resume because dispatchNext, called inside resume, checks this flag.
                connected = true;
                OfflineTaskExecutor.getInstance().resume();
            }

            @Override
            public void onDisconnected(Exception e) {
                Log.d(TAG, "disconnected");
                connected = false;
                // pause only changes a RUNNING executor; dispatchNext also pauses it by itself
                // when it finds this flag false.
                OfflineTaskExecutor.getInstance().pause();
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * 设置线程池
     *
     * @param executor
     */
    public void setExecutor(Executor executor) {
        synchronized (this) {
            // A null argument is ignored, which keeps the current or default pool.
            if (executor != null) {
                this.executor = executor;
            }
        }
    }

    /**
     * 获取线程池
     * 当线程池为空时，使用默认线程池
     *
     * @return
     */
    public Executor getExecutor() {
        synchronized (this) {
            // With no executor set, a fixed pool of 2 threads is created on first use and kept. A
            // later setExecutor replaces it for later calls.
            if (this.executor == null) {
                //构建一个固定大小的线程池
                executor = Executors.newFixedThreadPool(MAX_THREADS);
            }
        }
        return executor;
    }

    public String getDbName() {
        return dbName;
    }

    /**
     * 设置当前用户组
     * 用于不同队列组的隔离
     *
     * @param group 组名
     */
    public void setGroup(String group) {
        //切换数据库时,停止当前运行的队列
        OfflineTaskExecutor.getInstance().stop();
        // A null or empty group clears the name. Otherwise the name is the MD5 of "OfflineTask"
        // plus the group, with a .db suffix; for example, group g1 hashes "OfflineTaskg1".
        if (TextUtils.isEmpty(group)) {
            dbName = null;
        } else {
            dbName = MD5Utils.getMd5(StringUtils.concat(DB_NAME_PREFIX , group)) + ".db";
        }
    }
}
