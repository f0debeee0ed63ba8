/*
 * A base for plugins that merge group-role system messages into one sentence naming an editor, the
 * affected members and a role. combineMessages gets the member list and its spans from
 * buildNickList, and takes the editor and role from the first message that carries them. It has
 * the subclass fill its template through buildRoleMessage, then makes the editor and each member
 * nickname clickable. Empty input, an empty template result and any thrown exception all give an
 * empty SpannableString.
 */
package com.alibaba.android.dingtalkim.chat.sysmsgcombine.grouprole;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.chat.combine.message.CombinedMsgUtils;
import com.alibaba.android.dingtalkim.chat.combine.model.MergeObject;
import com.alibaba.android.dingtalkim.chat.combine.model.UserObject;
import com.alibaba.android.dingtalkim.chat.sysmsgcombine.CommonSystemCombinePlugin;
import com.alibaba.android.dingtalkim.chat.sysmsgcombine.NickSpan;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群角色相关系统消息合并基类
 */
public abstract class CommonGroupRoleSystemCombinePlugin extends CommonSystemCombinePlugin {

    /**
     * These are the placeholder tokens that subclasses replace in their localized templates.
     */
    protected static final String editorPlaceholder = "{{editor}}";
    protected static final String userNickListPlaceholder = "{{userNickList}}";
    protected static final String roleNameListPlaceholder = "{{roleNameList}}";

    public CommonGroupRoleSystemCombinePlugin(int value){
        super(value);
    }

    @Override
    public SpannableString combineMessages(List<Message> candidates) {
        if (ListUtils.isEmpty(candidates)) {
            return new SpannableString("");
        }
        try{
            List<NickSpan> selectedNickSpans = new ArrayList<>();
            // buildNickList fills selectedNickSpans as a side effect, with offsets measured from
            // the start of the returned list.
            String selectedNickList = buildNickList(candidates, selectedNickSpans);
            String editorName = getEditorName(candidates);
            String roleNames = getRoleName(candidates);
            String combinedText = buildRoleMessage(editorName, selectedNickList, roleNames);
            if(TextUtils.isEmpty(combinedText)){
                return new SpannableString("");
            }
            SpannableString combinedSpannable =  new SpannableString(combinedText);
            boolean hasClickableEditor = true;
            UserObject editor = getEditor(candidates);
            // The editor is linked only when a user object exists, its display name is non-empty
            // and isUnlinkableUser does not reject it.
            if (editor == null || TextUtils.isEmpty(editorName) || isUnlinkableUser(editor) || TextUtils.isEmpty(editorName)) {
                hasClickableEditor = false;
            }
            //editor
            if(hasClickableEditor){
                NickSpan editorSpan = new NickSpan(CombinedMsgUtils.findConversation(candidates), editor.mUid, 0, editorName.length());
                // The editor span runs from 0 to the name's length, so adding the name's first
                // position moves it into place; editor "Li" at index 0 spans 0 to 2. If the name
                // is absent, indexOf gives -1, setSpan throws and the catch returns an empty
                // string.
                int startIndex = indexOfFirst(combinedText, editorName);
                combinedSpannable.setSpan(editorSpan, startIndex + editorSpan.start, startIndex + editorSpan.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(selectedNickList)) {
                // The list is searched for from the editor name's length onward, and each member
                // span is shifted by the index found. In "Li set Ann, Bo as admin" the list is
                // found at 7, so Ann's span 0-3 becomes 7-10.
                int startIndex = indexOfAfter(combinedText, editorName, selectedNickList);
                for (NickSpan span : selectedNickSpans) {
                    if(span == null){
                        continue;
                    }
                    combinedSpannable.setSpan(span, startIndex + span.start, startIndex + span.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            return combinedSpannable;
        }catch (Throwable t){
            IMTraceUtils.trace(getPluginName(), "getDisplayString exception ", t.getMessage());
        }
        return new SpannableString("");
    }

    /**
     * Subclasses return the complete sentence; null or empty makes combineMessages return an empty
     * string.
     */
    protected abstract String buildRoleMessage(String editor, String userList, String roleNames);

    /**
     * A null display name becomes an empty string, so template replace calls can take the result
     * directly.
     */
    protected String getEditorName(List<Message> candidates){
        UserObject editor = getEditor(candidates);
        String editorName = getDisplayName(editor);
        return editorName == null ? "" : editorName;
    }

    /**
     * Returns the editor from the first candidate whose parsed merge data has one; editors in
     * later messages are ignored.
     */
    protected UserObject getEditor(List<Message> candidates){
        if (ListUtils.isEmpty(candidates)) {
            return null;
        }
        for (Message message : candidates) {
            MergeObject mergeObject = MergeObject.parseFromMessage(message);
            if (mergeObject != null && mergeObject.mAttachData != null && mergeObject.mAttachData.mEditor != null) {
                return mergeObject.mAttachData.mEditor;
            }
        }
        return null;
    }

    /**
     * Only the first non-empty role name in list order is used, even if later candidates carry
     * other roles.
     */
    private String getRoleName(List<Message> candidates) {
        if (ListUtils.isEmpty(candidates)) {
            return "";
        }
        for (Message message : candidates) {
            MergeObject mergeObject = MergeObject.parseFromMessage(message);
            if (mergeObject != null && mergeObject.mAttachData != null && mergeObject.mAttachData.mRole != null
                && !TextUtils.isEmpty(mergeObject.mAttachData.mRole.mRoleName)) {
                return mergeObject.mAttachData.mRole.mRoleName;
            }
        }
        return "";
    }

    /**
     * 多个text中的同一文字第一次出现的位置
     */
    protected int indexOfFirst(String allMessageText, String itemContent){
        // Returns -1 when itemContent does not occur.
        return allMessageText.indexOf(itemContent);
    }

    /**
     * 从 itemContent 的长度处开始查找 preNotInclude 的位置
     */
    public int indexOfAfter(String allMessageText, String itemContent, String preNotInclude){
        // The start offset is itemContent's length, not its position, so the search begins just
        // past itemContent only when itemContent opens the text.
        return allMessageText.indexOf(preNotInclude, itemContent.length());
    }

}
