/*
 * Holds the settings for a named thread pool, with core, maximum and queue sizes based on the CPU
 * core count. Callers obtain a Builder through builder(name), override fields, and call build(),
 * which wraps the Builder in a ThreadPoolConfigs and passes it to TaskScheduler.create. The
 * ThreadPoolConfigs getters read straight from that Builder's fields.
 */
package com.alibaba.taurus.task.threadpool;

import com.alibaba.taurus.task.scheduler.TaskScheduler;
import com.alibaba.taurus.task.util.OSUtil;

public class ThreadPoolConfigs {
    /**
     * Example: with 4 CPU cores, the core size is 8, the maximum is 64, and the default queue size
     * is also 8.
     */
    public final static int CORE_POOL_SIZE = OSUtil.getCpuCoreCount() * 2;
    public final static int MAX_POOL_SIZE = OSUtil.getCpuCoreCount() * 16;
    public final static int DEFAULT_POOL_SIZE = CORE_POOL_SIZE;
    public final static int KEEP_ALIVE_SECONDS = 60; // 一分钟


    private Builder builder;

    public static Builder builder(String name) {
        return new Builder(name);
    }

    /**
     * The Builder is kept by reference, not copied, so setters called on it after build() change
     * what these getters return.
     */
    public ThreadPoolConfigs(Builder builder) {
        this.builder = builder;
    }

    public String getName() {
        return builder.name;
    }

    public int getCoreSize() {
        return builder.coreSize;
    }

    public int getMaxSize() {
        return builder.maxSize;
    }

    public int getQueueSize() {
        return builder.queueSize;
    }

    public int getKeepAliveSeconds() {
        return builder.keepAliveSeconds;
    }

    public boolean isAllowCoreTimeout() {
        return builder.allowCoreTimeout;
    }

    public static class Builder {

        private String name;
        private int coreSize = CORE_POOL_SIZE;
        private int maxSize = MAX_POOL_SIZE;
        private int queueSize = DEFAULT_POOL_SIZE;
        private int keepAliveSeconds = KEEP_ALIVE_SECONDS;
        /**
         * Defaulting to true lets idle core threads expire after keepAliveSeconds as well.
         */
        private boolean allowCoreTimeout = true; //核心线程默认是可回收的

        private Builder(String name) {
            this.name = name;
        }

        public Builder setCoreSize(int coreSize) {
            this.coreSize = coreSize;
            return this;
        }

        public Builder setAllowCoreTimeout(boolean allowCoreTimeout) {
            this.allowCoreTimeout = allowCoreTimeout;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setQueueSize(int queueSize) {
            this.queueSize = queueSize;
            return this;
        }

        public Builder setKeepAliveSeconds(int keepAliveSeconds) {
            this.keepAliveSeconds = keepAliveSeconds;
            return this;
        }

        /**
         * Each call creates a new TaskScheduler from the current Builder values.
         */
        public TaskScheduler build() {
            return TaskScheduler.create(new ThreadPoolConfigs(this));
        }
    }
}
