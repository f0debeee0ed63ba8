package com.alibaba.android.dingtalk.extension.service;

/**
 * Marks a service that a bundle offers to the others through the plugin framework.
 */
public interface IService {
}
