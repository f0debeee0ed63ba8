/*
 * Holder for one pushed sync payload, a type tag plus bytes in that type's format; both fields are
 * public and mutable.
 */
package com.alibaba.wukong.push;

public class CustomSyncData {
    /**
     * 推送数据类型
     */
    public int type;
    /**
     * 推送二进制数据，类型为type对应格式的二进制
     */
    public byte[] data;

    /**
     * @return 当前推送的数据类型
     */
    public int getType() {
        return type;
    }

    /**
     * @return 当前推送的二进制数据
     */
    public byte[] getData() {
        return data;
    }
}
