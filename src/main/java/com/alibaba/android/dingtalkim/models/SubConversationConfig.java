package com.alibaba.android.dingtalkim.models;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * How a sub-conversation (a chat opened from a special entrance) behaves, as the parent
 * conversation's property JSON gives it. Anything the JSON leaves out is allowed; empty id and
 * type lists allow every id and type.
 */
public class SubConversationConfig implements Serializable {

    /** A button that the chat shows for the sub-conversation, opening url. */
    public static class CustomButton implements Serializable {
        public String title;
        public String url;
        /** The button's icon URL, and the one for the dark theme when it differs. */
        public String icon;
        public String darkIcon;
    }

    public String configId;
    public String settingUrl;
    public String groupSettingUrl;
    public List<CustomButton> customButtons;
    public List<Integer> features;
    public boolean enabled = true;
    public boolean inputEnabled = true;
    public boolean replyEnabled = true;
    public boolean subConversation = true;
    public List<Long> allowedIds;
    public List<Integer> allowedTypes;
    /** Function groups of the chat settings page that the config hides (ChatSettingFuncConverter codes). */
    public List<Integer> conversationSettingFunctions;
    /** Domain ids whose groups the add-member picker may choose from. */
    public List<String> chooseGroupDomains;

    /** The config of a property JSON, or null when there is none or it cannot be read. */
    public static SubConversationConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, SubConversationConfig.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getConfigId() {
        return configId;
    }

    public String getSettingUrl() {
        return settingUrl;
    }

    public String getGroupSettingUrl() {
        return TextUtils.isEmpty(groupSettingUrl) ? settingUrl : groupSettingUrl;
    }

    public List<CustomButton> getCustomButtons() {
        return customButtons;
    }

    public List<Integer> getConversationSettingFunctions() {
        return conversationSettingFunctions;
    }

    public List<String> getChooseGroupDomains() {
        return chooseGroupDomains;
    }

    public boolean hasFeature(int feature) {
        return features != null && features.contains(feature);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(configId);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAllowed() {
        return enabled && isValid();
    }

    public boolean isIdAllowed(long id) {
        return allowedIds == null || allowedIds.isEmpty() || allowedIds.contains(id);
    }

    public boolean isTypeAllowed(int type) {
        return allowedTypes == null || allowedTypes.isEmpty() || allowedTypes.contains(type);
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    public boolean isReplyEnabled() {
        return replyEnabled;
    }

    public boolean isSubConversation() {
        return subConversation;
    }
}
