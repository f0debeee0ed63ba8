/*
 * Provides string keys and values for usage statistics about file space actions: field names such
 * as type, from, to and num, source labels for chats, spaces and features, and event names for
 * upload, transfer, send and save clicks. One helper maps an IM Conversation to a chat label.
 */
package com.alibaba.dingtalk.cspacebase.space;

import com.alibaba.wukong.im.Conversation;

public class SpaceStatisticsConsts {

    public static final String TYPE = "type";
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String NUM = "num";

    public static final String CHAT_SINGLE = "chatsingle"; // 单聊会话
    public static final String CHAT_GROUP = "chatgroup"; // 群组会话
    public static final String CHAT_ORG = "chatorg"; // 企业群会话
    public static final String SPACE_PROFILE = "spaceprofile"; // 个人空间
    public static final String SPACE_ORG = "spaceorg"; // 企业空间
    public static final String SPACE_PUBLIC = "spacepublic"; // 公共空间
    public static final String APP = "app"; // 应用主页
    public static final String MAIL = "mail"; // 邮件功能
    public static final String DING = "ding"; // ding功能
    public static final String COLLECTION = "collection"; // 会话收藏
    public static final String FILE_DYNAMIC = "filedynamic"; // 文件动态
    public static final String PICTURE_PREVIEW = "picturepre"; // 大图预览
    /**
     * getConversationType never returns this value; it returns null for a conversation type it
     * does not map.
     */
    public static final String OTHER = "other";

    public static final String UPLOAD_SUCCESS_CLICK = "space_upload_success_click";
    public static final String IM_TRANS_SUCCESS_CLICK = "space_im_trans_success_click";
    public static final String SEND_CONTACT_SUCCESS_CLICK = "space_send_contact_success_click";
    public static final String DETAIL_SEND_CONTACT_SUCCESS = "space_detail_send_contact_success";
    public static final String SAVE_SUCCESS_CLICK = "space_save_success_click";

    public static final String CHATBUTTON_SPACE_CLICK = "space_chatbutton_space_click"; //空间会话框进入上传
    public static final String CHATBUTTON_COLLECTION_TRANS = "space_chatbutton_collection_trans"; //会话框收藏转存公司空间(IM_YUNPAN)
    public static final String MYTAB_COLLECTION_TRANS = "space_mytab_collection_trans"; //我的页面收藏转存公司空间(IM_YUNPAN)
    public static final String DINGFILE_TRANS = "space_dingfile_trans"; //ding页面转存公司空间(IM_YUNPAN)

    /**
     * Derives the chat label from type() and tag(). Type 1 gives chatsingle. Type 2 gives chatorg
     * when the tag is 2 and chatgroup for any other tag. A null conversation or any other type
     * gives null, so callers must handle a null label. For example, a type 2 conversation with tag
     * 0 yields chatgroup.
     */
    public static String getConversationType(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        if (conversation.type() == 1) { // 单聊
            return SpaceStatisticsConsts.CHAT_SINGLE;
        } else if (conversation.type() == 2) { // 群聊
            if (conversation.tag() == 2L) { // 企业群
                return SpaceStatisticsConsts.CHAT_ORG;
            } else {
                return SpaceStatisticsConsts.CHAT_GROUP;
            }
        } else {
            return null;
        }
    }
}
