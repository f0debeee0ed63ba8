/*
 * Builds tracking payloads for conversations and sends them through the DoraemonTools tracker.
 * buildConversationProps is the common base: the click, SPM and chat-detail button methods start
 * from its map and then add or override keys before uploading. SPM strings are put together by
 * buildSpmId and buildSpmIdFromParts from pieces in IMUtConstants, and stripButtonPrefix undoes
 * the "Button-" prefix that trackChatDetailButtonClick adds to control names.
 */
package com.alibaba.android.dingtalkim.ut;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.span.FixedLinkSpec;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.session.SessionUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public class IMUtUtils {
    private static final String TAG = "IMUtUtils";

    /**
     * Reports only the host of the sent link, not the full URL, together with the conversation id
     * and the scene name. In the IM scene the text is first parsed as a link spec and its url
     * used; a failed parse or an empty result ends the call with only a trace line. Uri.getHost
     * gives null for a URL without a host, and that null is stored as the host value.
     */
    public static void trackSendLinkMsg(Conversation conversation, String url, SendLinkMsgScene scene) {
        if (conversation == null || TextUtils.isEmpty(url)) {
            IMTraceUtils.trace(TAG, "spmSendLinkMsg return, param invalid");
            return;
        }

        IMTraceUtils.trace(TAG, new Object[]{"spmSendLinkMsg, cid:", conversation.conversationId(), ", scene:", scene});

        String sendUrl = url;
        if (scene == SendLinkMsgScene.IM) {
            FixedLinkSpec fixedLinkSpec = StringUtils.parseLinkSpec(url);
            if (fixedLinkSpec == null) {
                IMTraceUtils.trace(TAG, "spmSendLinkMsg return, linkSpec is null");
                return;
            }
            sendUrl = fixedLinkSpec.url;
        }

        if (TextUtils.isEmpty(sendUrl)) {
            IMTraceUtils.trace(TAG, "spmSendLinkMsg return, url is null");
            return;
        }

        final Uri uri = Uri.parse(sendUrl);

        final Map<String, String> argsKVMap = new HashMap<>();
        argsKVMap.put("host", uri.getHost());
        argsKVMap.put("cid", conversation.conversationId());
        argsKVMap.put("scene", scene.getScene());

        DoraemonTools.getTracker().ctrlClicked(IMUtConstants.SEND_LINK_MSG_EVENT, argsKVMap);
    }

    /**
     * 构造纯sub_type的spm
     */
    public static String buildSpmId(String pageSpmId, String subType) {
        // Joins four pieces with dots in between, so ("a2o5v.12290095", "reply") gives
        // "a2o5v.12290095.1.reply".
        return StringUtils.concat(new String[]{pageSpmId, IMUtConstants.DOT, IMUtConstants.SPM_VERSION, IMUtConstants.DOT, subType});
    }

    /**
     * 通过A+B+C构造 spm
     */
    public static String buildSpmIdFromParts(String spmA, String spmB, String spmC) {
        // Puts a dot between each part, so ("a", "b", "c") gives "a.b.c" with no version segment.
        return StringUtils.concat(new String[]{spmA, IMUtConstants.DOT, spmB, IMUtConstants.DOT, spmC});
    }

    /**
     * Returns a fresh mutable map each time, so callers may add keys freely; a null conversation
     * yields an empty map. chat_type is "oto" for single chats and "mtm" otherwise. dept_id and
     * oto_tag turn null into an empty string, while group_sub_tag is stored as the extension
     * returns it.
     */
    public static Map<String, String> buildConversationProps(Conversation conversation) {
        Map<String, String> props = new HashMap<>(16);
        if (conversation == null) {
            return props;
        }
        props.put("chat_cid", conversation.conversationId());
        props.put("group_tag", String.valueOf(conversation.tag()));

        props.put("group_sub_tag", conversation.extension("bizType"));
        props.put("chat_type", SessionUtil.isSingleChat(conversation) ? "oto" : "mtm");
        props.put("org_id", String.valueOf(ConversationUtils.getOrgId(conversation)));
        String deptId = ConversationUtils.getDeptId(conversation);
        props.put("dept_id", deptId == null ? "" : deptId);

        props.put("function_type", String.valueOf(SessionUtil.getFunctionType(conversation)));

        final String otoTag = resolveOtoTag(conversation);
        props.put("oto_tag", otoTag == null ? "" : otoTag);

        return props;
    }

    /**
     * The checks run in order and the first match wins: banned words give "1", function type 4 or
     * 5 gives the per-cid tag, a special single chat gives "6", and anything else gives "0". So a
     * banned-words conversation with function type 4 still reports "1".
     */
    private static String resolveOtoTag(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        if (conversation.isUserBanWords()) {
            return "1";
        }
        final long x = SessionUtil.getFunctionType(conversation);
        if (x == 4L || x == 5L) {
            return String.valueOf(ConversationUtils.getOtoTagByCid(conversation.conversationId()));
        }
        if (ChatUtil.isSpecialSingleChat(conversation)) {
            return "6";
        }
        return "0";
    }

    public static void trackConversationClick(Conversation conversation, String spmId) {
        uploadConversationClick(conversation, spmId, spmId, null);
    }

    public static void trackConversationClickWithProps(Conversation conversation, String spmId,
                                                       Map<String, String> extraProps) {
        uploadConversationClick(conversation, spmId, spmId, extraProps);
    }

    /**
     * An empty control name uploads nothing. Extra properties are added after the base map, so a
     * key such as chat_type in extraProps replaces the computed value. Both public callers pass
     * the same spmId as control name and sub type.
     */
    private static void uploadConversationClick(Conversation conversation, String controlName,
                                                String subType, Map<String, String> extraProps) {
        if (TextUtils.isEmpty(controlName)) {
            return;
        }
        Map<String, String> props = buildConversationProps(conversation);
        if (extraProps != null) {
            props.putAll(extraProps);
        }
        DoraemonTools.getTracker().uploadClickPropsWithSpmD(null, controlName, props, subType);
    }

    /**
     * "Button-reply" becomes "reply" and "Button-" becomes the empty string. Other names come back
     * unchanged, and null or empty input gives null.
     */
    public static String stripButtonPrefix(String controlName) {
        if (StringUtils.isEmpty(controlName)) {
            return null;
        }
        if (controlName.startsWith(IMUtConstants.BUTTON_PREFIX)) {
            return controlName.substring(IMUtConstants.BUTTON_PREFIX.length(), controlName.length());
        }
        return controlName;
    }

    /**
     * Sends the same payload as trackConversationClick: the base properties with spmId as both
     * control name and sub type, skipped when spmId is empty.
     */
    public static void uploadConversationSpm(Conversation conversation, String spmId) {
        if (TextUtils.isEmpty(spmId)) {
            return;
        }
        Map<String, String> props = buildConversationProps(conversation);
        DoraemonTools.getTracker().uploadClickPropsWithSpmD(null, spmId, props, spmId);
    }

    /**
     * 当前页面名，为空时返回 UnKnown
     */
    public static String getCurrentPageName2() {
        final String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        if (TextUtils.isEmpty(pageName)) {
            return "UnKnown";
        } else {
            return pageName;
        }
    }

    /**
     * Needs a message that has a conversation and a non-empty sub type. For sub type "reply" it
     * sends control name "Button-reply" on page Chat_Detail with spm-url "a2o5v.12290095.1.reply".
     */
    public static void trackChatDetailButtonClick(Message msg, String subType) {
        if (msg == null || msg.conversation() == null) {
            return;
        }
        if (TextUtils.isEmpty(subType)) {
            return;
        }
        Map<String, String> props = buildConversationProps(msg.conversation());
        props.put(IMUtConstants.SPM_URL_KEY, buildSpmId(IMUtConstants.SPM_CHAT_DETAIL, subType));
        DoraemonTools.getTracker().ctrlClicked(IMUtConstants.CHAT_DETAIL,
                StringUtils.concat(new String[]{IMUtConstants.BUTTON_PREFIX, subType}), props);
    }

    /**
     * Returns null when ext is null or has no non-empty bizType, so callers must check for null.
     * bizData is copied only when non-empty, so {bizType: "x", bizData: ""} gives {bizType: "x"}.
     */
    public static Map<String, String> pickBizParams(Map<String, String> ext) {
        final String bizType = ext == null ? null : ext.get("bizType");
        if (TextUtils.isEmpty(bizType)) {
            return null;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("bizType", bizType);

        final String key = "bizData";
        final String data = ext.get(key);
        if (!TextUtils.isEmpty(data)) {
            params.put(key, data);
        }
        return params;
    }
}
