/*
 * Enumerates conversation-list loading events and defines the string keys for the map that may
 * accompany each event.
 */
package com.alibaba.android.dingtalkim.session.load.notify

/**
 * 会话列表加载事件
 */
enum class Event {
    /** 框架加载. */
    ON_CREATE,
    /** 开始加载分类数据. */
    ON_LOAD_CATEGORY_START,
    /** 分类数据加载成功. */
    ON_LOAD_CATEGORY_SUCCESS,
    /** 分类数据加载失败. */
    ON_LOAD_CATEGORY_ERROR,
    /** 开始加载会话数据. */
    ON_LOAD_SESSION_START,
    /** 会话数据加载成功. */
    ON_LOAD_SESSION_SUCCESS,
    /** 会话数据加载失败. */
    ON_LOAD_SESSION_ERROR,
    /** 会话列表加载完成. */
    ON_LOAD_COMPLETED;

    /**
     * These are keys for the Map<String, String> bundle, so sizes, codes and flags travel as
     * strings.
     */
    companion object {
        const val KEY_CATEGORY_SIZE = "category_size"
        const val KEY_SESSION_SIZE = "session_size"
        const val KEY_SESSION_TYPE = "session_type"
        const val KEY_ERROR_CODE = "error_code"
        const val KEY_ERROR_REASON = "error_reason"
        const val KEY_IS_EFFICIENT = "is_efficient"
    }
}
