/*
 * Key-only model for cache lookups; equality and hash follow the key alone, so it matches a
 * CacheFillParamModel holding the same key in hashed collections.
 */
package com.alibaba.dingtalk.magicmedia.image.glide.load.model;

import android.text.TextUtils;

import com.alibaba.doraemon.utils.StringUtils;

/**
 * 图像请求参数模型
 *
 *
 */
public class CacheRequestParamModel extends BaseCacheParamModel {

    /**
     * Leaves the key null until setKey is called; until then the model hashes to zero.
     */
    public CacheRequestParamModel() {

    }

    public CacheRequestParamModel(String key) {
        this.key = key;
    }

    /**
     * Changing the key changes both hashCode and equals, so don't change it while the model is
     * held in a hash-based map or set.
     */
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * Same hash rule as CacheFillParamModel, so equal models of either class also hash alike.
     */
    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(this.key)) {
            return this.key.hashCode();
        }

        return 0;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof BaseCacheParamModel)) {
            return false;
        }

        BaseCacheParamModel that = (BaseCacheParamModel) obj;
        return TextUtils.equals(that.key, this.key);
    }

    @Override
    public String toString() {
        return StringUtils.getAppendString(className, ":", getKey());
    }
}
