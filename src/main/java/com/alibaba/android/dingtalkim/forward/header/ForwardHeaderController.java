/*
 * Builds the header of the forward-recipient page as a grid of entry items, one for each plugin
 * that chooses to show. createView inflates the layout, finds the grid and creates the fixed list
 * of seven plugins. attachPlugins then gives each plugin this controller as its host along with
 * the page context, so it must run before show. show asks every plugin, in list order, for an item
 * and drops the null ones, so the grid order follows the plugin list. The controller also holds
 * the selection state that plugins read or write through the Host interface: recipient keys, the
 * recipients view, the conversation id and the menu seed.
 */
package com.alibaba.android.dingtalkim.forward.header;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.view.MessageRecipientsView;
import com.alibaba.android.dingtalkim.forward.headeritem.IMForwardBasePlugin;
import com.alibaba.android.dingtalkim.forward.headeritem.IMForwardToCirclePlugin;
import com.alibaba.android.dingtalkim.forward.headeritem.IMForwardToContactPlugin;
import com.alibaba.android.dingtalkim.forward.headeritem.IMForwardToGroupPlugin;
import com.alibaba.android.dingtalkim.forward.headeritem.IMForwardToMailParticipantPlugin;
import com.alibaba.android.dingtalkim.forward.headeritem.IMForwardToMailPlugin;
import com.alibaba.android.dingtalkim.forward.headeritem.IMForwardToNewChatPlugin;
import com.alibaba.android.dingtalkim.forward.headeritem.IMForwardToProfessionCirclePlugin;
import com.alibaba.android.dingtalkim.views.AdaptiveGridLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 转发选择页面的头部，由多个插件组成入口列表
 */

public class ForwardHeaderController implements IMForwardBasePlugin.Host {

    //====< 静态常量 >====
    public static final String TAG = "ForwardHeaderController";

    //====< 数据源 >====

    // UI
    private AdaptiveGridLayout gridLayout;  // 列表item的容器
    /**
     * Reused across show calls: it is cleared and refilled each time, so it only holds the items
     * of the latest show.
     */
    private List<AdaptiveGridLayout.GridLayoutObject> gridItems; // 列表item项，保存用来更新gridLayout
    /**
     * Stored as given, not copied; getRecipientKeys returns this same set, and it stays null until
     * setRecipientKeys is called.
     */
    private Set<String> recipientKeys;         // 当前选择要转发的联系人keys的set
    private MessageRecipientsView recipientsView;//选择好收件人后的view
    private long conversationId; // 会话id

    // 插件列表
    private List<IMForwardBasePlugin> plugins;

    private long menuSeed;
    /**
     * Kept from attachPlugins so that getEnableChooseGroupIds can read the page intent; it is null
     * before that call.
     */
    private ForwardPluginContext pluginContext;

    // 构造方法
    public ForwardHeaderController() {
        this.gridItems = new ArrayList<>();
        this.plugins = new ArrayList<>();
    }

    // 创建view
    public View createView(Activity activity) {
        // 1. 初始化view 和 grid view
        View view = View.inflate(activity, R.layout.activity_msg_forward_select_item_header, null);
        // hide and show use this field directly, so createView must run before either of them.
        this.gridLayout = view.findViewById(R.id.gl_adaptive_new_header);

        // 2. 初始化插件
        initPlugins();

        return view;
    }

    // 初始化插件
    private void initPlugins() {
        // 1. 实例化插件
        IMForwardBasePlugin newChatPlugin = new IMForwardToNewChatPlugin();
        IMForwardBasePlugin contactPlugin = new IMForwardToContactPlugin();
        IMForwardBasePlugin groupPlugin = new IMForwardToGroupPlugin();
        IMForwardBasePlugin mailPlugin = new IMForwardToMailPlugin();
        IMForwardBasePlugin mailParticipantPlugin = new IMForwardToMailParticipantPlugin();
        IMForwardBasePlugin professionCirclePlugin = new IMForwardToProfessionCirclePlugin();
        IMForwardBasePlugin circlePlugin = new IMForwardToCirclePlugin(); // 人脉圈

        // 2. 添加到list，方便其他地方使用
        plugins.addAll(Arrays.asList(
                newChatPlugin, contactPlugin, groupPlugin,
                mailPlugin, mailParticipantPlugin,
                professionCirclePlugin,
                circlePlugin
        ));
    }

    // 为每个插件设置host并初始化
    public void attachPlugins(ForwardPluginContext context) {
        this.pluginContext = context;
        // setHost runs before init for each plugin, so a plugin's onInit can already reach the
        // host; plugins are initialised in list order.
        for (IMForwardBasePlugin plugin : plugins) {
            plugin.setHost(this);
            plugin.init(context);
        }
    }

    // 设置选择要转发至会话的联系人keys
    public void setRecipientKeys(Set<String> recipientKeys) {
        this.recipientKeys = recipientKeys;
    }

    // 设置联系人列表view
    public void setRecipientsView(MessageRecipientsView view) {
        this.recipientsView = view;
    }

    @Override
    public void setMenuSeed(long menuSeed) {
        this.menuSeed = menuSeed;
    }

    /** The group ids the forward page's intent allows choosing from. */
    @Override
    public Set<String> getEnableChooseGroupIds() {
        // Both the context and its intent are checked for null. Before attachPlugins, or when the
        // extra is absent, the result is an empty set, which the Host contract treats as allowing
        // every group.
        String[] ids = pluginContext == null || pluginContext.mIntent == null ? null
                : pluginContext.mIntent.getStringArrayExtra("intent_key_domain_enable_choose_group");
        // A new set is built on each call, so changing it does not touch the intent; duplicate ids
        // collapse, e.g. [a, b, a] gives {a, b}.
        return ids == null ? new HashSet<String>() : new HashSet<>(Arrays.asList(ids));
    }

    // 获取当前联系人会话ID
    public long getConversationId() {
        return conversationId;
    }

    // 隐藏转发头部item view
    public void hide() {
        // Only the grid is hidden; the built items stay in gridItems until the next show rebuilds
        // them.
        gridLayout.setVisibility(View.GONE);
    }

    // 显示头部可操作列表view
    public void show(boolean fromNtg) {
        gridLayout.setVisibility(View.VISIBLE);
        // Clearing first means a plugin that now returns null drops out, instead of its earlier
        // item staying in the grid.
        gridItems.clear();

        for (IMForwardBasePlugin plugin : plugins) {
            // fromNtg is passed straight through and each plugin decides from it whether to offer
            // an item; e.g. the circle plugin returns null whenever it is true.
            AdaptiveGridLayout.GridLayoutObject gridLayoutObject = plugin.buildItem(fromNtg);
            if (gridLayoutObject != null) {
                gridItems.add(gridLayoutObject);
            }
        }

        // The grid is always given the same list instance, refilled in place.
        gridLayout.setList(gridItems);
    }

    // 设置会话id
    @Override
    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    // 获取当前联系人keys
    @Override
    public Set<String> getRecipientKeys() {
        return recipientKeys;
    }

    // 获取联系人列表view
    @Override
    public MessageRecipientsView getRecipientsView() {
        return recipientsView;
    }

}
