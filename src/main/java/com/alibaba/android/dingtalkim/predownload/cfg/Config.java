/*
 * Reads remotely configured pre-download limits from the Lemon string store under the im
 * namespace. Each value is converted with ConvertVoUtil, with a built-in default given as the
 * fallback. The class also keeps one process-wide source string that callers can set and compare.
 */
package com.alibaba.android.dingtalkim.predownload.cfg;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

/**
 * APP 远程控制配置
 */

public class Config {

    private Config() {
    }

    /**
     * 会话最大缓存数,默认为 40 个,可动态配置
     */
    private static final String CONVERSATION_QUOTA_KEY = "conversation_quota";

    /**
     * 最近多久的会话的消息允许下载,单位豪秒
     * 具体配置由 Lemon 指定
     */
    private static final String RECENT_CONVERSATION_KEY = "recent_conversation";

    /**
     * 任务队列中缓存任务个数限制
     */
    private static final String DOWNLOAD_QUEUE_LIMIT_KEY = "download_queue_limit";

    /**
     * 近期会话限制：默认取近期会话的前30个
     */
    private static final String RECENT_CONVERSATION_LIMIT_KEY = "recent_conversation_limit";

    /**
     * CONVERSATION_QUOTA default
     */
    private static final long DEFAULT_CONVERSATION_QUOTA = 40L;

    /**
     * 最近多久的会话的消息允许下载,单位豪秒,当前默认为7天
     */
    private static final long DEFAULT_RECENT_CONVERSATION_MILLIS = 604800000L;


    /**
     * 任务队列中缓存任务个数限制
     */
    private static final int DEFAULT_DOWNLOAD_QUEUE_LIMIT = 600;

    /**
     * 默认取近期会话的前30个
     */
    private static final int DEFAULT_RECENT_CONVERSATION_LIMIT = 30;

    /**
     * Process-wide value, null until setSource is called.
     */
    private static String source;


    /**
     * 获取 lemon 设置的值
     */
    private static String getLemonString(String key) {
        // Passes null as the store's default, so fallbacks are left to the typed getters below.
        return MainModuleInterface.getInterfaceImpl().getLemonStringValue(
                "im", key, null);
    }

    /**
     * the source that not do predownload
     */
    public static void setSource(String source) {
        Config.source = source;
    }

    public static boolean isSameSource(String source) {
        // TextUtils.equals treats two nulls as equal, so before setSource is called, a null
        // argument matches.
        return TextUtils.equals(source, Config.source);
    }

    /**
     * 会话最大缓存数,默认为 40 个,可动态配置
     */
    public static long getConversationQuota() {
        // Nothing is cached in this class; each getter queries the store again on every call.
        return ConvertVoUtil.toLong(getLemonString(CONVERSATION_QUOTA_KEY), DEFAULT_CONVERSATION_QUOTA);
    }

    /**
     * 默认7天,单位：毫秒
     */
    public static long getRecentConversationTime() {
        return ConvertVoUtil.toLong(getLemonString(RECENT_CONVERSATION_KEY), DEFAULT_RECENT_CONVERSATION_MILLIS);
    }

    /**
     * default 600
     */
    public static int getDownloadQueueLimit() {
        // PreDownloadManager.onReceive compares the download stack size against this value and
        // drops a batch when the size is greater.
        return ConvertVoUtil.toInt(getLemonString(DOWNLOAD_QUEUE_LIMIT_KEY), DEFAULT_DOWNLOAD_QUEUE_LIMIT);
    }

    public static int getRecentConversationLimit() {
        // Returned value comes from recent_conversation_limit, with 30 as the fallback passed to
        // ConvertVoUtil.
        return ConvertVoUtil.toInt(getLemonString(RECENT_CONVERSATION_LIMIT_KEY), DEFAULT_RECENT_CONVERSATION_LIMIT);
    }
}
