/*
 * Abstract base for cache parameter models: holds the key that the subclasses here return, compare
 * and hash on, and a fixed class name their toString output uses.
 */
package com.alibaba.dingtalk.magicmedia.image.glide.load.model;

/**
 * 缓存参数模型
 *
 */
public abstract class BaseCacheParamModel {
    protected String key;

    protected static final String className = "com.alibaba.dingtalk.magicmedia.image.glide.load.model.BaseCacheParamModel";

    public abstract String getKey();
}
