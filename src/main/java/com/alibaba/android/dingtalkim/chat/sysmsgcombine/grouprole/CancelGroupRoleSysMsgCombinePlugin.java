/*
 * A plugin for messages that take a personal group role away from members; the shared group-role
 * base does the merging and this class only fills in the removal sentence.
 */
package com.alibaba.android.dingtalkim.chat.sysmsgcombine.grouprole;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.combine.model.GroupTemplateType;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

public class CancelGroupRoleSysMsgCombinePlugin extends CommonGroupRoleSystemCombinePlugin {
    private static final String tag = "CancelGroupRoleSysMsgCombinePlugin";
    public CancelGroupRoleSysMsgCombinePlugin() {
        super(GroupTemplateType.CANCEL_PERSONAL_ROLE.typeValue());
    }
    @Override
    protected String buildRoleMessage(String editorName, String selectedNames, String roleNames) {
        return ContextUtils.getString(R.string.dt_common_remove_someone_group_role)
            .replace(editorPlaceholder, editorName)
            .replace(userNickListPlaceholder, selectedNames)
            .replace(roleNameListPlaceholder, roleNames);
    }
    @Override
    public String getPluginName() {
        return tag;
    }
}
