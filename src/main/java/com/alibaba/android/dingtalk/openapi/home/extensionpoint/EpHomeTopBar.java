/*
 * Base for stateless top-bar plugins whose view object carries a title, icon, subtitle and click
 * listener; TARGET_ID is the slot key HomeTopBarContainers reads them from.
 */
package com.alibaba.android.dingtalk.openapi.home.extensionpoint;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.android.dingtalk.extension.action.EpStatelessAction;
import com.alibaba.android.dingtalk.extension.action.ViewObject;

/**
 * TARGET_ID = "top_bar";
 */
public abstract class EpHomeTopBar extends EpStatelessAction<EpHomeTopBar.HomeTopViewObject> {
    public static final String TARGET_ID = "top_bar";

    public static class HomeTopViewObject extends ViewObject {
        public String title;
        public Drawable icon;
        public String subtitle;
        public View.OnClickListener clickListener;
    }
}
