package com.alibaba.dingtalk.dingtalkframework.impl.plugin;

/**
 * Marks the generated implementation of a prototype, which only reads its slots from config and
 * carries no behaviour of its own.
 */
public interface EmptyImplMark {

    boolean isEmpty();
}
