/*
 * Client error codes, each with a fixed integer value. The values are not contiguous: 0 to 17
 * cover sync errors, 100 to 109 database errors, 1000 to 1002 stream lookup errors, and 2001 an
 * RPC error. A reverse map built at class initialization turns a raw value back into its constant.
 */
package com.alibaba.android.sync;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Sdk内部错误码
 */
public enum SyncErrClientCode {

    /**
     * 正常
     */
    SYNC_NO_ERROR(0),

    /**
     * 无效参数
     */
    SYNC_INVALID_ARG(1),

    /**
     * 请求服务失败
     */
    SYNC_REGISTER(2),

    /**
     * 添加流监听器失败
     */
    SYNC_ADD_LISTENER(3),

    /**
     * 开始同步session失败
     */
    SYNC_OPEN(4),

    /**
     * 分发业务数据超时失败
     */
    SYNC_DISPATCH_BIZ_DATA_TIMEOUT(5),

    /**
     * 分发断档数据超时失败
     */
    SYNC_DISPATCH_BIZ_REBASE_TIMEOUT(6),

    /**
     * 解包数据失败
     */
    SYNC_DATA_UNPACK(7),

    /**
     * 打包数据失败
     */
    SYNC_DATA_PACK(8),

    /**
     * 推送业务数据失败
     */
    SYNC_PUSH_BIZ_DATA(9),

    /**
     * 推送断档数据失败
     */
    SYNC_PUSH_BIZ_REBASE(10),

    /**
     * 不支持此类型数据
     */
    SYNC_NOT_SUPPORT_DATA_TYPE(11),

    /**
     * 文件相关操作失败
     */
    SYNC_FILE_ERR(12),

    /**
     * 断档数据流为空
     */
    SYNC_REBASE_STREAM_EMPTY(13),

    /**
     * 业务注册topic为空
     */
    SYNC_TOPIC_LIST_EMPTY(14),

    /**
     * SDK未运行，未调用open方法或者被调用了close方法
     */
    SYNC_NOT_RUN(15),

    /**
     * TTL丢弃
     */
    SYNC_DISCARD_DATA(16),

    /**
     * 重试次数过多
     */
    SYNC_RETRY_TOO_MANY(17),

    /**
     * 执行SQL语句出错
     */
    DB_SQL_ERROR(100),

    /**
     * 打开的数据库文件不正确
     */
    DB_OPEN_MALFORMED(101),

    /**
     * 插入数据超过数据库文件大小
     */
    DB_FULL(102),

    /**
     * 无法打开数据库文件
     */
    DB_MAILFORMED(103),

    /**
     * 没有内存
     */
    DB_NO_MEMORY(104),

    /**
     * 数据库加密key错误
     */
    DB_ENCRYPTION_KEY_ERROR(105),

    /**
     * 数据库需要更新
     */
    DB_NEED_UPGRADE(106),

    /**
     * 数据库未打开
     */
    DB_NOT_OPEN(107),

    /**
     * 清理同步点失败
     */
    CLEAR_SYNC_POINT_ERROR(108),

    /**
     * 清理数据库失败
     */
    CLEAR_DB_ERROR(109),

    /**
     * 错误处理
     */
    SYNC_MAX_ERR_CODE(1000),

    /**
     * 未找到流标识监听器
     */
    SYNC_NO_FIND_STREAM(1001),

    /**
     * 未找到流事件
     */
    SYNC_NO_FIND_STREAM_EVENT(1002),

    /**
     * 服务器内部错误数据
     */
    SYNC_RPC_ERROR(2001);

    /**
     * Each constant's value is distinct, which the reverse map relies on; a repeated value would
     * let the constant declared later overwrite the earlier one in the map.
     */
    private final int value;

    private static final Map<Integer, SyncErrClientCode> sValueToEnumMap = new HashMap<Integer, SyncErrClientCode>();

    /**
     * Returns null for values in the gaps; for example, forValue(105) gives
     * DB_ENCRYPTION_KEY_ERROR, while forValue(50) gives null.
     */
    public static SyncErrClientCode forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    static {
        // Filled once at class initialization, in declaration order, and not written again
        // afterwards.
        for (SyncErrClientCode type : EnumSet.allOf(SyncErrClientCode.class)) {
            sValueToEnumMap.put(type.value, type);
        }
    }

    private SyncErrClientCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
