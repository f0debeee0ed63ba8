/*
 * Collects constants shared by the search module: intent extra keys, preference and cloud-setting
 * keys, page addresses built from a scheme prefix, default values, and bit flags named for result
 * categories and contact sources. Apart from the CommonSearchSource enum, nothing here holds
 * logic. That enum's numeric value is simply its ordinal.
 */
package com.alibaba.android.dingtalk.search.base;

public class BaseSearchConsts {
    public static final String SHOULD_SHOW_CATEGORY_SEARCH = "should_show_category_search";

    /**
     * Refers to SEARCH_RICH_TEXT_MSG and TYPE_SEARCH_CSPACE, which are declared further down. This
     * works because every part is a string constant expression that the compiler folds. If any
     * part stopped being a constant, class initialisation would run in textual order and read that
     * field before it is set. The result is the rich-text page under ACTIVITY_SCHEME followed by
     * "?type=search_cspace".
     */
    public static final String SEARCH_CSPACE_URL =  BaseSearchConsts.SEARCH_RICH_TEXT_MSG + "?type=" + BaseSearchConsts.TYPE_SEARCH_CSPACE;
    /**
     * Built the same way as the line above, ending in "?type=search_journal".
     */
    public static final String SEARCH_JOURNAL_URL =  BaseSearchConsts.SEARCH_RICH_TEXT_MSG + "?type=" + BaseSearchConsts.TYPE_SEARCH_JOURNAL;
    public static final String TYPE_SEARCH_CSPACE = "search_cspace";
    public static final String TYPE_SEARCH_JOURNAL = "search_journal";

    public static final String SEARCH_MODE_FUZZY = "fuzzy";
    public static final String SEARCH_MODE_RECALL = "recal";

    public static final String SEARCH_FEEDBACK_URL = "https://h5.messenger.example/search-feedback/index.html";

    /**
     * Private building block for the two public URLs above. It is itself the scheme prefix
     * followed by the page file name.
     */
    private static final String SEARCH_RICH_TEXT_MSG =
        BaseSearchConsts.ACTIVITY_SCHEME + "search_rich_text_msg.html";
    private static final String ACTIVITY_SCHEME = "https://qr.messenger.example/search/";

    /**
     * Each value is a single bit, so several can be ORed into one int mask and tested with &. For
     * example, CONTACT | GROUPS = 0x02 | 0x04 = 0x06, and (0x06 & GROUPS) != 0 holds while (0x06 &
     * MSG) == 0.
     */
    public static final int FLAG_SHOW_SEARCH_RESULT_ALL = 0x01;
    public static final int FLAG_SHOW_SEARCH_RESULT_CONTACT = 0x02;
    public static final int FLAG_SHOW_SEARCH_RESULT_GROUPS = 0x04;
    public static final int FLAG_SHOW_SEARCH_RESULT_MSG = 0x08;
    public static final int FLAG_SHOW_SEARCH_RESULT_FUNCTION = 0x10;
    public static final int FLAG_SHOW_SEARCH_RESULT_EXTERNAL_CONTACT = 0x20;
    public static final int FLAG_SHOW_SEARCH_RESULT_DEPT = 0x40;
    public static final int FLAG_SHOW_SEARCH_RESULT_LIGHTAPP = 0x80;
    public static final int FLAG_SHOW_SEARCH_RESULT_DEVICES = 0x100;
    public static final int FLAG_SHOW_SEARCH_DING = 0x200;
    /**
     * MAIL takes bit 0x800 and SPACE bit 0x400, so values do not follow declaration order. Check
     * the hex value rather than the position when adding a flag.
     */
    public static final int FLAG_SHOW_SEARCH_MAIL = 0x800;
    public static final int FLAG_SHOW_SEARCH_SPACE = 0x400;
    public static final int FLAG_SHOW_SEARCH_ASSURE = 0x100;

    /**
     * Separate bit set from the result flags above, so equal values here (ALL is 0x01 in both) do
     * not clash. 0x01 << n sets bit n: for example, ALIAS = 1 << 2 = 4 and FRIEND_ORG_NAME = 1 <<
     * 10 = 1024.
     */
    public static final int FLAG_CONTACT_SEARCH_ALL = 0x01;
    public static final int FLAG_CONTACT_SEARCH_REC = 0x02;
    public static final int FLAG_CONTACT_SEARCH_ALIAS = 0x01 << 2;
    public static final int FLAG_CONTACT_SEARCH_COMMON = 0x01 << 3;
    public static final int FLAG_CONTACT_SEARCH_FRIEND = 0x01 << 4;
    public static final int FLAG_CONTACT_SEARCH_LOCAL = 0x01 << 5;
    public static final int FLAG_CONTACT_SEARCH_RECENT = 0x01 << 6;
    public static final int FLAG_CONTACT_SEARCH_ORG_CONTACT = 0x01 << 7;
    public static final int FLAG_CONTACT_SEARCH_LOCAL_EMPOLYEE_CACHE_CONTACT = 0x01 << 8;
    public static final int FLAG_CONTACT_SEARCH_ASSURE = 0x01 << 9;
    public static final int FLAG_CONTACT_SEARCH_FRIEND_ORG_NAME = 0x01 << 10;

    /**
     * Unlike its neighbours this field is not final. Any code can reassign it at runtime, and
     * every later reader sees the new value.
     */
    public static int INIT_SHOW_SIZE = 3;

    public static final boolean IS_SEARCH_MSG_USE_IM_STYLE_OPEN_DEFAULT = true;

    public static final int SEARCH_FILTER_TYPE_MSG = 1;

    public static final int DEFAULT_SEARCH_QUERY_LENGTH = 80;

    // 展示全局搜索页面发起
    public static final String INTENT_KEY_SEARCH_SHOW_GLOBAL_HOMEPAGE = "intent_key_search_show_global_homepage";

    public static final String INTENT_KEY_TAB = "tab"; //需要通过tab指定显示页面
    public static final String INTENT_KEY_SEARCH_QUERY_HINT = "intent_key_search_query_hint"; //input-text提示
    public static final String INTENT_KEY_SEARCH_TAB_SHOW_FLAG = "intent_key_search_tab_show_flag";
    public static final String INTENT_KEY_CONTACT_SEARCH_KIND_FLAG = "intent_key_contact_search_kind_flag";

    public static final String INTENT_KEY_CIDS = "cids";
    public static final String INTENT_KEY_UIDS = "uids";
    public static final String INTENT_KEY_AT_CIDS = "at_uids";
    public static final String INTENT_KEY_START_TIME = "start_time";
    public static final String INTENT_KEY_END_TIME = "end_time";
    public static final String INTENT_KEY_FUNCTION_FORWARD_ONLY = "intent_key_function_forward_only";
    public static final String INTENT_KEY_SEARCH_NARROW = "intent_key_search_narrow";
    public static final String INTENT_KEY_SHOW_ALIA_CONTACTS = "intent_key_show_alia_contacts";
    public static final String INTENT_KEY_SHOW_FRAGMENT_TITLE = "intent_key_show_fragment_title";
    public static final String INTENT_KEY_LABEL_IDS = "intent_key_label_ids";
    public static final String INTENT_KEY_STAFF_ID_LIST = "intent_key_staff_id_list";
    /**
     * These use bits 12 to 17, so 1 << 12 = 4096 up to 1 << 17 = 131072. ORG_HOME_PAGE takes bit
     * 15 and PUBLIC_GROUP bit 14, again out of declaration order.
     */
    public static final int FLAG_SHOW_SEARCH_SUGGESTION_GUIDE = 0x01 << 12;
    public static final int FLAG_SHOW_HUB_CARD = 0x01 << 13;
    public static final int FLAG_SHOW_ORG_HOME_PAGE = 0x01 << 15;
    public static final int FLAG_SHOW_PUBLIC_GROUP = 0x01 << 14;
    public static final int FLAG_SHOW_LOCAL_CONTACT = 0x01 << 16;
    public static final int FLAG_SHOW_LABEL = 0x01 << 17;

    public static final String INTENT_KEY_MSG_FILTER_IDENTITIES = "intent_key_msg_filter_identities";
    public static final String INTENT_KEY_TYPE = "type";
    public static final String INTENT_KEY_FROM_TIME = "from_time";
    public static final String INTENT_KEY_SEARCH_EXACTLY = "intent_key_search_exactly";
    public static final String INTENT_KEY_SEARCH_DEBUG_RECEIVER_UID = "intent_key_search_debug_receiver_uid";
    public static final String INTENT_KEY_SEARCH_ENTRY = "intent_key_search_entry";

    public static final String PREF_KEY_MSG_SEARCH_FROM_CLOUD_SERVER = "pref_key_msg_search_from_cloud_server";
    public static final String PREF_KEY_SEARCH_FUNCTION_DATA = "pref_key_search_function_data";
    public static final String PREF_KEY_SEARCH_FUNCTION_SERVER_DATA = "pref_key_search_function_server_data";
    public static final String PREF_KEY_SEARCH_STAT_DEBUG = "pref_key_search_stat_debug";
    public static final String PREF_KEY_LOCAL_GROUP_SEARCH_TIME_SPAN = "pref_key_local_group_search_time_span";
    public static final String PREF_KEY_SEARCH_CLICK_HISTORY_LIMIT = "pref_key_search_click_history_limit";
    public static final String PREF_KEY_SEARCH_QUERY_LENGTH = "pref_key_search_query_length";
    public static final String PREF_KEY_SEARCH_RECOMMEND_CREDIBILITY = "pref_key_search_recommend_credibility";
    public static final String PREF_KEY_SEARCH_SEARCH_RENDER_DELAY_TIME = "pref_key_search_search_render_delay_time";
    public static final String PREF_KEY_SEARCH_MSG_GLOBAL_SORT_AWAIT_TIME = "pref_key_search_msg_global_sort_await_time";

    /**
     * The preference key on the next line repeats this cloud-setting name with a
     * "pref_key_search_engine_cloudsetting_" prefix. The two are distinct strings and must not be
     * swapped.
     */
    public static final String CLOUD_SETTING_KEY_SEARCH_ENGINE_USE_FTS = "search_engine_use_fts_v2";
    public static final String PREF_KEY_SEARCH_ENGINE_CLOUDSETTING_USE_FTS = "pref_key_search_engine_cloudsetting_use_fts_v2";
    public static final String CLOUD_SETTING_KEY_SEARCH_SQLITE_LOG_LEVEL = "cloud_setting_key_sqlite3_log_level";

    public static final String PREF_KEY_SEARCH_LOCAL_GROUP_BATCH_SIZE = "pref_key_search_local_group_batch_size";
    public static final String CLOUD_SETTING_KEY_SEARCH_LOCAL_GROUP_BATCH_SIZE = "search_local_group_batch_size";
    public static final String PREF_KEY_SEARCH_NEGATIVE_SAMPLE_RATE = "pref_key_search_negative_sample_rate";
    public static final String PREF_KEY_SEARCH_NEGATIVE_SAMPLE_COMMIT_DETAILS = "pref_key_search_negative_sample_commit_details";
    public static final String CLOUD_SETTING_KEY_SEARCH_QUERY_LENGTH = "search_query_len";
    public static final String CLOUD_SETTING_KEY_SEARCH_RECOMMEND_CREDIBILITY = "search_recommend_credibility";
    public static final String CLOUD_SETTING_KEY_SEARCH_SEARCH_RENDER_DELAY_TIME = "search_render_delay_time_android";
    public static final String CLOUD_SETTING_KEY_LOCAL_GROUP_SEARCH_TIMESPAN_DAYS = "search_group_native_patch_date";

    public static final String CLOUD_SETTING_MODULE_DT_SEARCH = "dt_search";

    public static final String CLD_SETTING_ASSURE_RESET_TIME = "dt_search_assure_count_reset_time";
    /**
     * The defaults for these cloud settings are plain numbers: 3600000 = 3600 * 1000, 259200000 =
     * 72 * 3600 * 1000 and 60000 = 60 * 1000. That is the same product form written out on the
     * QUALIFIED lines below.
     */
    public static final long CLD_SETTING_ASSURE_RESET_TIME_DEFAULT = 3600000;
    public static final String CLD_SETTING_ASSURE_MAX_EVICT_TIME = "dt_search_assure_eliminate_MAX_time";
    public static final long CLD_SETTING_ASSURE_MAX_EVICT_TIME_DEFAULT = 259200000;
    public static final String CLD_SETTING_ASSURE_MIN_EVICT_TIME = "dt_search_assure_eliminate_min_time";
    public static final long CLD_SETTING_ASSURE_MIN_EVICT_TIME_DEFAULT = 60000;
    public static final String CLD_SETTING_ASSURE_PREFIX_LENGRH = "dt_search_assure_prefix_cache_count";
    public static final int  CLD_SETTING_ASSURE_PREFIX_LENGRH_DEFAULT = 5;
    public static final String CLD_SETTING_ASSURE_QUALIFIED_TIME = "dt_search_assure_qualified_time";
    /**
     * The L on the last factor matters. 90 * 24 * 3600 is first computed as int (7,776,000), then
     * multiplied by 1000L as long, giving 7,776,000,000. Without the L the whole product would
     * stay int and overflow, because the result exceeds 2^31 - 1.
     */
    public static final long CLD_SETTING_ASSURE_QUALIFIED_TIME_DEFAULT = 90 * 24 * 3600 * 1000L;
    public static final String CLD_SETTING_ASSURE_QUALIFIED_CONFIRM_TIME = "dt_search_assure_qualified_confirm_time";
    /**
     * 5 * 60 * 1000 = 300,000 is computed as int, which fits, and is then widened to long on
     * assignment.
     */
    public static final long CLD_SETTING_ASSURE_QUALIFIED_CONFIRM_DEFAULT = 5 * 60 * 1000;


    public static final String ACTION_SEARCH_QUERY_HINT_CHANGED = "action_search_query_hint_changed";
    public static final String ACTION_MSG_RESULT_UPDATE = "action_msg_result_update";

    //亲密度类型
    public static final String INTIMACY_TYPE_RELATION = "RELATION";
    public static final String INTIMACY_TYPE_BEHAVIOR = "BEHAVIOR";
    public static final String INTIMACY_TYPE_BEHAVIOR_FRIEND = "BEHAVIOR_FRIEND";

    /**
     * Each constant's value is its ordinal: FROM_SEARCH 0, FROM_CHAT 1, FROM_DING 2, FROM_TELE 3.
     * Reordering or inserting constants therefore changes what getValue returns for existing ones.
     */
    public enum CommonSearchSource {
        FROM_SEARCH, FROM_CHAT, FROM_DING, FROM_TELE;

        private int mValue;

        CommonSearchSource() {
            this.mValue = ordinal();
        }

        public int getValue() {
            return mValue;
        }
    }
}
