package com.alibaba.lightapp.runtime.ariver.resource.bizpreload.common.api

/**
 * Implementations may throw instead of returning; get returns null when the key holds no value.
 */
interface IStore {
    /**
     * 根据key获取value，可能会有多种情况，如出现异常，抛出异常，返回key对应的value（当value不存在时为null）
     * @param key   唯一标志
     * @return  key对应的value
     */
    operator fun get(key: String): ByteArray?

    /**
     * 根据key保存value，可能会有多种情况，如出现异常，抛出异常，返回true or false（是否存储成功）
     * @param key   唯一标志
     * @param value 存储的value
     * @return  key对应的value是否成功存储
     */
    fun save(key: String, value: ByteArray): Boolean

    /**
     * 根据key删除value，可能会有多种情况，如出现异常，抛出异常，返回true or false（是否删除成功）
     * @param key   唯一标志
     * @return  key对应的value是否成功删除
     */
    fun remove(key: String): Boolean
}
