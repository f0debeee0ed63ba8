/*
 * Merges messages that delete group roles into one sentence naming the editor and every distinct
 * deleted role. It overrides the base combineMessages because this template has no member list.
 * Role names come from getRoleNameList and the editor from the inherited lookup, and only the
 * editor name is made clickable.
 */
package com.alibaba.android.dingtalkim.chat.sysmsgcombine.grouprole;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.combine.message.CombinedMsgUtils;
import com.alibaba.android.dingtalkim.chat.combine.model.GroupTemplateType;
import com.alibaba.android.dingtalkim.chat.combine.model.MergeObject;
import com.alibaba.android.dingtalkim.chat.combine.model.UserObject;
import com.alibaba.android.dingtalkim.chat.combine.model.UserRoleObject;
import com.alibaba.android.dingtalkim.chat.sysmsgcombine.NickSpan;
import com.alibaba.android.dingtalkim.utils.GlobalizationUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeleteGroupRoleSysMsgCombinePlugin extends CommonGroupRoleSystemCombinePlugin {

    private static final String tag = "DeleteGroupRoleSysMsgCombinePlugin";

    public DeleteGroupRoleSysMsgCombinePlugin() {
        super(GroupTemplateType.DELETE_GLOBAL_ROLE.typeValue());
    }

    @Override
    protected String buildRoleMessage(String editor, String selectedNames, String roleNames) {
        return null;
    }

    @Override
    public SpannableString combineMessages(List<Message> candidates) {
        if (ListUtils.isEmpty(candidates)) {
            return new SpannableString("");
        }
        try{
            String roleNames = getRoleNameList(candidates);
            String editorName = getEditorName(candidates);
            // Only the editor and role-list placeholders are replaced, since this sentence names
            // no members.
            String combinedText = ContextUtils.getString(R.string.dt_common_remove_group_role)
                .replace(editorPlaceholder, editorName)
                .replace(roleNameListPlaceholder, roleNames);
            if(TextUtils.isEmpty(combinedText)){
                return new SpannableString("");
            }
            SpannableString combinedSpannable = new SpannableString(combinedText);
            boolean hasClickableEditor = true;
            UserObject editor = getEditor(candidates);
            // This uses the base class's linking rule: no span when the editor is absent, has no
            // name or is rejected by isUnlinkableUser.
            if (editor == null || TextUtils.isEmpty(editorName) || isUnlinkableUser(editor) || TextUtils.isEmpty(editorName)) {
                hasClickableEditor = false;
            }
            //editor
            if(hasClickableEditor){
                NickSpan editorSpan = new NickSpan(CombinedMsgUtils.findConversation(candidates), editor.mUid, 0, editorName.length());
                // Editor offsets are shifted by the name's first position in the text; a missing
                // name yields -1, setSpan throws and the catch returns an empty string.
                int startIndex = indexOfFirst(combinedText, editorName);
                combinedSpannable.setSpan(editorSpan, startIndex + editorSpan.start, startIndex + editorSpan.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            return combinedSpannable;
        }catch (Throwable t){
            IMTraceUtils.trace(getPluginName(), "getDisplayString exception ", t.getMessage());
        }
        return new SpannableString("");
    }


    /**
     * Walks candidates from last to first, skipping null messages and those without a
     * conversation, and joins role names with the locale list separator. Roles are deduplicated by
     * id, so when the last message has role 1 "A" and the first has 2 "B" and 1 "A", the result is
     * "A, B" with separator ", ".
     */
    private String getRoleNameList(List<Message> candidates) {
        if (ListUtils.isEmpty(candidates)) {
            return "";
        }
        String punctuation = GlobalizationUtils.getListSeparator();
        StringBuilder builder = new StringBuilder();
        Set<Long> roleIdList = new HashSet<>();
        for(int i = candidates.size() - 1; i >= 0; i--){
            Message forwardMessage = candidates.get(i);
            if(forwardMessage == null || forwardMessage.conversation() == null){
                continue;
            }
            MergeObject mergeObject = MergeObject.parseFromMessage(forwardMessage);
            if (mergeObject != null && mergeObject.mAttachData != null && !ListUtils.isEmpty(mergeObject.mAttachData.mRoleList)) {
                for (UserRoleObject roleObject : mergeObject.mAttachData.mRoleList) {
                    // Set.add returns false for an id already seen, so one call both records and
                    // tests the id; the id is recorded even when the role has no name.
                    if(roleObject == null || !roleIdList.add(roleObject.mRoleId)){
                        continue;//continue if null or existed.
                    }
                    String roleName = roleObject.mRoleName;
                    if (!TextUtils.isEmpty(roleName)) {
                        builder.append(roleName);
                        builder.append(punctuation);
                    }
                }
            }
        }
        // The guard leaves the builder empty when no named role was found, instead of shortening
        // it below zero.
        if (builder.length() > punctuation.length()) {
            builder.setLength(builder.length() - punctuation.length());
        }
        return builder.toString();
    }

    @Override
    public String getPluginName() {
        return tag;
    }
}
