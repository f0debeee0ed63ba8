/*
 * Singleton hub that forwards each finished call's OkHttpMonitorModel to one optional
 * IOkHttpPerformanceMonitor. If no monitor has been registered, commits are dropped.
 */
package com.alibaba.doraemon.impl.request.http.okhttp;

/**
 * 用于okHttp耗时流程的监控
 */
public class OkHttpStatistic {

    private static volatile OkHttpStatistic sInstance;

    private IOkHttpPerformanceMonitor mPerformanceMonitor;

    public void setPerformanceMonitor(IOkHttpPerformanceMonitor performanceMonitor) {
        mPerformanceMonitor = performanceMonitor;
    }

    public static OkHttpStatistic getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpStatistic.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpStatistic();
                }
            }
        }
        return sInstance;
    }

    private OkHttpStatistic() {
    }

    public void commit(OkHttpMonitorModel model) {
        // Reading the field once into a local means a monitor cleared by another thread between
        // the check and the call cannot cause a null dereference here.
        IOkHttpPerformanceMonitor performanceMonitor = mPerformanceMonitor;
        if (performanceMonitor != null) {
            performanceMonitor.onCommit(model);
        }
    }

    public interface IOkHttpPerformanceMonitor {
        void onCommit(OkHttpMonitorModel model);
    }
}
