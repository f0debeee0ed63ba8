package com.alibaba.android.dingtalk.anrcanary.lost;

import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;

import java.util.Map;

/**
 * 丢失线程记录实体
 */
public class LostThreadEntry {

    /**
     * 检测类型
     */
    private final LostThreadDetectType detectType;

    /**
     * 死循环等级
     */
    private final DeadLoopDegree degree;

    /**
     * 线程列表
     */
    private final Map<Thread, LostThreadInfo> threads;

    /**
     * 其他线程列表
     */
    private final Map<Thread, LostThreadInfo> otherThreads;

    /**
     * 构造函数
     * @param detectType 检测类型
     * @param degree 死循环等级
     * @param threads 线程列表
     * @param otherThreads 其他线程列表
     */
    public LostThreadEntry(
            LostThreadDetectType detectType,
            DeadLoopDegree degree,
            Map<Thread, LostThreadInfo> threads,
            Map<Thread, LostThreadInfo> otherThreads) {

        // The maps are kept as passed, so later changes by the caller show through the getters.
        this.detectType = detectType;
        this.degree = degree;
        this.threads = threads;
        this.otherThreads = otherThreads;
    }

    /**
     * 获取检测类型
     *
     * @return 检测类型
     */
    public LostThreadDetectType getDetectType() {
        return detectType;
    }

    /**
     * 获取线程列表
     *
     * @return 线程列表
     */
    public Map<Thread, LostThreadInfo> getThreads() {
        return threads;
    }

    /**
     * 获取其他线程列表
     *
     * @return 其他线程列表
     */
    public Map<Thread, LostThreadInfo> getOtherThreads() {
        return otherThreads;
    }

    /**
     * 返回死循环等级
     *
     * @return 死循环等级
     */
    public DeadLoopDegree getDegree() {
        return degree;
    }
}
