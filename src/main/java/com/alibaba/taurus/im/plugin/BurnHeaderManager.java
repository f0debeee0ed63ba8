package com.alibaba.taurus.im.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.BurnChatConstants;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItemPlugin;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.UserSettingManager;
import com.alibaba.taurus.user.interfaze.model.UserPermissionResult;
import com.alibaba.taurus.user.interfaze.service.UserService;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the create-burn-chat entry in the message page's header menu while burn chat is enabled
 * (permitted and not hidden), and follows the hide switch of the burn chat settings. The session
 * list is refreshed on each change, since its filters merge or show burn chats by the same switch.
 */
public class BurnHeaderManager {
    private final SessionFragment sessionFragment;
    private final MessageHeaderPluginManager headerPluginManager;
    private final HeaderMenuItemPlugin burnMenuPlugin;
    private boolean menuAdded;
    private final BroadcastReceiver visibleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateMenu();
        }
    };

    public BurnHeaderManager(SessionFragment sessionFragment, MessageHeaderPluginManager headerPluginManager) {
        this.sessionFragment = sessionFragment;
        this.headerPluginManager = headerPluginManager;
        HeaderMenuItem item = new HeaderMenuItem();
        item.label = DinggovAppContext.getApplication().getString(R.string.create_burn_chat_conversation);
        item.itemId = item.label; // the name that the header menu lists, as the activators' items give it
        // The contact picker takes this title as the sign of a burn chat (two members at most).
        item.handler = (context, menu) -> {
            Bundle extras = new Bundle();
            extras.putString("title", menu.label);
            ContactInterface.getInterfaceImpl().navToChoosePage((Activity) context, extras);
        };
        burnMenuPlugin = new HeaderMenuItemPlugin(item);
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication())
                .registerReceiver(visibleReceiver, new IntentFilter(BurnChatConstants.ACTION_VISIBLE_UPDATE));
        updateBurnPermission();
    }

    /**
     * Loads the user's secret-chat permission (SECRET_CHAT) and keeps it as the stored burn permission, then shows
     * the entry by it; until it answers, or where it fails, the entry follows the permission stored before.
     */
    public void updateBurnPermission() {
        UserService userService = BundlePlatform.getService(UserService.class);
        if (userService != null) {
            userService.loadUserPermissions(Collections.singletonList("SECRET_CHAT"), new BaseServiceCallBack<List<UserPermissionResult>>() {
                @Override
                public void onSuccess(List<UserPermissionResult> results) {
                    if (results != null && !results.isEmpty()) {
                        UserSettingManager.INSTANCE.setBurnPermission(results.get(0).getResult());
                    }
                    updateMenu();
                }
            });
        }
        updateMenu();
    }

    private void updateMenu() {
        boolean enabled = UserSettingManager.INSTANCE.isBurnChatEnabled();
        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        if (pluginService != null && enabled != menuAdded) {
            if (enabled) {
                pluginService.addPlugin(HeaderMenuItem.class, burnMenuPlugin);
            } else {
                pluginService.removePlugin(HeaderMenuItem.class, burnMenuPlugin);
            }
            menuAdded = enabled;
        }
        headerPluginManager.refresh();
        if (sessionFragment != null) {
            sessionFragment.refresh();
        }
    }

    public void release() {
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).unregisterReceiver(visibleReceiver);
        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        if (pluginService != null && menuAdded) {
            pluginService.removePlugin(HeaderMenuItem.class, burnMenuPlugin);
        }
        menuAdded = false;
    }
}
