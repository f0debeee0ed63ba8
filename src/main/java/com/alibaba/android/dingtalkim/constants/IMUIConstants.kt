/*
 * Holds shared string constants, most of them keys or action names, plus two integer constants.
 * Because each is a const val, its value is inlined at every use site, so changing a value only
 * takes effect once all users are recompiled.
 */
package com.alibaba.android.dingtalkim.constants

object IMUIConstants {


    /**
     * Each value is a literal string, and any code that builds the same string elsewhere stays
     * matched only while both spellings stay identical.
     */
    const val INTENT_FROM_SEND_TAB_KEY: String = "key_intent_from_send_tab"
    const val GOV_DING_TAG: String = "gov-ding"


    const val MSG_TYPES_KEY: String = "key_msg_types"

    const val CREATE_GROUP_IS_MY_GROUP_KEY: String = "key_create_group_is_my_group"

    const val CREATE_GROUP_MY_GROUP_BUNDLE_KEY: String = "key_create_group_my_group_bundle"

    const val F2F_GROUP_ENTRY: String = "im_f2fgroup_entry"

    /**
     * 跨组织建群场景，禁止选中的组织
     */
    const val DISABLE_DOMAINS_IN_GROUP_CREATE_KEY: String = "disableDomainsInGroupCreate"


    /**
     * These four are bare values with no key prefix or suffix, and each string is a lower-case or
     * camel-case form of its constant name.
     */
    const val INTERCONNECTION: String = "interconnection"
    const val DINGDING: String = "dingding"
    const val DOMAIN: String = "domain"
    const val GROUP_TYPE: String = "groupType"

    /**
     * These four keys use camel case ending in Key, unlike the snake_case keys above, and only the
     * exact value matters for a match.
     */
    const val USER_MAIN_POSITION_LINES_KEY: String = "userMainPositionLinesKey"
    const val USER_DOMAIN_CODE_KEY: String = "userDomainCodeKey"
    const val USER_DOMAIN_TAG_KEY: String = "userDomainTagKey"
    const val SELF_DOMAIN_CODE_KEY: String = "selfDomainCodeKey"

    /**
     * 多组织批量转发按钮
     */
    const val INTENT_KEY_DISABLE_DOMAINS: String = "intent_key_disable_domains"
    /**
     * These two values are paired, and the second is the first with _id appended.
     */
    const val BATCH_FORWARD_MESSAGES: String = "batch_forward_messages"
    const val BATCH_FORWARD_MESSAGES_ID: String = "batch_forward_messages_id"

    const val MESSAGE: String = "message"
    /**
     * The value is spelled differently from the constant name, so code that matches on the literal
     * must use the value as written here.
     */
    const val CHAT_CONVERSATION: String = "chat_converstion"

    /**
     * 多组织逐条转发时使用
     */
    const val ACTION_MESSAGE_MULTI_FORWARD_COMPLETED: String = "action_message_multi_forward_completed"
    const val ACTION_MESSAGE_MULTI_FORWARD_CANCELED: String = "action_message_multi_forward_canceled"
    const val ACTION_MESSAGE_MULTI_FORWARD_CONV_CREATED: String = "action_message_multi_forward_conv_created"
    const val ACTION_MESSAGE_MULTI_FORWARD_START: String = "action_message_multi_forward_start"

    const val MAX_COUNT: Int = 99
    const val BIZ_TYPE_KEY: String = "biz_type"
    const val DEFAULT_VERSION: Int = 1
    /**
     * data数据类型
     */
    const val INTENT_DATA_KEY: String = "intent_data"

    const val FILE_NAME_KEY: String = "fileName"
    /**
     * 开启高效模式的Action
     */
    const val INTENT_ACTION_OPEN_EFFICIENT_MODE: String = "intent_action_open_efficient_mode"

    /**
     * 关闭高效模式的Action
     */
    const val INTENT_ACTION_CLOSE_EFFICIENT_MODE: String = "intent_action_close_efficient_mode"

}
