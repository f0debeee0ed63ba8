/*
 * Counts requests over about the last minute with six consecutive 10-second buckets kept in time
 * order. recordRequest creates the buckets lazily, slides or resets them to the wall-clock time,
 * then bumps the bucket holding that time, and getTotalCount sums all six. There is no locking
 * here; RateLimiter calls it inside its synchronized methods.
 */
package com.alibaba.taurus.utils.ratelimit;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动窗口统计器（1分钟6个窗口）
 */
class RateLimiterSlidingWindowComputer {

    private static final long WINDOW_SIZE_MILLIS = 10 * 1000;
    private static final int WINDOW_COUNT = 6;

    private List<RateLimiterSlidingWindow> windows;

    /**
     * 新请求计数
     */
    public void recordRequest() {
        initWindows();
        long curTime = System.currentTimeMillis();

        // 计算需要滑动的窗口数
        int shiftCount = countElapsedWindows(curTime);
        if (shiftCount > 0) {
            advanceWindows(Math.min(WINDOW_COUNT, shiftCount), curTime);
        } else if (curTime < windows.get(0).startTime) {
            advanceWindows(WINDOW_COUNT, curTime);
        }

        // Stays within 0..5 after the branches above; with a first start of T, a call at T+25 s
        // lands in bucket 2.
        int index = (int) ((curTime - windows.get(0).startTime) / WINDOW_SIZE_MILLIS);
        windows.get(index).count++;
    }

    /**
     * 初始化滑动窗口组
     */
    private void initWindows() {
        if (windows == null) {
            // 构建WINDOW_COUNT个窗口
            long curTime = System.currentTimeMillis();
            windows = new ArrayList<>(WINDOW_COUNT);
            for (int i = 0; i < WINDOW_COUNT; i++) {
                windows.add(new RateLimiterSlidingWindow(i * WINDOW_SIZE_MILLIS + curTime, 0));
            }
        }
    }

    /**
     * 计算需要截至到当前时间的经过了多少个窗口
     * @param targetTime 当前时间
     * @return int
     */
    private int countElapsedWindows(long targetTime) {
        // Zero or negative until curTime passes the end of the newest bucket; with newest start N
        // and curTime N+25 s it gives 2, so two buckets are recycled.
        return (int) ((targetTime - windows.get(windows.size() - 1).startTime) / WINDOW_SIZE_MILLIS);
    }

    /**
     * 推进总的窗口组，把超出时间窗口对应的窗口重置，并移动至窗口组的队尾
     * @param step 需要重置的窗口个数
     * @param targetTime 自当前时间
     */
    private void advanceWindows(int step, long targetTime) {
        // The oldest step buckets move to the tail and get zero counts and start times continuing
        // after the previous newest bucket; with step 6 all restart at targetTime.
        rotate(windows, step);
        int from;
        long startTime;
        if (step >= WINDOW_COUNT) {
            from = 0;
            startTime = targetTime;
        } else {
            from = windows.size() - step;
            startTime = windows.get(from - 1).startTime + WINDOW_SIZE_MILLIS;
        }

        for (int i = from; i < step + from; i++) {
            windows.get(i).startTime = (i - from) * WINDOW_SIZE_MILLIS + startTime;
            windows.get(i).count = 0;
        }
    }

    private <T> void rotate(List<T> list, int step) {
        // Left rotation by three reversals: [a,b,c,d,e,f] with step 2 becomes [c,d,e,f,a,b], and
        // step 6 leaves the order unchanged.
        reverse(list, 0, step - 1);
        reverse(list, step, list.size() - 1);
        reverse(list, 0, list.size() - 1);
    }

    private <T> void reverse(List<T> list, int from, int to) {
        while (from < to) {
            T swap = list.get(from);
            list.set(from, list.get(to));
            list.set(to, swap);
            from++;
            to--;
        }
    }

    /**
     * 获取总的统计计数
     * @return int
     */
    public int getTotalCount() {
        // Requires recordRequest to have run once, since the list is created there.
        int total = 0;
        for (int i = 0; i < windows.size(); i++) {
            total += windows.get(i).count;
        }
        return total;
    }
}
