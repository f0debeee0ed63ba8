/*
 * Base popup window for punch event notifications, built on an up-slide-dismiss popup. Every
 * content setter at this level does nothing and returns this, so calls such as
 * setIcon(...).setTitle(...).setButton(...) can be chained. Any actual layout must come from an
 * overriding subclass. The void members resetContent, attachActivity, clearContent and cancelTimer
 * are likewise empty here.
 */
package com.alibaba.android.dingtalk.smartwork.notify;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.smartwork.idl.model.NotifyIconModel;
import com.alibaba.android.dingtalk.smartwork.idl.model.NotifyTextModel;
import com.alibaba.android.dingtalkbase.widgets.dialog.UpSlideDismissPopupWindow;

public abstract class BasePunchEventNotifyPopupWindow extends UpSlideDismissPopupWindow {
    public BasePunchEventNotifyPopupWindow setSize(int width, int height) {
        return this;
    }

    public BasePunchEventNotifyPopupWindow setIcon(NotifyIconModel value) {
        return this;
    }

    public BasePunchEventNotifyPopupWindow setTitle(NotifyTextModel value) {
        return this;
    }

    /**
     * Takes the click listener but never registers it at this level, so a caller that relies on
     * clicks needs a subclass that overrides this method.
     */
    public BasePunchEventNotifyPopupWindow setButton(NotifyTextModel value, View.OnClickListener listener) {
        return this;
    }

    public BasePunchEventNotifyPopupWindow setText(String value) {
        return this;
    }


    public BasePunchEventNotifyPopupWindow setCloseButton(boolean show, View.OnClickListener listener) {
        return this;
    }

    @Deprecated
    public void resetContent() {}

    public void attachActivity(Activity activity) {}

    public BasePunchEventNotifyPopupWindow setMargin(int marginLeft, int topMargin) {
        return this;
    }

    public BasePunchEventNotifyPopupWindow setSecondaryIcon(NotifyIconModel value) {
        return this;
    }

    public BasePunchEventNotifyPopupWindow setSubtitle(NotifyTextModel value) {
        return this;
    }

    public BasePunchEventNotifyPopupWindow setSecondaryButton(NotifyTextModel value, View.OnClickListener listener) {
        return this;
    }

    public void clearContent() {}

    public BasePunchEventNotifyPopupWindow setFooter(NotifyTextModel value) {
        return this;
    }

    public void cancelTimer() {}
}
