package com.alibaba.android.dingtalk.openapi.account.extensionpoint;

import android.view.View;

import com.alibaba.android.dingtalk.extension.action.EpStatelessAction;
import com.alibaba.android.dingtalk.extension.action.ViewObject;

/**
 * A row that a plug-in adds to the account settings page. onCreate describes the row; the row is
 * redrawn when the plug-in hands a new SettingViewObject to its view context.
 */
public abstract class EpAccountSettingItem extends EpStatelessAction<ViewObject> {

    public static class SettingViewObject extends ViewObject {
        public String title;
        public String titlePrimary;
        public String titleSecondary;
        public View.OnClickListener clickListener;
    }
}
