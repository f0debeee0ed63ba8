/*
 * Refreshes a contact entry of the search history without any lookup: update synchronously
 * converts the stored LocalStaff into a HistorySearchModel and passes it to onResult.
 */
package com.alibaba.taurus.components.history;

import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.models.HistorySearchModel;
import com.alibaba.taurus.models.StaffForSp;
import com.alibaba.taurus.models.local.LocalStaff;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.widget.highlight.PatternUtil;

/**
 * 联系人搜索历史最新数据获取
 */
public class StaffHistoryUpdate extends IHistoryUpdate<LocalStaff> {
    public StaffHistoryUpdate(LocalStaff value) {
        super(value);
    }

    @Override
    public void update(HistoryUpdateCallback callback) {
        callback.onResult(false, toSearchModel(value));
    }

    /**
     * 转成通用数据模型
     */
    private HistorySearchModel toUserSearchModel(User user) {
        HistorySearchModel model = new HistorySearchModel(user.accountId);
        model.setName(user.displayName);
        model.setAvatar(user.avatar);
        model.setAvatarType(0);
        StaffForSp staffForSp = StaffForSp.getStaffForSp(user);
        if(value != null){
            staffForSp.setIntent(value.intent);
        }
        model.setPayload(JSON.toJSONString(staffForSp));
        return model;
    }

    /**
     * 转成通用数据模型
     */
    private HistorySearchModel toSearchModel(LocalStaff localStaff) {
        // Id and avatar come from the LocalStaff getters, and the name comes from employeeName
        // passed through PatternUtil.getRealTitle. Avatar type 0 is used for contacts.
        HistorySearchModel model = new HistorySearchModel(localStaff.getAccountId());
        model.setName(PatternUtil.getRealTitle(localStaff.employeeName));
        model.setAvatar(localStaff.getAvatar());
        model.setAvatarType(0);
        // The payload is the StaffForSp form of the LocalStaff, serialized with fastjson.
        model.setPayload(JSON.toJSONString(StaffForSp.getStaffForSp(localStaff)));
        return model;
    }
}
