package com.alibaba.taurus.user.kit.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;
import com.alibaba.taurus.user.kit.model.ContactItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders the contact home groups by the tenant config "contacts_home", a JSON list of
 * {groupCode, groupName}. Only the group code "globalContact" (the root organization item) is
 * known; other codes have no view.
 */
public class ContactHomeManager {

    public interface ContactItemCallback {
        /**
         * isAll: the config gave the full list of groups, in the order to show them.
         */
        void onContactItemsLoaded(boolean isAll, List<ContactItem> contactItems);
    }

    private final Map<String, View> groupViews = new HashMap<>();

    public void bindViews(ViewGroup orgContainer, CommonSettingItem rootOrgItem, ViewGroup lineOrgContainer,
                          ViewGroup cooperationOrgContainer, FrameLayout myContactContainer,
                          CommonSettingItem myChatGroupItem, CommonSettingItem concernListItem) {
        groupViews.put("globalContact", rootOrgItem);
    }

    public View getGroupView(String groupCode) {
        return groupViews.get(groupCode);
    }

    public void requestContactItems(ContactItemCallback callback) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        String configStr = configService != null
                ? configService.getStringConfigWithFallback("tenant_config", "contacts_home", "") : "";
        List<ContactItem> items = null;
        if (!TextUtils.isEmpty(configStr)) {
            try {
                items = JSON.parseArray(configStr, ContactItem.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean isAll = items != null && !items.isEmpty();
        callback.onContactItemsLoaded(isAll, isAll ? items : new ArrayList<>());
    }
}
