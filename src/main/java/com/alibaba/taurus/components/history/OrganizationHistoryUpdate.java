/*
 * Refreshes an organization entry of the search history without any lookup: update synchronously
 * reports the stored OrganizationItem as existing, converted into a HistorySearchModel.
 */
package com.alibaba.taurus.components.history;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.model.OrganizationItem;
import com.alibaba.taurus.models.HistorySearchModel;
import com.alibaba.taurus.models.OrganizationForSp;
import com.alibaba.taurus.widget.highlight.PatternUtil;

/**
 * 组织搜索历史最新数据获取
 */
public class OrganizationHistoryUpdate extends IHistoryUpdate<OrganizationItem> {
    public OrganizationHistoryUpdate(OrganizationItem organizationItem) {
        super(organizationItem);
    }

    @Override
    public void update(HistoryUpdateCallback callback) {
        callback.onResult(true, toSearchModel(value));
    }

    /**
     * 转成通用数据模型
     */
    private HistorySearchModel toSearchModel(OrganizationItem organizationItem) {
        HistorySearchModel model = new HistorySearchModel(organizationItem.organizationCode);
        model.setName(PatternUtil.getRealTitle(organizationItem.organizationName));

        //设置头像类型
        if (TextUtils.equals(organizationItem.organizationBelongTo, "STRIP_LINE_ADDRESS")){//判断为条线
            model.setAvatarType(5);
        } else if (TextUtils.equals(organizationItem.organizationBelongTo, "COOPERATION_SPACE")){ //判断为空间组织
            model.setAvatarType(6);
        } else {
            model.setAvatarType(2);
        }

        model.setAvatar(organizationItem.mediaId);
       // The payload is the OrganizationForSp form of the item, serialized with fastjson, not the
       // item itself.
       model.setPayload(JSON.toJSONString(OrganizationForSp.getOrganizationForSp(organizationItem)));

        return model;
    }
}
