/*
 * Turns a user's organization list into one display string. It locates the main organization by
 * type and joins the names from there to the end of the list with "-".
 */
package com.alibaba.android.dingtalkim.utils;

import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.user.interfaze.model.User;

import java.util.List;

public class OrganizationUtils {

    public static String joinOrgNames(List<User.SimpleOrganization> departments) {
        if (departments == null) {
            return "";
        }
        if (departments.size() == 0) {
            return "";
        } else if (departments.size() == 1) {
            // A single entry is returned as its name without any type check.
            return departments.get(0).orgName;
        }
        int mainIndex = findMainJobIndex(departments);
        StringBuilder sb = new StringBuilder();
        // Entries before the main index are dropped. Example: types [GOV_VIRTUAL, GOV_UNIT, other]
        // with names A, B, C give main index 1 and "B-C".
        for (int i = mainIndex; i < departments.size(); i++) {
            sb.append(departments.get(i).orgName);
            if (i < departments.size() - 1) {
                sb.append("-");
            }
        }
        return sb.toString();
    }

    /**
     * 按 GOV_UNIT、GOV_TEMPORARY、GOV_INTERNAL_INSTITUTION、GOV_VIRTUAL 的顺序从后往前查找主部门下标，
     * 都找不到时返回最后一个下标
     */
    private static int findMainJobIndex(List<User.SimpleOrganization> orgs) {
        // Check main government orgs
        int lastIndex = orgs.size() - 1;
        // Types are tried in priority order, and within each the search runs from the end, so the
        // last GOV_UNIT wins over an earlier one and over any other type.
        for (int i = lastIndex; i >= 0; i--) {
            if ("GOV_UNIT".equals(orgs.get(i).type)) {
                return i;
            }
        }

        // Check temporary orgs
        for (int i = lastIndex; i >= 0; i--) {
            if ("GOV_TEMPORARY".equals(orgs.get(i).type)) {
                return i;
            }
        }

        // Check internal orgs
        for (int i = lastIndex; i >= 0; i--) {
            if ("GOV_INTERNAL_INSTITUTION".equals(orgs.get(i).type)) {
                return i;
            }
        }

        // Check virtual orgs
        for (int i = lastIndex; i >= 0; i--) {
            if ("GOV_VIRTUAL".equals(orgs.get(i).type)) {
                return i;
            }
        }

        // Error
        IMLogger.logError("ContactUtil", "user has no main job");
        // With no matching type the joined result is just the last organization's name.
        return lastIndex;
    }

}
