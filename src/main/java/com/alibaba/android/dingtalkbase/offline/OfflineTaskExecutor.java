/*
 * Runs stored offline tasks one after another through a static in-memory queue backed by
 * OfflineTaskDB. enqueue saves a task and then queues it. dispatchNext takes the next task,
 * reloading a batch of pending rows when the queue is empty, and posts it to the main thread; each
 * task's reply then calls dispatchNext again. A static state moves between STOPPED, RUNNING and
 * PAUSED through start, stop, pause and resume, which share this instance's lock. Tasks are
 * dispatched only while the state is RUNNING and the context reports a connection.
 */
package com.alibaba.android.dingtalkbase.offline;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.offline.db.OfflineTaskDB;
import com.alibaba.android.dingtalkbase.offline.model.OfflineTaskInfo;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Lwp队列处理类,通过线程池处理队列任务。
 * 队列为空时一次从数据库加载n个任务到队列
 */
public class OfflineTaskExecutor {
    public static final String TAG = OfflineTaskExecutor.class.getSimpleName();

    /**
     * 队列状态
     */
    public enum Status {
        /**
         * 已停止
         */
        STOPPED,
        /**
         * 执行中
         */
        RUNNING,
        /**
         * 已暂停
         */
        PAUSED
    }

    private static OfflineTaskExecutor INSTANCE;
    /**
     * Volatile because dispatchNext reads it outside the lock, from worker threads.
     */
    private static volatile Status state = Status.STOPPED;

    //超过10秒的任务，重新排序(FIFO)
    private static long staleWindowMs = 10 * 1000;

    //一次读取50条，重新排序时用
    private static int batchSize = 50;

    /**
     * Tasks are posted here, and OfflineTask.run hands them back to the worker pool.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    //待执行任务队列
    private final static BlockingQueue<OfflineTask> taskQueue = new LinkedBlockingQueue<>();

    public static OfflineTaskExecutor getInstance() {
        if (INSTANCE == null) {
            synchronized (OfflineTaskExecutor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OfflineTaskExecutor();
                }
            }
        }
        return INSTANCE;
    }

    private OfflineTaskExecutor() {}

    /**
     * 将任务加入调度队列中
     *
     * @param task 任务
     */
    public boolean enqueue(OfflineTask task) {
        Log.d(TAG, "enqueue task");
        // Exhausted tasks are refused before they reach the database.
        if (task == null || task.isRetryExhausted()) {
            Log.d(TAG, "task is invalid");
            return false;
        }
        //先保存
        long affectedRows = OfflineTaskDB.insertTask(task.taskInfo);
        // The task is queued only after its row is saved. enqueue never dispatches, so the task
        // waits for the next dispatchNext.
        if (affectedRows > 0) {
            TraceUtils.logTraceError("offline", TAG, "add task " + task.taskInfo.taskKey
                    + " isConnected " + OfflineTaskContext.getInstance().isConnected() + " status " + state);
            taskQueue.offer(task);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 执行下一个任务
     */
    public void dispatchNext() {
        Log.d(TAG, "next task");
        // Each call sends at most one task; a paused or stopped executor sends nothing.
        if (state != Status.RUNNING) {
            Log.d(TAG, "task not running");
            return;
        }
        if (OfflineTaskContext.getInstance().isConnected() == false) {
            // Losing the connection turns RUNNING into PAUSED, so the network listener's resume
            // can restart the chain.
            state = Status.PAUSED;
            return;
        }
        OfflineTaskContext.getInstance().getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                OfflineTask nextTask = taskQueue.poll();
                // When the queue is empty, up to 50 rows are loaded with a cutoff of server time
                // minus 10 s; for example, at server time 100000 ms the cutoff passed is 90000.
                if (nextTask == null) {
                    //队列数据为空时，从数据库读取n条
                    List<OfflineTaskInfo> tasks = OfflineTaskDB.queryPendingTasks(batchSize,
                            OfflineTask.getServerTime() - staleWindowMs);
                    if (tasks == null || tasks.isEmpty()) {
                        // This is the same monitor as start, stop, pause and resume, since
                        // OfflineTaskExecutor.this is the outer instance.
                        synchronized (OfflineTaskExecutor.this) {
                            // A task enqueued during the reload is dispatched instead of being cleared.
                            nextTask = taskQueue.poll();
                            if (nextTask == null) {
                                Log.d(TAG, "no more task");
                                // Stopping when nothing is left ends the chain; dispatching
                                // resumes only after a later start.
                                stop();
                                return;
                            }
                        }
                        mainHandler.post(nextTask);
                        return;
                    } else {
                        for (OfflineTaskInfo offlineTaskInfo : tasks) {
                            // Rows without a key, rows still in flight and rows whose final save
                            // failed are skipped, so none of those tasks is sent again from this
                            // batch.
                            if (offlineTaskInfo != null
                                    && !TextUtils.isEmpty(offlineTaskInfo.taskKey)
                                    && !OfflineTask.isUnsaved(offlineTaskInfo.taskKey)
                                    && !OfflineTask.isRunning(offlineTaskInfo.taskKey)) {
                                taskQueue.offer(new OfflineTask(offlineTaskInfo));
                            }
                        }
                        nextTask = taskQueue.poll();
                        // Filtering can drop every loaded row, which also ends the chain.
                        if (nextTask == null) {
                            Log.d(TAG, "no more task");
                            stop();
                        } else {
                            mainHandler.post(nextTask);
                        }
                    }
                } else {
                    mainHandler.post(nextTask);
                }
            }
        });
    }

    /**
     * 队列启动
     */
    public void start() {
        Log.d(TAG, "start task");
        synchronized (this) {
            // Only a stopped executor starts; calls made while RUNNING or PAUSED are just logged.
            if (state == Status.STOPPED) {
                state = Status.RUNNING;
                dispatchNext();
            } else {
                Log.d(TAG, "task status " + state.name());
            }
        }
    }

    /**
     * 队列停止
     */
    public void stop() {
        Log.d(TAG, "stop task");
        synchronized (this) {
            // Empties the in-memory queue only; the database rows are not touched and can be
            // reloaded later.
            state = Status.STOPPED;
            taskQueue.clear();
        }
    }

    /**
     * 队列恢复
     */
    public void resume() {
        Log.d(TAG, "resume task");
        synchronized (this) {
            // resume leaves only PAUSED, so it cannot restart a stopped queue.
            if (state == Status.PAUSED) {
                state = Status.RUNNING;
                dispatchNext();
            }
        }
    }

    /**
     * 队列暂停
     */
    public void pause() {
        Log.d(TAG, "pause task");
        synchronized (this) {
            // Pausing leaves the queue and any task already sent alone; it only makes the next
            // dispatchNext return early.
            if (state == Status.RUNNING) {
                state = Status.PAUSED;
            }
        }
    }
}
