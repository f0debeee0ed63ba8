/*
 * Shared keys for an intent action and a conversation-id extra.
 */
package com.alibaba.alimeeting.uisdk

const val ACTION_OPEN_MEMBER_LIST = "openMemberListAction"

const val EXTRA_CONVERSATION_ID = "conversationId"
