/*
 * Abstract setting-menu plugin registered as prototype_setting_items that builds its menu entry
 * from prototype payloads. A PrototypeParser wrapping this object reads the title and icon keys.
 * getMenuObject delegates to getSettingMenuObject. The binding and click callbacks do nothing, and
 * the menu reports itself as disabled and invisible.
 */
package com.alibaba.taurus.user.kit.bbd;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.android.dingtalk.openapi.user.extensionpoint.EpSettingMenu;
import com.alibaba.android.dingtalk.openapi.user.model.AdsViewObject;
import com.alibaba.android.dingtalk.openapi.user.model.SettingMenuObject;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;

@RegisterPlugin("prototype_setting_items")
public abstract class JsonSettingMenu extends EpSettingMenu implements ExtensionPrototype {

    private static final String TITLE_KEY = "title";
    private static final String ICON_KEY = "icon";

    /**
     * Created during field initialization with this, so the parser holds the menu object before
     * any subclass constructor runs.
     */
    private final PrototypeParser prototypeParser = new PrototypeParser(this);

    @Override
    public MenuObject getMenuObject() {
        return getSettingMenuObject();
    }

    @Override
    public SettingMenuObject getSettingMenuObject() {
        SettingMenuObject settingMenuObject = new SettingMenuObject();
        String title = prototypeParser.getPayload(TITLE_KEY);
        // A null or empty title becomes "", so the returned title is never null.
        if (TextUtils.isEmpty(title)) {
            settingMenuObject.title = "";
        } else {
            settingMenuObject.title = title;
        }

        int icon = prototypeParser.getIntPayload(ICON_KEY);
        // Only a positive resource id loads a drawable; 0 or a negative value leaves icon null.
        if (icon > 0) {
            settingMenuObject.icon = DinggovAppContext.getApplication().getDrawable(icon);
        }
        return settingMenuObject;
    }

    @Override
    public void bindSettings(SettingContext context) {
    }

    @Override
    public void bindData(Object o) {

    }

    @Override
    public AdsViewObject getAdsViewObject() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        // Disabled and hidden regardless of payload.
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

}
