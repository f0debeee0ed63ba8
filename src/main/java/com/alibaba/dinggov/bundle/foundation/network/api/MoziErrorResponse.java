/*
 * Adds public status, code and message fields to BaseServiceResponse; nothing in this class sets
 * them.
 */
package com.alibaba.dinggov.bundle.foundation.network.api;

import com.alibaba.dinggov.foundation.base.BaseServiceResponse;

/**
 * Mozi Error Response
 */
public class MoziErrorResponse extends BaseServiceResponse {

    public int errorStatus;
    public String errorCode;
    public String errorMessage;
}
