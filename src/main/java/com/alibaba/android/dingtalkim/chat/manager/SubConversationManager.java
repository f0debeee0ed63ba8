/*
 * Applies a SubConversationConfig to a chat screen's menu, message sender, plugin, input panel and
 * topic emotion center. setConfig passes the config to the menu and sender and binds the plugin to
 * the input panel. When the config marks a sub-conversation, it also turns topic emotions off and
 * cuts the emotion panel down to the default tab. A sender or panel supplied later through the
 * setters gets the stored config or binding applied to it. The two flags only move away from their
 * defaults; no later call moves them back.
 */
package com.alibaba.android.dingtalkim.chat.manager;

import com.alibaba.android.dingtalkbase.models.EmotionTabModel;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.chat.plugin.IChatPlugin;
import com.alibaba.android.dingtalkim.gifemotion.TopicEmotionCenter;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.menu.IChatMenu;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.models.SubConversationConfig;

import java.util.ArrayList;
import java.util.List;

public class SubConversationManager {

    private SubConversationConfig config;
    /**
     * Once set to true, this never returns to false, even if setConfig is later given null or a
     * config that is not a sub-conversation.
     */
    private boolean subConversationActive = false;
    /**
     * Only ever changed to false, and only when a config disables input.
     */
    private boolean inputEnabled = true;
    private final IChatMenu menu;
    private final IChatPlugin plugin;
    private ChatMessageSender messageSender;
    private InputPanelView inputPanel;
    private final TopicEmotionCenter emotionCenter;

    public SubConversationManager(IChatMenu menu, IChatPlugin plugin, ChatMessageSender messageSender, TopicEmotionCenter emotionCenter, InputPanelView inputPanel) {
        this.menu = menu;
        this.plugin = plugin;
        this.messageSender = messageSender;
        this.inputPanel = inputPanel;
        this.emotionCenter = emotionCenter;
    }

    public void setConfig(SubConversationConfig config) {
        this.config = config;
        if (menu != null){
            menu.setSubConversationConfig(this.config);
        }
        if (messageSender != null) {
            messageSender.setSubConversationConfig(this.config);
        }
        if (inputPanel != null && plugin != null) {
            plugin.bindInputPanel(inputPanel);
        }
        // A null config still goes to the menu and sender above, but it skips both flag checks
        // here.
        if (this.config != null && this.config.isSubConversation()) {
            subConversationActive = true;
            if (this.emotionCenter != null) {
                this.emotionCenter.disableTopicEmotion();
            }
            refreshSubConversationEmotion();
        }
        // The assignment can only store false. A later config that enables input leaves the flag
        // as it is.
        if (this.config != null && !this.config.isInputEnabled()) {
            inputEnabled = this.config.isInputEnabled();
        }
    }

    /**
     * Returns true only when the sub-conversation is active and a panel is present. In that case
     * it hides dynamic emotions and the emotion store, then refreshes the panel with a one-element
     * list holding only the default emotion tab. Otherwise it returns false and does nothing.
     */
    public boolean refreshSubConversationEmotion() {
        if (subConversationActive && inputPanel != null) {
            inputPanel.setDynamicEmotionVisible(false);
            inputPanel.setEmotionStoreVisibility(false);
            List<EmotionTabModel> tabs = new ArrayList<>();
            tabs.add(EmotionUtils.getDefaultEmotionTab());
            inputPanel.refreshEmotion(tabs);
            return true;
        }
        return false;
    }

    public boolean isSubConversationActive() {
        return subConversationActive;
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    /**
     * A missing config counts as enabled. Otherwise the config's own enabled flag decides.
     */
    public boolean isEnabledByConfig() {
        return (this.config == null || this.config.isEnabled());
    }

    /**
     * Passes the stored config on only if setConfig has already run. This setter does not bind the
     * plugin or touch the emotions.
     */
    public void setMessageSender(ChatMessageSender messageSender) {
        this.messageSender = messageSender;
        if (this.config != null) {
            this.messageSender.setSubConversationConfig(this.config);
        }
    }

    /**
     * Binds the plugin again and refreshes the emotions, so a panel supplied after setConfig still
     * gets only the default tab. With no plugin, neither the binding nor the refresh runs.
     */
    public void setInputPanel(InputPanelView inputPanel) {
        this.inputPanel = inputPanel;
        if (this.inputPanel != null && this.plugin != null) {
            this.plugin.bindInputPanel(this.inputPanel);
            refreshSubConversationEmotion();
        }
    }
}
