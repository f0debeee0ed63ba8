/*
 * Sets the education group role rules: two fixed role ids count as custom roles, shown in the
 * common green colour, hidden from admins and never editable, with the default role turned off.
 */
package com.alibaba.android.dingtalkim.plugin.impl.education;

import com.alibaba.android.dingtalk.plugin.annotation.Customized;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.plugin.extension.IGroupCustomRolePlugin;

@Customized(bizCode = "education")
public class EduGroupCustomRolePlugin implements IGroupCustomRolePlugin {
    /**
     * These two ids are the only values isCustomRole accepts; any other role id is not a custom
     * role.
     */
    private static final long customRoleIdPrimary = 72058693549555715L;
    private static final long customRoleIdSecondary = 72058693549555716L;

    @Override
    public boolean isCustomRole(long roleId) {
        return roleId == customRoleIdPrimary || roleId == customRoleIdSecondary;
    }

    @Override
    public boolean isDefaultRoleEnabled() {
        return false;
    }

    @Override
    public int getCustomRoleColor() {
        return DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.ui_common_green1_color);
    }

    @Override
    public boolean shouldShowCustomRole(boolean isAdmin, boolean canEdit) {
        // Visibility depends only on isAdmin; canEdit does not change the result.
        return !isAdmin;
    }

    @Override
    public boolean isRoleEditable() {
        return false;
    }

    @Override
    public boolean isCustomRoleEnabled() {
        return true;
    }
}
