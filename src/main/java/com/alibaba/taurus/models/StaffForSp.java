/*
 * Serializable person snapshot with account id, display name, real name, avatar and intent, built
 * by three static factories from a contact Staff, a User or a search LocalStaff. Each factory
 * returns a blank instance on null input. Fields a source does not supply keep their defaults,
 * including intent at 1.
 */
package com.alibaba.taurus.models;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.models.local.LocalStaff;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.widget.highlight.PatternUtil;

import java.io.Serializable;

public class StaffForSp implements Serializable {
    private String accountId;
    private String displayName;
    //真名
    private String realName;
    private String avatar;
    /**
     * Defaults to 1, and only the LocalStaff factory overwrites it.
     */
    private int intent = 1;

    public StaffForSp() {

    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getIntent() {
        return intent;
    }

    public void setIntent(int intent) {
        this.intent = intent;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Copies the account id, avatar and display name only, so realName stays null and intent stays
     * 1.
     */
    public static StaffForSp getStaffForSp(Staff staff) {
        StaffForSp sp = new StaffForSp();
        if (staff == null) {
            return sp;
        }
        sp.setAccountId(staff.getAccountId());
        sp.setAvatar(staff.getAvatar());
        sp.setDisplayName(staff.getDisplayName());
        return sp;
    }

    /**
     * Takes realName from the user's name field, and intent stays 1.
     */
    public static StaffForSp getStaffForSp(User staff) {
        StaffForSp sp = new StaffForSp();
        if (staff == null) {
            return sp;
        }
        sp.setAccountId(staff.accountId);
        sp.setRealName(staff.name);
        sp.setAvatar(staff.avatar);
        sp.setDisplayName(staff.displayName);
        return sp;
    }

    /**
     * 将搜索的LocalStaff转换成StaffForSp
     */
    public static StaffForSp getStaffForSp(LocalStaff staff) {
        StaffForSp sp = new StaffForSp();
        if (staff == null) {
            return sp;
        }
        sp.setAccountId(staff.getAccountId());
        sp.setAvatar(staff.getAvatar());
        sp.setDisplayName(staff.employeeName);
        // The display name comes from employeeName, and the real name passes through
        // PatternUtil.getRealTitle before it is stored. Intent is copied from the staff as is.
        sp.setRealName(PatternUtil.getRealTitle(staff.realName));
        sp.setIntent(staff.intent);
        return sp;
    }
}
