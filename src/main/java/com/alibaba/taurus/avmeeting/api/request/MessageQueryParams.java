/*
 * Three public strings: query key, value and scope.
 */
package com.alibaba.taurus.avmeeting.api.request;

/**
 * <p>功能描述:消息查询参数</p>
 */
public class MessageQueryParams {

    public String queryKey;
    public String queryValue;
    public String queryScope;

}
