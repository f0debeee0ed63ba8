/*
 * Buffers log items in a concurrent queue and uploads them in batches of at most 100 JSON strings
 * through LogHubApi. The singleton's constructor posts a repeating flush on the main looper, with
 * its period read from PolicyManager's window time on every cycle. It also registers an
 * app-background listener that flushes immediately. uploadData updates tooLargeCount, which
 * enqueue reads to stop accepting items while the backlog left after a flush exceeds the policy's
 * batch maximum.
 */
package com.alibaba.taurus.android.vipmonitor.filter;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.vipmonitor.filter.model.LogCommitItem;
import com.alibaba.taurus.android.vipmonitor.filter.net.LogHubApi;
import com.alibaba.taurus.android.vipmonitor.filter.utils.MonitorLogger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DataHandler {
    private static final String TAG = "DataHandler";
    /**
     * Shared between enqueue callers on any thread and uploadData, so a concurrent queue is used;
     * its size is what the overflow check measures.
     */
    private final ConcurrentLinkedQueue<LogCommitItem> pendingItems = new ConcurrentLinkedQueue<LogCommitItem>();
    private static volatile DataHandler instance = null;
    /**
     * Non-zero means the last flush left too many items; enqueue drops new items until a flush
     * finds the backlog at or under the limit.
     */
    private AtomicInteger tooLargeCount = new AtomicInteger(0);
    private Handler handler;
    private Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                // 获取新的周期时间,动态变化
                handler.postDelayed(this, PolicyManager.Companion.getWindowTime() * 1000);
            }
            uploadData();
        }
    };

    public static DataHandler getInstance() {
        // Double-checked locking; volatile on instance lets other threads see a fully built
        // object.
        if (instance == null) {
            synchronized (DataHandler.class) {
                if (instance == null) {
                    instance = new DataHandler();
                }
            }
        }

        return instance;
    }

    private DataHandler() {
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(flushRunnable, PolicyManager.Companion.getWindowTime() * 1000);
        //监听到app转至后台时，立即去推送缓存中的日志
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AppStateTracker.getInstance().addAppStateChangeListener(new AppStateTracker.AppStateChangeListener() {
                    @Override
                    public void onAppForeground() {

                    }

                    @Override
                    public void onAppBackground() {
                        MonitorLogger.warn("DataHandler", "onAppBackground： uploadData");
                        // Sends buffered logs as soon as the app goes to the background instead of
                        // waiting for the next window.
                        uploadData();
                    }
                });
            }
        });

    }


    public void enqueue(LogCommitItem data) {
        if (data == null) {
            return;
        }

        // 数量太大则不增加了
        if (tooLargeCount.get() == 0) {
            pendingItems.add(data);
        }
    }


    /**
     * synchronized so the timed flush and the background flush never interleave their polls.
     */
    public synchronized void uploadData() {
        MonitorLogger.warn("DataHandler", "uploadData");
        try {
            ArrayList<String> dataList = new ArrayList<>();
            // At most 100 items per flush; the rest wait. With 250 queued, three cycles drain them
            // as 100, 100 and 50.
            for (int i = 0; i < 100; i++) {
                if (pendingItems.isEmpty()) {
                    break;
                }
                LogCommitItem entry = pendingItems.poll();
                dataList.add(JSON.toJSONString(entry));
            }

            // The check is made on what remains after polling, against the policy's batchMaxCount:
            // with 100 and 250 queued, 150 remain, so enqueue starts dropping items.
            if (pendingItems.size() > PolicyManager.Companion.getBatchMaxCount()) {
                // Counts consecutive oversized flushes, though enqueue only tests zero against
                // non-zero.
                tooLargeCount.addAndGet(1);
                MonitorLogger.error("DataHandler", "cache data is too large, size = " + pendingItems.size());
            } else {
                tooLargeCount.set(0);
            }

            if (dataList.size() > 0) {
                // 开始上报
                MonitorLogger.warn("DataHandler", "uploadData:dataList size is " + dataList.size());
                LogHubApi.INSTANCE.uploadLogs(dataList);
            } else {
                MonitorLogger.warn("DataHandler", "uploadData:dataList is empty,do nothing");
            }
        } catch (Exception e) {
            // ignore but print error logs
            MonitorLogger.infoWithThrowable("DataHandler", "uploadData", e);
        }
    }

    public void stopFlushing() {
        // Removes only the pending timed runnable; the background listener still calls uploadData.
        handler.removeCallbacks(flushRunnable);
    }
}
