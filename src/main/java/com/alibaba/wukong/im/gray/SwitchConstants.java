/*
 * String keys for IM switches that GrayUtils reads under the IM module. messageHandlerRefactor924
 * and sendLongTextEnable are read uncached through isImSwitchOn. queryConvByCidsFixed,
 * imsdkMsgds2QueryFix and aiAutoTranslateFixed are read through the cache with a fallback of true.
 */
package com.alibaba.wukong.im.gray;

public class SwitchConstants {
    /**
     * These three fields are not final, so they can be reassigned at runtime, and a caller reads
     * whatever value they hold at the moment of the call. The cache in GrayUtils is keyed by the
     * string value, so a changed value gets a separate cache entry.
     */
    public static String loadConvCallbackFast = "load_conv_callback_fast";
    public static String messageHandlerRefactor924 = "message_handler_refactor_924";
    public static String convAddIntoCacheCompareAndroid = "conv_add_into_cache_compare_android";
    
    /**
     * From here on the fields are final, so their values are fixed.
     */
    public static final String updateEmptyToConvPrivateEx = "update_empty_to_conv_private_ex_android";
    public static final String msgServerTroubleCompensateOpt = "msg_server_trouble_compensate_opt_android";
    public static final String sendLongTextEnable = "send_long_text_enable";
    public static final String fixInteractiveCardRecallException = "fix_interactive_card_recall_exception";
    public static final String queryConvByCidsIntoCache = "query_conv_by_cids_into_cache_android";
    public static final String categoryDbErrorCompat = "category_db_error_compat_android";
    public static final String loadCategoryCallbackFront = "load_category_callback_front_android";
    public static final String listConvMax1000 = "list_conv_max_1000_android";
    public static final String checkUserAliasLoad = "check_user_alias_load_android";
    public static final String imsdkCheckDataLoad = "imsdk_check_data_load_android";
    public static final String imsdkFetchAllByPage = "imsdk_fetch_all_by_page_android";
    public static final String imsdkMsgds2QueryFix = "imsdk_msgds2_query_fix_android";
    public static final String tl2MissConvRevMsgFlag = "tl2_miss_conv_rev_msg_flag_android";
    public static final String copyMsgExcludeMemoryCache = "copy_msg_exclude_memory_cache_android";
    public static final String missMessageCompensateEnable = "miss_message_compensate_enable_android";
    public static final String convRedundantSortFix = "conv_redundant_sort_fix_android";
    public static final String silentLastMsgUpdateLastModifyFix = "silent_last_msg_update_last_modify_fix_android";
    public static final String queryConvByCidsFixed = "query_conv_by_cids_fixed_android";
    public static final String aiAutoTranslateFixed = "ai_auto_translate_fixed_android";
}
