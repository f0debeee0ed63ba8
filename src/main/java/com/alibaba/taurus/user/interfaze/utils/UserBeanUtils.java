/*
 * Builds placeholder UserBean objects for accounts that were deleted or do not exist, and reads
 * the display unit of a user's main position. The placeholders carry only the account id and a
 * name label loaded from app string resources through the application context. All other fields
 * keep their UserBean defaults.
 */
package com.alibaba.taurus.user.interfaze.utils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.userinterface.R;

import java.util.List;

public class UserBeanUtils {

    public static UserBean createDeletedUser(String vieweeAccountId) {
        UserBean user = new UserBean();
        user.vieweeAccountId = vieweeAccountId;

        UserBean.RichLabel name = new UserBean.RichLabel();
        name.value = DinggovAppContext.getApplication().getString(R.string.taurus_user_delete_user_name);
        user.name = name;

        return user;
    }

    public static UserBean createNotExistUser(String vieweeAccountId) {
        UserBean user = new UserBean();
        user.vieweeAccountId = vieweeAccountId;

        UserBean.RichLabel name = new UserBean.RichLabel();
        name.value = DinggovAppContext.getApplication()
            .getString(R.string.taurus_user_not_exist_user_name);
        user.name = name;

        return user;
    }

    /**
     * Picks the last position flagged mainJob, treating a null flag as false. It returns that
     * position's unit value only when the unit's visible flag is true. Every other case, including
     * a null userBean, yields an empty string.
     */
    public static String getMainPositionUnitName(UserBean userBean) {
        UserBean.PositionsBean mainPosition = null;
        if (userBean != null) {
            List<UserBean.PositionsBean> positions = userBean.positions;
            if (positions != null && positions.size() > 0) {
                for (UserBean.PositionsBean position : positions) {
                    if (position != null && position.mainJob != null && position.mainJob) {
                        mainPosition = position;
                    }
                }
            }
        }
        if (mainPosition != null && mainPosition.unit != null) {
            UserBean.RichLabel unit = mainPosition.unit;
            if (unit != null && unit.visible != null && unit.visible) {
                return unit.value;
            }
        }
        return "";
    }
}
