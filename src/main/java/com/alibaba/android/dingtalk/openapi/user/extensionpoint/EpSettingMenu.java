/*
 * Base for settings menu plugins that also act as click listeners. bindSettings hands the plugin a
 * SettingContext for reaching the host activity, adding entries and asking for a re-render, and
 * getMenuObject returns the setting entry so EpSortMenu callers see it as a plain menu.
 */
package com.alibaba.android.dingtalk.openapi.user.extensionpoint;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.extension.action.EpSortMenu;
import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.android.dingtalk.openapi.user.model.AdsViewObject;
import com.alibaba.android.dingtalk.openapi.user.model.SettingMenuObject;

public abstract class EpSettingMenu extends EpSortMenu<Object> implements View.OnClickListener {

    /**
     * Host-side callbacks; call refresh after addMenuObject so the added entries get rendered.
     */
    public interface SettingContext {
        /**
         * 获取宿主activity
         *
         * @return
         */
        Activity getActivity();

        /**
         * 添加列表条目
         *
         * @param menuObject
         */
        void addMenuObject(SettingMenuObject menuObject);

        /**
         * 重新渲染列表
         */
        void refresh();
    }

    /**
     * 控制显示，并传入容器
     *
     * @param settingContext
     */
    public abstract void bindSettings(SettingContext settingContext);

    /**
     * 控制条目展示
     */
    public abstract SettingMenuObject getSettingMenuObject();

    public abstract AdsViewObject getAdsViewObject();

    @Override
    public MenuObject getMenuObject() {
        return getSettingMenuObject();
    }
}
