/*
 * Adapter that lets a setting menu write its SettingMenuObject into a CommonSettingItem. Activity
 * and item are held through weak references, so this context does not keep either alive.
 * addMenuObject copies only the non-empty fields onto the item, and refresh does nothing.
 */
package com.alibaba.taurus.user.kit.bbd;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.openapi.user.extensionpoint.EpSettingMenu;
import com.alibaba.android.dingtalk.openapi.user.model.SettingMenuObject;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.ui.widget.IconFontStateList;
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;

import java.lang.ref.WeakReference;

public class MineSettingContext implements EpSettingMenu.SettingContext {

    private final WeakReference<Activity> activityRef;
    private final WeakReference<CommonSettingItem> itemRef;


    public MineSettingContext(Activity activity, CommonSettingItem item) {

        activityRef = new WeakReference<>(activity);
        itemRef = new WeakReference<>(item);

    }

    @Override
    public Activity getActivity() {
        // May return null once the activity has been collected.
        return activityRef.get();
    }

    @Override
    public void addMenuObject(@NonNull SettingMenuObject object) {
        CommonSettingItem item = itemRef.get();
        // After the item is collected, addMenuObject does nothing.
        if (item != null) {
            if (!TextUtils.isEmpty(object.title)) {
                item.setTitle(object.title);
            }
            if (!TextUtils.isEmpty(object.actionTitle)) {
                item.setDesc(object.actionTitle);
            }
            if (object.iconfont != null) {

                // The iconfont is turned into a single-state icon from its text resource and
                // tinted with its color resource.
                item.setIndicateIcon(
                        IconFontStateList.ofSingleValue(
                                DinggovAppContext.getApplication().getString(object.iconfont.textResId)),
                        DinggovAppContext.getApplication().getColorStateList(object.iconfont.colorResId));
            }
            // Applied after the iconfont, so when both are set the drawable icon replaces it.
            if (object.icon != null) {
                item.setIndicateIcon(object.icon);
            }
        }
    }

    @Override
    public void refresh() {

    }
}
