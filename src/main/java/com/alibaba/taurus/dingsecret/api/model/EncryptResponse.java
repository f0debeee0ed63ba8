/*
 * Read-only result of an encryption call, created only through three factories: failure with no
 * meta or data, success with meta only, or success with both meta and encrypted bytes.
 */
package com.alibaba.taurus.dingsecret.api.model;

public class EncryptResponse {

    /**
     * 加密元数据
     */
    private EncryptMeta meta;
    /**
     * 加密结果
     */
    private byte[] data;
    /**
     * 加密是否成功
     */
    private Boolean success;

    /**
     * Private, so the factories are the only way to pair the success flag with its payload.
     */
    private EncryptResponse(Boolean success, EncryptMeta meta, byte[] data) {
        this.success = success;
        this.meta = meta;
        this.data = data;
    }

    /**
     * 创建失败的加密响应
     */
    public static EncryptResponse failure() {
        return new EncryptResponse(false, null, null);
    }

    /**
     * 创建成功的元数据加密响应
     */
    public static EncryptResponse success(EncryptMeta meta) {
        return new EncryptResponse(true, meta, null);
    }

    /**
     * 创建成功的完整加密响应
     */
    public static EncryptResponse successWithData(EncryptMeta meta, byte[] data) {
        return new EncryptResponse(true, meta, data);
    }

    /**
     * The type is a boxed Boolean, but every factory passes a literal, so it is never null.
     */
    public Boolean getSuccess() {
        return success;
    }

    public EncryptMeta getMeta() {
        return meta;
    }

    public byte[] getData() {
        return data;
    }
}
