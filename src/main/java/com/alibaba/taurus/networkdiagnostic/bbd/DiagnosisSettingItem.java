package com.alibaba.taurus.networkdiagnostic.bbd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.user.interfaze.setting.SettingItem;

/**
 * Plugin-registered setting item that takes its view from another SettingItem. It looks that item
 * up lazily through an ARouter provider at SETTING_ITEM_PATH and caches it once found.
 */
@RegisterPlugin("diagnosis_setting_item")
public class DiagnosisSettingItem extends SettingItem {
    public static final String SETTING_ITEM_PATH = "/DiagnosisModule/settingItem";
    private SettingItem cachedItem;

    @Override
    public ViewObject getViewObject() {
        // The first call does the lookup and the second is served from the cache.
        if (getSettingItem() != null) {
            return getSettingItem().getViewObject();
        }
        return null;
    }

    public SettingItem getSettingItem() {
        if (cachedItem != null) {
            return cachedItem;
        }
        ItemProvider provider = (ItemProvider) ARouter.getInstance().build(SETTING_ITEM_PATH).navigation();
        // A missing provider leaves the cache null, so the lookup is tried again on the next call.
        if (provider != null) {
            cachedItem = (SettingItem) provider.getItem();
        }
        return cachedItem;
    }
}
