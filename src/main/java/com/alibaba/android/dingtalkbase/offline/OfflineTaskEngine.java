/*
 * Static entry points for driving the offline queue. They start the shared context, bind a group,
 * and start or stop OfflineTaskExecutor. They also pass status queries to OfflineTaskDB and the
 * executor choice to OfflineTaskContext.
 */
package com.alibaba.android.dingtalkbase.offline;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.offline.db.OfflineTaskDB;
import com.alibaba.android.dingtalkbase.offline.model.OfflineTaskInfo;
import com.alibaba.doraemon.Doraemon;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 任务调度引擎，提供配置和管理能力
 */
public class OfflineTaskEngine {
    public static final String TAG = OfflineTaskEngine.class.getSimpleName();

    /**
     * 启动应用环境
     */
    public static void startContext() {
        OfflineTaskContext.getInstance().start();
    }

    /**
     * 根据指定组名，启动组任务队列
     *
     * @param group 组名
     */
    public static void startGroup(String group) {
        Log.d(TAG, "start " + group);
        // setGroup runs before the debug check and already stops the executor, so an empty group
        // clears the database name before the debug exception is thrown. Outside debug mode the
        // executor is then started with no group set.
        OfflineTaskContext.getInstance().setGroup(group);
        if (TextUtils.isEmpty(group) && Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw new NullPointerException("OfflineTaskEngine start error, invalid group");
        }
        // start acts only from STOPPED, which setGroup has just set.
        OfflineTaskExecutor.getInstance().start();
    }

    /**
     * 停止引擎
     */
    public static void stopEngine() {
        Log.d(TAG, "stop");
        // Clearing the group already stops the executor; the stop call that follows does it again.
        OfflineTaskContext.getInstance().setGroup(null);
        OfflineTaskExecutor.getInstance().stop();
    }

    /**
     * 查询任务状态
     * 
     * @param taskKeys
     * @return
     */
    public static HashMap<String, OfflineTaskInfo.TaskStatus> queryTaskStatuses(List<String> taskKeys) {
        return OfflineTaskDB.queryTaskStatus(taskKeys);
    }

    /**
     * 设置线程池
     * 如果不设置，则使用默认线程池
     *
     * @param executor 线程池
     */
    public static void setExecutor(Executor executor) {
        OfflineTaskContext.getInstance().setExecutor(executor);
    }
}
