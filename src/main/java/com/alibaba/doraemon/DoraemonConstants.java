/*
 * Holds shared constants: a size limit, module and artifact names, receiver and trace keys, an
 * audio amplitude threshold, the default recording source, string switch keys and a decoding size
 * limit. Only the artifact names are used by the code here; Doraemon.getArtifactName remaps them.
 */
package com.alibaba.doraemon;

import android.media.MediaRecorder;

public class DoraemonConstants {

    /**
     * 金图log的trace log的使用限制
     */
    public static final int MaxContentSizeToFile = 500 * 1024;

    public static final String MODULE_GENERAL = "general";

    public static final int DEFAULT_AMPLITUDE_THRESHOLD_VALUE = 200;

    /**
     * Doraemon.getArtifactName maps TRACE and TRACE2 to HOLMES and maps FINAL_TRACE to TRACE, so
     * asking for TRACE does not return the TRACE fetcher unless only tracing is active.
     */
    public static final String TRACE_ARTIFACT = "TRACE";
    public static final String TRACE_ARTIFACT2 = "TRACE2";
    public static final String FINAL_TRACE_ARTIFACT = "FINAL_TRACE";
    public static final String HOLMES_ARTIFACT = "HOLMES";

    public static final String RECEIVER_NAME = "com.alibaba.doraemon.RECEIVER";

    public static final String TRACEID_KEY = "com.alibaba.doraemon.TRACEID";

    public static final String SWITCH_KEY_IS_AUDIO_ERR_REPORT_EMAS = "is_err_audio_report_emas_android";

    /**
     * Android's MediaRecorder.AudioSource.MIC, the device microphone.
     */
    public static final int DEFAULT_RECORDING_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;

    /**
     * The GRAY_KEY values below are plain string keys; several names carry version suffixes, so
     * changing a value gives a different key.
     */
    public static final String GRAY_KEY_REQUEST_DUPLICATE_EXP_FIX = "request_duplicate_req_exp_fix_android";

    public static final String GRAY_KEY_HTTP_REQUEST_BY_OKHTTP = "http_sending_by_okhttp_v4_android";

    public  static final String GRAY_KEY_HTTP_REQUEST_BY_SMART_HTTP = "http_sending_by_smart_http_android";

    /** 是否开启http dns */
    public static final String GRAY_KEY_HTTP_DNS_ENABLE = "request_http_dns_enable_v3_android";

    /** 是否为所有http请求开启http dns */
    public static final String GRAY_KEY_PUBLIC_HTTP_DNS_ENABLE = "request_public_http_dns_enable_android";

    /** 是否限制默认的缓存图片⼤小 */
    public static final String GRAY_KEY_RESTRICT_DEFAULT_CACHE_SIZE = "restrict_default_cache_size_android";

    public static final String GRAY_KEY_AUDIO_SOURCE_MIC_BLACKLIST = "audio_source_mic_blacklist_android";

    //是否修复callbackdispatcher
    public static final String GRAY_KEY_FIX_CALLBACK_DISPATCHER_ANDROID = "fix_callback_dispatcher_android";

    public static final String GRAY_KEY_AUDIO_CAN_GET_AUDIO_FOCUS_OPT = "audio_can_get_audio_focus_opt_v2_android";

    /** 是否开启请求链 **/
    public static final String GRAY_KEY_REQUEST_CHAIN_ENABLE = "request_chain_enable_v3_android";

    public static final String GRAY_KEY_FIX_AUDIO_PLAY_CRASH = "fix_audio_play_crash_0615_android";

    public static final String GRAY_KEY_FIX_WITHOUT_COLOR_SPACE_ANDROID = "fix_without_color_space_android";

    /**
     * Deprecated, like the network status key below, but still defined for existing callers.
     */
    @Deprecated
    public static final String GRAY_KEY_REFACTOR_TASK_PROCESS_HANDLER = "refactor_task_process_handler_android";

    public static final String GRAY_KEY_RETRY_IMG_OPT_ANDROID = "retry_img_opt_android";

    @Deprecated
    public static final String GRAY_KEY_REFACTOR_NETWORK_STATUS_MONITOR = "refactor_network_status_monitor_v3_android";

    /**
     * 10240 equals 10 * 1024.
     */
    public static final int MAX_SIZE_FOR_SYNC_DECODING = 10240;
}
