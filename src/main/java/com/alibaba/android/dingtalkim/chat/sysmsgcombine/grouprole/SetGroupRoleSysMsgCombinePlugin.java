/*
 * A plugin for messages that give members a personal group role; the shared base merges the
 * messages and this class only fills in the assignment sentence.
 */
package com.alibaba.android.dingtalkim.chat.sysmsgcombine.grouprole;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.combine.model.GroupTemplateType;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

public class SetGroupRoleSysMsgCombinePlugin extends CommonGroupRoleSystemCombinePlugin {
    private static final String tag = "SetGroupRoleSysMsgCombinePlugin";
    public SetGroupRoleSysMsgCombinePlugin() {
        super(GroupTemplateType.SET_PERSONAL_ROLE.typeValue());
    }
    @Override
    protected String buildRoleMessage(String editorName, String selectedNames, String roleNames) {
        return ContextUtils.getString(R.string.dt_common_set_someone_group_role)
            .replace(editorPlaceholder, editorName)
            .replace(userNickListPlaceholder, selectedNames)
            .replace(roleNameListPlaceholder, roleNames);
    }
    @Override
    public String getPluginName() {
        return tag;
    }
}
