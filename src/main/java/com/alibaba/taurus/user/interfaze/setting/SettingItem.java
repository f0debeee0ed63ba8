/*
 * Describes one row of a settings screen. A subclass supplies a ViewObject with its text,
 * visibility and click handler. It can add more view objects, or get an Android Context, through
 * the ViewContext set on it, and it may override the empty onShow and onHide hooks.
 */
package com.alibaba.taurus.user.interfaze.setting;

import android.content.Context;
import android.view.View;

public abstract class SettingItem {
    public ViewContext viewContext;

    public void setViewContext(ViewContext viewContext) {
        this.viewContext = viewContext;
    }

    public abstract ViewObject getViewObject();

    public void onShow() {

    }

    public void onHide() {

    }

    public interface ViewContext {
        void addViewObject(ViewObject viewObject);

        Context getContext();
    }

    public static class ViewObject {
        public String title = "";
        public String subtitle = "";
        public boolean visible = true;
        public View.OnClickListener clickListener;
        public String detail = "";

        public ViewObject() {
        }
    }

    public static class ToggleViewObject extends ViewObject {
        public boolean checked = false;
        public View.OnClickListener clickListener2;

        public ToggleViewObject() {
        }
    }
}
