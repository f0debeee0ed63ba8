package com.dingtalk.nest.core_plugin;

/**
 * Why a request failed, as handed to NestRequestListener.onFailure.
 */
public final class NestErrorResult {
    public String errorMessage;
}
