/*
 * Holds the string and int constants shared by search code. These cover parameter names, search
 * source codes, event names and nested groups of tracing names for events, pages and properties.
 */
package com.alibaba.taurus.constant;

public class SearchConstant {


    public static final String APP_TAG = "TaurusSearch";

    public static final String SCHEME_HTTP = "http";

    public static final String PROFILE_PATH = "/user/profile.html";

    /**
     * Parameter keys use mixed naming styles, such as staffId, chat_title and
     * custom_tab_ext_enable, so each must be copied exactly as written.
     */
    public static final String PARAM_SOURCE = "source";

    public static final String PARAM_STAFF_ID = "staffId";

    public static final String PARAM_TENANT_ID = "tenantId";

    public static final String PARAM_STAFF_CODE = "staffCode";

    public static final String PARAM_ORGANIZATIONS = "organizations";

    public static final String PARAM_KEYWORD = "keyword";

    public static final String PARAM_CHAT_TITLE = "chat_title";

    public static final String PARAM_CONVERSATION_ID = "conversation_id";

    public static final String PARAM_HISTORY_PARAMS = "taurusSearchHistoryParams";

    /**
     * 主搜索
     */
    public static final int SOURCE_MAIN = 1;

    /**
     * 二级搜索
     */
    public static final int SOURCE_SECONDARY = 2;

    public static final String PARAM_TAB_ITEM_LIST = "intent_search_tab_item_list";

    public static final String PARAM_CUSTOM_TAB_ENABLE = "custom_tab_ext_enable";


    /**
     * Each event string equals its own constant name, so a string seen at runtime maps straight
     * back to its constant.
     */
    public interface Events {

        /**
         * 取消搜索模式
         */
        String EVENT_CANCEL_SEARCH = "EVENT_CANCEL_SEARCH";

        String EVENT_STAFF_CLICK = "EVENT_STAFF_CLICK";

        String EVENT_ORGANIZATION_CLICK = "EVENT_ORGANIZATION_CLICK";

        String EVENT_GROUP_CLICK = "EVENT_GROUP_CLICK";

        String EVENT_CHAT_CLICK = "EVENT_CHAT_CLICK";

        String EVENT_CHAT_NONE = "EVENT_CHAT_NONE";

        String EVENT_APP_CLICK = "EVENT_APP_CLICK";
    }

    /**
     * Groups names for tracing: Event holds event ids, the plain fields name pages, and Property
     * holds property key names.
     */
    public interface Trace {

        interface Event {

            String EVENT_MAIN_SEARCH = "main_search";

            String EVENT_MAIN_SEARCH_PERSON = "main_search_person";

            String EVENT_MAIN_SEARCH_UNIT = "main_search_unit";

            String EVENT_SEARCH_KEYWORD = "search_keyword";

            /**
             * Unlike the other trace events, this id is camelCase, so it cannot be derived from
             * the constant name.
             */
            String EVENT_SEARCH_RESULT_CLICK = "searchResultClick";
        }

        String PAGE_SEARCH = "search";

        String PAGE_CONTACT = "contact";

        String PAGE_SEARCH_RESULT = "search_result";

        String PAGE_SEARCH_MESSAGE_FILTER = "search_message_filter";

        interface Property {

            /**
             * Property keys are camelCase forms of their constant suffixes; for example,
             * PROP_CLICK_TYPE is clickType.
             */
            String PROP_QID = "qid";

            String PROP_USER_ID = "userId";

            String PROP_SESSION_ID = "sessionId";

            String PROP_KEYWORD = "keyword";

            String PROP_RESULT_ID = "resultId";

            String PROP_CLICK_TYPE = "clickType";

            String PROP_EVENT_TYPE = "eventType";

            String PROP_POSITION = "position";

            String PROP_TYPE_POSITION = "typePosition";

            String PROP_PAGE = "page";

            String PROP_SEARCH_SOURCE = "searchSource";

            String PROP_RESULT_TYPE = "resultType";

            /**
             * 扩展信息
             */
            String PROP_EXT_INFO = "extInfo";
        }
    }

}
