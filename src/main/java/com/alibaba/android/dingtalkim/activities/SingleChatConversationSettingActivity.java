/*
 * Shows the settings page for a one-to-one chat, built from menu plugins rather than fixed rows.
 * onCreate reads the intent extras and asks a ChatSettingPresenter to load the conversation. Once
 * the conversation arrives, the plugin lists are fetched and cached, each menu gets a fresh
 * ConversationPluginContext, and its view is added to the plugin area. A later sub-conversation
 * config triggers the same rebuild, and a local broadcast with a matching menu seed closes the
 * page.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.chatsetting.ChatSettingContract;
import com.alibaba.android.dingtalkim.chatsetting.ChatSettingPresenter;
import com.alibaba.android.dingtalkim.models.SubConversationConfig;
import com.alibaba.android.dingtalkim.plugininterface.ConversationPluginContext;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuListPlugin;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin;
import com.alibaba.android.dingtalkim.plugininterface.container.ConversationSettingContainer;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.ViewUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单聊设置页面
 *
 */
public class SingleChatConversationSettingActivity extends ConversationBaseActivity {
    /**
     * Container for the plugin menu views; it is emptied and refilled on every refreshPlugins
     * call.
     */
    private LinearLayout pluginArea;
    /**
     * Null until the first refreshPlugins call, which uses it as the flag that the plugin list has
     * already been fetched and cached.
     */
    private List<IMConversationSettingMenuListPlugin> plugins;

    /**
     * Caches each plugin's menu items, filled once, so later refreshes reuse the same menu objects
     * and only give them a new context; null plugins get no entry and are skipped when views are
     * built.
     */
    private Map<IMConversationSettingMenuListPlugin, List<IMConversationSettingMenuPlugin>> pluginMenus = new HashMap<>(0);
    /**
     * Matched against the seed carried by a theme-applied broadcast to decide whether this page
     * should close; it is 0 when the intent has no seed.
     */
    private long menuSeed;
    private boolean showBurnChat;
    private ConversationSettingContainer container = new ConversationSettingContainer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_chat_conversation_setting_v2);

        this.mActionBar.setTitle(getString(R.string.conversation_setting_OTO));

        initArgs();
        bindPresenter();
    }

    private void initArgs() {
        // Null when the extra is missing; the value is passed unchanged to the presenter's
        // loadConversation.
        conversationId = getIntent().getStringExtra("conversation_id");

        menuSeed = getIntent().getLongExtra("intent_key_menu_seed", 0L);

        // Defaults to true when the extra is missing.
        showBurnChat = getIntent().getBooleanExtra("intent_key_cs_show_burn_chat", true);
    }

    protected void refreshPlugins() {
        // 插件
        pluginArea = (LinearLayout) (findViewById(R.id.ll_plugin_area));
        // Only the first call queries the container and asks each plugin for its menus, so
        // repeated refreshes keep the same plugin and menu instances.
        if (plugins == null) {
            plugins = container.singleChatMenus();
            for (IMConversationSettingMenuListPlugin plugin : plugins) {
                if (plugin != null) {
                    pluginMenus.put(plugin, plugin.getMenuPlugins());
                }
            }
        }
        addPluginViews(plugins, pluginArea, true);
    }

    // add plugin views to container
    private void addPluginViews(List<IMConversationSettingMenuListPlugin> plugins, ViewGroup container, boolean initTopMargin) {
        // The whole area is cleared first so a refresh rebuilds the list rather than appending to
        // it.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // One context is built per rebuild and shared by every menu item, so each item sees the
        // conversation and config that are current at this refresh.
        ConversationPluginContext context = createPluginContext();
        if (plugins != null) {
            for (IMConversationSettingMenuListPlugin plugin : plugins) {
                List<IMConversationSettingMenuPlugin> menuList = pluginMenus.get(plugin);
                if (menuList != null) {
                    // Reset for each plugin, so the top margin is applied once per plugin group
                    // rather than once for the whole list.
                    boolean marginInited = false;
                    for (int i = 0; i < menuList.size(); i++) {
                        IMConversationSettingMenuPlugin item = menuList.get(i);
                        item.setContext(context);
                        View view = item.createView();
                        if (view != null) {
                            // Detaching first keeps addView from throwing if the item hands back a
                            // view that is already a child of this container.
                            container.removeView(view);
                            container.addView(view);

                            // Only the first visible view of a group gets the top gap; views that
                            // are invisible or gone are skipped, so a hidden first item does not
                            // leave an empty gap.
                            if (initTopMargin && !marginInited && view.getVisibility() == View.VISIBLE) {
                                marginInited = true;

                                ViewUtils.setMargins(view,
                                        0,
                                        ContextUtils.getDimensionPixelSize(R.dimen.uidic_global_text_size_s16),
                                        0,
                                        0);
                            }

                        }
                    }
                }
            }
        }
    }

    protected ConversationPluginContext createPluginContext() {
        ConversationPluginContext context = new ConversationPluginContext();
        // displayConversation is read without a check, so this must run only after
        // onConversationLoaded has set it.
        context.conversation = this.displayConversation.mConversation;
        context.subConversationConfig = this.subConversationConfig;
        context.activity = this;
        context.conversationId = menuSeed;
        context.isMuted = showBurnChat;
        context.isPinned = isPinned();
        return context;
    }

    private void bindPresenter() {
        // The anonymous View receives the presenter's callbacks; loadConversation below starts the
        // load that drives them.
        ChatSettingPresenter presenter = new ChatSettingPresenter(this, new ChatSettingContract.View() {
            @Override
            public void setPresenter(BasePresenter presenter) {
                attachPresenter((ChatSettingContract.Presenter) presenter);
            }

            @Override
            public void onConversationLoaded(Conversation conversation, boolean refresh) {
                // A null conversation cannot be shown, so the page closes instead of building
                // plugins.
                if (conversation == null) {
                    finish();
                    return;
                }
                // displayConversation has to be set before refreshPlugins, because
                // createPluginContext reads it.
                displayConversation = DingtalkConversation.castToDisplay(conversation, false);
                refreshPlugins();
                registerThemeReceiver();
            }

            @Override
            public void onLoadFailed(String code, String message) {
                AndTools.showErrorToast(code, message);
                finish();
            }

            @Override
            public void onSubConversationConfigLoaded(SubConversationConfig config) {
                // Null configs are ignored, and so is one whose config id matches the stored one,
                // so repeated deliveries cause no rebuild.
                if (config == null) {
                    return;
                }
                if (subConversationConfig != null && TextUtils.equals(subConversationConfig.getConfigId(), config.getConfigId())) {
                    return;
                }
                subConversationConfig = config;
                // If the conversation has not arrived yet, the config is only stored;
                // onConversationLoaded later builds the plugins with it.
                if (displayConversation != null) {
                    refreshPlugins();
                    registerThemeReceiver();
                }
            }

            @Override
            public void showLoading() {
                showLoadingDialog();
            }

            @Override
            public void dismissLoading() {
                dismissLoadingDialog();
            }

            @Override
            public void showError(String code, String message) {
                AndTools.showErrorToast(code, message);
            }

            @Override
            public boolean isActive() {
                return AndTools.isActivityAlive(SingleChatConversationSettingActivity.this);
            }

            public void attachPresenter(ChatSettingContract.Presenter presenter) {
            }
        });
        presenter.loadConversation(conversationId);
    }

    private void registerThemeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent_action_chat_theme_applied");
        LocalBroadcastManager.getInstance(this).registerReceiver(themeReceiver, filter);
    }

    /**
     * Closes this page when another screen reports a chat theme was applied for the same menu
     * seed; for example, a broadcast with no seed extra reads as 0 and closes a page that was also
     * opened without a seed.
     */
    private final BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("intent_action_chat_theme_applied".equals(intent.getAction())) {
                long menuSeed = IntentUtils.getLongExtra(intent, "intent_key_menu_seed", 0L);
                if (SingleChatConversationSettingActivity.this.menuSeed == menuSeed) {
                    finish();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any error from unregistering is caught and ignored, so cleanup continues to the plugin
        // loop below.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(themeReceiver);
        } catch (Throwable e) {

        }
        if (plugins != null) {
            for (IMConversationSettingMenuListPlugin plugin : plugins) {
                List<IMConversationSettingMenuPlugin> menuList = pluginMenus.get(plugin);
                if (menuList != null) {
                    for (int i = 0; i < menuList.size(); i++) {
                        IMConversationSettingMenuPlugin item = menuList.get(i);
                        item.onRefresh();
                    }
                }
            }
        }
    }

    @Override
    public String getPageSpmCnt() {
        return "a2o5v.12290109";

    }

    @Override
    public String getPageName() {
        return "Chat_DetailSet";
    }

    @Override
    public Map<String, String> getPageArgs() {
        // Handles the case where the conversation has not loaded yet by passing null to the props
        // builder instead of dereferencing displayConversation.
        return IMUtUtils.buildConversationProps(displayConversation == null ? null : displayConversation.mConversation);
    }
}
