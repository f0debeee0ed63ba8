/*
 * Turns a configured extension prototype into a clickable account-settings row. A
 * `PrototypeParser` built on this instance gives the row its title from the "title" payload, and
 * on a click it calls `fetchPayloads` with the view's Context. Any exception from that call is
 * logged so a click cannot crash the settings screen.
 */
package com.alibaba.taurus.account.kit.setting;

import android.view.View;

import com.alibaba.android.dingtalk.extension.action.ViewObject;
import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpAccountSettingItem;
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;

@RegisterPlugin("prototype_account_setting_items")
public abstract class AccountSettingExtensionPrototype extends EpAccountSettingItem implements ExtensionPrototype {
    private static final String TAG = "AccountSettingExtensionPrototype";
    private static final String TITLE_KEY = "title";

    /**
     * Built with `this`, so the parser reads values from this prototype, such as those the
     * generated subclass returns.
     */
    private final PrototypeParser parser = new PrototypeParser(this);

    @Override
    public ViewObject onCreate() {
        return createSettingViewObject();
    }

    public SettingViewObject createSettingViewObject() {
        SettingViewObject viewObject = new SettingViewObject();
        viewObject.visible = true;
        viewObject.title = parser.getPayload(TITLE_KEY);
        // Uses the same text for the primary title and the plain title.
        viewObject.titlePrimary = viewObject.title;
        viewObject.clickListener = view -> onSettingClicked(view);
        return viewObject;
    }

    @Override
    public void onDestroy() {
    }

    private void onSettingClicked(View view) {
        try {
            // Both null arguments are passed as they are, and only the Context changes from one
            // click to the next.
            parser.fetchPayloads(view.getContext(), null, null);
        } catch (Exception e) {
            AccountLogger.logException(TAG, "", e);
        }
    }
}
