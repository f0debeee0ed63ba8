package com.alibaba.taurus.utils.ratelimit;

/**
 * 默认的限流策略，单位：请求次数/分钟
 */
class DefaultRateLimitStrategy implements IRateLimitStrategy {
    private final int limit;

    public DefaultRateLimitStrategy(int limit) {
        this.limit = limit;
    }

    // 根据指数退避计算后的请求速率，返回允许的调用次数（limit和computedRate中的最小值)
    @Override
    public int computeLimit(int count) {
        // While count stays at or below limit the exponent is zero or negative, so the rate is at
        // least limit and limit is returned.
        return Math.min(limit, (int) calculateRate(count));
    }

    /**
     * 使用指数退避算法计算新的请求速率
     *
     * @param requestCount 当前请求次数
     * @return 计算后的请求速率
     */
    private float calculateRate(int requestCount) {
        int baseRate = limit;
        // With limit 10 and count 20 the factor is 1, giving a rate of 5.
        int exponent = requestCount - limit;  // 我们用超出基数的请求次数来计算衰减因子

        // exponent / baseRate 是超出基准请求数的相对增长
        float backoffFactor = (float) exponent / baseRate;  // 比如 exponent=30, baseRate=10 => backoffFactor =3

        // 指数退避公式：baseRate * 2^(-backoffFactor)
        float rate = 1.0f / (float) Math.pow(2, backoffFactor) * baseRate;

        // 保证最小速率不小于 1.0
        return Math.max(1.0f, rate);
    }
}
