/*
 * Keeps one token-bucket RateLimiter per string key in a process-wide singleton, and callers ask
 * it for permission before each request. Each tryAcquire checks a boolean config switch first. It
 * then records the call in a one-minute sliding window and lets the strategy resize the bucket
 * from that count. Finally it refills tokens from time elapsed on the elapsed-realtime clock,
 * clamps to the bucket size and spends one token if any is left. All bucket state is changed only
 * under the limiter's own lock.
 */
package com.alibaba.taurus.utils.ratelimit;

import android.os.SystemClock;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于令牌桶原理设计的限流工具
 */
public class RateLimiterService {
    /**
     * Guarded by the synchronized getRateLimiter methods rather than by the map itself.
     */
    private final Map<String, RateLimiter> rateLimiters = new HashMap<>();

    public static RateLimiterService getInstance() {
        return RateLimiterService.Holder.INSTANCE;
    }

    private RateLimiterService() {
    }

    public synchronized RateLimiter getRateLimiter(String key, int maxRequestCountPerMinute) {
        return getRateLimiter(key, maxRequestCountPerMinute, new DefaultRateLimitStrategy(maxRequestCountPerMinute));
    }

    /**
     * The first call for a key fixes its limit and strategy, and later calls return that limiter
     * and ignore new arguments: asking for ("a", 10) after ("a", 5) still limits to 5. A null
     * strategy is accepted and keeps the bucket size fixed.
     */
    public synchronized RateLimiter getRateLimiter(String key, int maxRequestCountPerMinute, IRateLimitStrategy strategy) {
        RateLimiter rateLimiter = rateLimiters.get(key);
        if (rateLimiter == null) {
            rateLimiter = new RateLimiter(key, maxRequestCountPerMinute, strategy);
            rateLimiters.put(key, rateLimiter);
        }
        return rateLimiter;
    }

    public boolean tryAcquire(RateLimiter rateLimiter) {
        return rateLimiter.tryAcquire();
    }


    public static class RateLimiter {

        private int tokenCount; // 当前令牌数量
        private int maxTokens; // 令牌桶容量

        private final String key;

        private final IRateLimitStrategy strategy;

        private float refillRate;

        private long lastRefillTime; // 上一次令牌添加时间

        private final RateLimiterSlidingWindowComputer windowComputer;

        private RateLimiter(String key, int maxRequestCountPerMinute, IRateLimitStrategy strategy) {
            if (key == null || key.length() == 0) {
                throw new IllegalArgumentException("invalid params, key is null or empty!");
            }

            if (maxRequestCountPerMinute <= 0) {
                throw new IllegalArgumentException("invalid params, maxRequestCountPerMinute must grater than 0, " +
                        "the value given is: " + maxRequestCountPerMinute);
            }

            this.strategy = strategy;
            this.maxTokens = maxRequestCountPerMinute; // 每分钟的最大请求数
            this.refillRate = (float) maxTokens / (60 * 1000); // 每毫秒恢复的令牌数量
            this.tokenCount = maxRequestCountPerMinute; // 初始令牌数量
            // Until this moment passedTime is negative, so no tokens are added and only the
            // initial full bucket can be spent during the first minute.
            this.lastRefillTime = SystemClock.elapsedRealtime() + 60 * 1000; // 一分钟后开始补充令牌
            this.key = key;
            this.windowComputer = new RateLimiterSlidingWindowComputer();
        }

        /**
         * 客户端在请求令牌时会调用该接口,例如在请求HTTP接口之前会调用该方法尝试获取令牌
         * @return boolean
         */
        public synchronized boolean tryAcquire() {
            if (!isRateLimitEnabled()) {
                return true;
            }

            // Runs on every call past the switch, so rejected attempts also count toward the
            // window total, while calls made with limiting switched off are never recorded.
            refreshMaxTokens();

            if (lastRefillTime == 0) {
                // 初始化时需要对其赋值
                lastRefillTime = SystemClock.elapsedRealtime();
            }

            // 计算自上次添加令牌以来的时间差
            long passedTime = SystemClock.elapsedRealtime() - lastRefillTime;

            // 根据时间差计算应添加的令牌数量
            int tokensToAdd = (int) (passedTime * refillRate); // 每毫秒添加的令牌数量
            // Tokens are whole numbers. At 60 per minute the rate is 0.001 per ms, so 1500 ms adds
            // 1 token, and because lastRefillTime is then reset to now, the leftover 500 ms is not
            // carried over.
            if (tokensToAdd > 0) {
                tokenCount += tokensToAdd; // 更新桶中的令牌数量
                lastRefillTime = SystemClock.elapsedRealtime(); // 更新上次填充时间
            }

            // 确保令牌数量不会超过桶的容量
            tokenCount = Math.min(maxTokens, tokenCount);

            if (tokenCount > 0) {
                tokenCount--; // 消耗一个令牌，允许操作
                return true;
            } else {
                return false; // 没有可用的令牌，拒绝操作
            }
        }

        /**
         * 刷新限流阈值(限流阈值是动态的，每过一段时间策略可能会变化，可根据可用率动态策略限流)
         */
        private synchronized void refreshMaxTokens() {
            windowComputer.recordRequest();
            if (strategy != null) {
                // With the default strategy the size stays at the limit until the window count
                // passes it, then halves for every further limit requests, never below 1. For
                // example, limit 10 with 30 recorded calls gives 10*2^-2 = 2.5, truncated to 2,
                // which the clamp in tryAcquire then applies to tokenCount.
                maxTokens = strategy.computeLimit(windowComputer.getTotalCount());
                refillRate = (float) maxTokens / (60 * 1000); // 每毫秒恢复的令牌数量，假设 1 分钟为一个时间单位
            }
        }

        private boolean isRateLimitEnabled() {
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            // Limiting stays on when no config service is registered; otherwise the
            // enable_rate_limit flag decides, with true passed as its default.
            return configService == null || configService.getBooleanConfig("enable_rate_limit", true);
        }

        RateLimiterSlidingWindowComputer getWindowComputer() {
            return windowComputer;
        }

        @Override
        public String toString() {
            return "RateLimiter{" +
                    "mTokenCount=" + tokenCount +
                    ", mKey='" + key + '\'' +
                    '}';
        }
    }

    static class Holder {
        private static final RateLimiterService INSTANCE = new RateLimiterService();

        private Holder() {

        }
    }
}
