package com.alibaba.taurus.utils.ratelimit;

/**
 * 限流策略接口，提供一种计算限制量的机制，以控制请求的最大数量。
 * 该接口允许实现不同的策略，以根据特定条件或需求动态计算允许的请求量。
 */
public interface IRateLimitStrategy {

    /**
     * 计算并返回当前允许的请求量上限。
     * 实现类可以根据内部逻辑或外部参数计算适当的请求量上限。
     * @return 允许的请求量上限，返回值可用于应用或框架中的限流控制。
     */
    int computeLimit(int count);
}
