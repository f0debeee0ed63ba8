/*
 * Builds a robot markdown message content from a JSON string of markdown data and exposes its
 * title, text, nickname map and an extension map keyed by part name. The constructor parses the
 * JSON once and picks the visible text by the current user's role. It also fills the enhanced
 * extension and sets the custom content type. The text shown is the recall variant only for the
 * inviter, the group owner or an admin; everyone else gets the plain markdown. Later setters
 * change only the fields they touch, and nothing derived from the data is recomputed.
 */
package com.alibaba.wukong.im.adapter.message.content;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMMsgCustomContent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wukong.idl.im.models.AttachmentExtensionModel;
import com.alibaba.wukong.idl.im.models.AttachmentNickModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.Utils;
import com.alibaba.wukong.im.adapter.conversation.ConversationCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RobotMarkdownIconExContentImpl extends CustomContentImpl implements MessageContent.RobotMarkdownIconExContent {
    private String mTitle;
    private String mText;
    private Map<String, String> mMarkdownDataExtension;
    private Map<String, AttachmentNickModel> mNickMap;
    private Map<String, AttachmentExtensionModel> mEnhancedExtension;

    public RobotMarkdownIconExContentImpl(AIMMsgCustomContent aimMsgCustomContent, String markdownData, String markdownFallData) {
        super(aimMsgCustomContent);

        // markdownData
        mMarkdownDataExtension = fromFastJson(markdownData, new TypeReference<Map<String, String>>() {
        });
        if (mMarkdownDataExtension == null) {
            mMarkdownDataExtension = new HashMap<>();
        }
        // nick_map is a JSON string nested inside the outer JSON; when it is absent or malformed,
        // mNickMap stays null.
        mNickMap = fromFastJson(mMarkdownDataExtension.get("nick_map"), new TypeReference<Map<String, AttachmentNickModel>>() {
        });
        AttachmentExtensionModel atTitle = new AttachmentExtensionModel();
        atTitle.content = mMarkdownDataExtension.get("title");
        mTitle = atTitle.content;
        AttachmentExtensionModel attextModel = new AttachmentExtensionModel();
        // The second constructor argument is not used as text: getCorrectMarkdownText treats it as
        // the conversation id for the owner and admin lookup.
        mText = getCorrectMarkdownText(markdownFallData, mMarkdownDataExtension);
        attextModel.content = mText;
        String newMarkdownStr = mMarkdownDataExtension.get("new_markdown");
        AttachmentExtensionModel newMarkDownModel = new AttachmentExtensionModel();
        newMarkDownModel.content = newMarkdownStr;

        // The enhanced map stores new_markdown, title, and the chosen text under a key equal to
        // the raw markdown value, which is a null key when markdown is absent.
        mEnhancedExtension = new HashMap<>();
        mEnhancedExtension.put("new_markdown", newMarkDownModel);
        mEnhancedExtension.put("title", atTitle);
        mEnhancedExtension.put(mMarkdownDataExtension.get("markdown"), attextModel);
        // The type is written into the passed-in custom content object itself, so the caller's
        // instance changes as well.
        aimMsgCustomContent.type = 1204;
    }

    /**
     * 获取正确的文本
     * <p/>
     * 当前用户是邀请人、群主或管理员时返回 markdown_hasRecall，否则返回 markdown
     */
    private String getCorrectMarkdownText(String defaultText, Map<String, String> markdownData) {
        // Checks fall back to markdown as soon as the recall text, the inviter or the cached
        // conversation is missing. With markdown_hasRecall "A", markdown "B", current user 42 and
        // inviter "42", the result is "A". With inviter "7" and owner 42, it is also "A". A user
        // who is neither the owner nor a listed admin gets "B".
        String markdownHasRecallText = markdownData.get("markdown_hasRecall");
        if (TextUtils.isEmpty(markdownHasRecallText)) {
            return markdownData.get("markdown");
        }

        String userId = String.valueOf(Utils.getCurrentUserId());
        if (TextUtils.isEmpty(userId)) {
            return markdownData.get("markdown");
        }
        String inviter = markdownData.get("group_add_member_inviter");
        if (TextUtils.isEmpty(inviter)) {
            return markdownData.get("markdown");
        }

        // The inviter is matched before the cache lookup, so the inviter sees the recall text even
        // when the conversation is not cached.
        if (inviter.equals(userId)) {
            return markdownHasRecallText;
        }

        if (TextUtils.isEmpty(defaultText)) {
            return markdownData.get("markdown");
        }

        Conversation conversation = ConversationCache.getInstance().getConversation(defaultText);
        if (conversation == null) {
            return markdownData.get("markdown");
        }

        String ownerId = String.valueOf(conversation.getOwnerId());   //群主
        if (!TextUtils.isEmpty(ownerId)) {
            if (ownerId.equals(userId)) {
                return markdownHasRecallText;
            }
        }

        List<String> admins = conversation.getAdmins();              //管理员
        if (admins != null) {
            // Admin ids are compared as strings with the decimal form of the current user id.
            for (String str : admins) {
                if (userId.equals(str)) {
                    return markdownHasRecallText;
                }
            }
        }

        return markdownData.get("markdown");
    }


    @Override
    public String text() {
        return mText;
    }

    @Override
    public String title() {
        return mTitle;
    }

    @Override
    public void setText(String text) {
        this.mText = text;
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public Map<String, String> extension() {
        return mMarkdownDataExtension;
    }

    @Override
    public void setExtension(Map<String, String> ext) {
        // Entries are merged into the markdown data map, and equal keys are replaced; title, text
        // and the enhanced map are not recomputed from them.
        this.extension().putAll(ext);
    }

    /**
     * Parse errors are printed and swallowed, so an empty input and malformed JSON both give null
     * and callers cannot tell them apart.
     */
    public static <T> T fromFastJson(String text, TypeReference<T> typeReference) {
        T t = null;
        if (!TextUtils.isEmpty(text)) {
            try {

                t = JSON.parseObject(text, typeReference);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return t;
    }

    @Override
    public Map<String, AttachmentNickModel> nickMap() {
        return mNickMap;
    }

    @Override
    public Map<String, AttachmentExtensionModel> enhancedExtension() {
        return mEnhancedExtension;
    }
}
