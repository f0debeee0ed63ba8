package com.alibaba.taurus.task.constant;

/**
 * 线程任务状态
 */
public interface TaskStatus {
    /**
     * 空闲
     */
    int idle = 0;
    /**
     * 运行中
     */
    int running = 1;
    /**
     * 已完成
     */
    int finished = 2;
}
