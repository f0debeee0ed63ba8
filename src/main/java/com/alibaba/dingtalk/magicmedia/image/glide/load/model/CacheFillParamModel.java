/*
 * Carries a cache key plus one payload to fill into a cache: a bitmap, a byte array, text or a
 * drawable. Each public constructor funnels into the private one, setting its own payload and
 * leaving the others null, so at most one getter returns non-null. Identity depends only on the
 * inherited key, so a fill model and a request model with the same key are equal and hash alike.
 */
package com.alibaba.dingtalk.magicmedia.image.glide.load.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.StringUtils;

/**
 * 填充参数模型
 *
 *
 */
public class CacheFillParamModel extends BaseCacheParamModel {
    private Bitmap bitmap;
    private byte[] bytes;
    private String text;
    private Drawable drawable;

    /**
     * Key-only model: all four payload getters return null.
     */
    public CacheFillParamModel(String key) {
        this(key, null, null, null, null);
    }

    public CacheFillParamModel(String key, Bitmap bitmap) {
        this(key, bitmap, null, null, null);
    }

    public CacheFillParamModel(String key, byte[] bytes) {
        this(key, null, bytes, null, null);
    }

    public CacheFillParamModel(String key, String text) {
        this(key, null, null, text, null);
    }

    public CacheFillParamModel(String key, Drawable drawable) {
        this(key, null, null, null, drawable);
    }

    private CacheFillParamModel(String key, Bitmap bitmap, byte[] bytes, String text, Drawable drawable) {
        this.bitmap = bitmap;
        this.bytes = bytes;
        this.key = key;
        this.text = text;
        this.drawable = drawable;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * 获取填充的文本
     */
    public String getText() {
        return this.text;
    }

    /**
     * 获取填充的资源
     */
    public Drawable getDrawable() {
        return this.drawable;
    }

    /**
     * The hash comes from the key, matching equals; an empty or null key hashes to zero.
     */
    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(this.key)) {
            return this.key.hashCode();
        }

        return 0;
    }

    /**
     * Accepts any BaseCacheParamModel, not just this class, and compares keys with
     * TextUtils.equals, so two null keys are equal while a null key and an empty key are not.
     */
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

    /**
     * Always uses the base class's fixed name, so every subclass prints the same prefix before its
     * key.
     */
    @Override
    public String toString() {
        return StringUtils.getAppendString(className, ":", getKey());
    }
}
