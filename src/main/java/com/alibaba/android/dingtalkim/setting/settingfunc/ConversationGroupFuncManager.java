/*
 * Fills a five-column grid RecyclerView on the group chat screen with function plugins and shows
 * or hides the container around them. bindViews finds both views in the activity and creates the
 * layout manager once, plus an adapter that swaps in its own item layout. bindConversation, on its
 * first call only, initialises every plugin with a shared context, removes plugins whose switch is
 * off, narrows the grid for group conversations and passes the list to the adapter.
 */
package com.alibaba.android.dingtalkim.setting.settingfunc;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.plugininterface.ConversationPluginContext;
import com.alibaba.android.dingtalkim.plugininterface.IConversationSettingFucManager;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingFucPlugin;
import com.alibaba.android.dingtalkim.setting.settingfunc.adapter.ConversationSettingFuncPluginAdapterV2;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.wukong.im.Conversation;

import java.util.Iterator;
import java.util.List;

/**
 * 群聊天的动态菜单
 *
 */
public class ConversationGroupFuncManager implements IConversationSettingFucManager {

    private final Activity activity;

    /**
     * Set on the first bindConversation and never replaced. It is the caller's list, trimmed in
     * place by removeDisabledPlugins.
     */
    private List<IMConversationSettingFucPlugin> plugins;

    private ConversationSettingFuncPluginAdapterV2 adapter;
    private GridLayoutManager layoutManager;

    private View contentView;


    public ConversationGroupFuncManager(Activity activity) {
        this.activity = activity;
        bindViews();
    }

    /**
     * Views come only from the activity, so it must already hold ll_function_v3 and a
     * recycler_view, the latter being dereferenced immediately.
     */
    public void bindViews() {
        contentView = activity.findViewById(R.id.ll_function_v3);
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Created once, with five columns, and reused if bindViews runs again.
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(activity, 5);
        }
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // An anonymous adapter subclass overrides getLayoutId to use the v3 item layout. It is
        // attached only when first created.
        if (adapter == null) {
            adapter = new ConversationSettingFuncPluginAdapterV2(activity) {
                @Override
                public int getLayoutId() {
                    return R.layout.item_conversation_setting_function_v3;
                }
            };
            recyclerView.setAdapter(adapter);
        }
    }

    public void bindConversation(Conversation conversation, long menuSeed, List<IMConversationSettingFucPlugin> plugins) {
        if (this.plugins == null) {
            this.plugins = plugins;
            // Init runs on every plugin before disabled ones are removed, so they receive init
            // too.
            initPlugins(this.plugins, conversation, menuSeed);
            removeDisabledPlugins(this.plugins);
            if (isGroupConversation(conversation) && !CollectionUtils.isEmpty(this.plugins)) {
                // Columns shrink to the plugin count, capped at five: 3 plugins give 3 columns,
                // and 7 plugins stay at 5 columns over two rows.
                layoutManager.setSpanCount(Math.min(this.plugins.size(), 5));
            }
            adapter.setData(this.plugins);
        }
        // Runs on each call, hiding the container whenever the stored list is null or empty.
        setContentVisible(!CollectionUtils.isEmpty(this.plugins));
    }


    private boolean isGroupConversation(Conversation conversation) {
        // Type 2 is the only type treated as a group.
        return conversation.type() == 2;
    }

    /**
     * 移除不用的组件
     */
    private void removeDisabledPlugins(List<IMConversationSettingFucPlugin> plugins) {
        if (plugins != null) {
            Iterator<IMConversationSettingFucPlugin> it = plugins.iterator();
            while (it.hasNext()) {
                IMConversationSettingFucPlugin plugin = it.next();
                if (!plugin.isSwitchOn()) {
                    it.remove();
                }
            }
        }
    }

    private void initPlugins(List<IMConversationSettingFucPlugin> plugins, Conversation conversation, long menuSeed) {
        // All plugins share this single context, whose conversationId field holds the menu seed.
        ConversationPluginContext context = new ConversationPluginContext();
        context.activity = activity;
        context.conversation = conversation;
        context.conversationId = menuSeed;

        if (plugins != null) {
            for (IMConversationSettingFucPlugin plugin : plugins) {
                plugin.init(context, this);
            }
        }
    }

    public void setContentVisible(boolean visible) {
        if (contentView != null) {
            contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void refresh() {
        if (adapter == null) {
            adapter = new ConversationSettingFuncPluginAdapterV2(activity);
        }
        // notifyDataSetChanged makes the held adapter rebind every item from the list it was
        // given.
        adapter.notifyDataSetChanged();
    }
}
