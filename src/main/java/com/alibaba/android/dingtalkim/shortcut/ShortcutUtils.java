/*
 * Static helpers for the shortcut bar. They check whether the bar can be shown, pull item ids out
 * of toolbar config objects, show one-time guide tips for red packet, @me and special attention
 * messages, convert remind objects, report click statistics and format item ids for traces. Each
 * tip type has its own app preference flag, read with true as the default. Showing a tip writes
 * false to that flag. A type that is already switched on as a shortcut item gets no tip.
 */
package com.alibaba.android.dingtalkim.shortcut;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.shortcut.BaseShortcutViewItem;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterRemindObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarConfigDetailObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarConfigObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarItemObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.android.dingtalkim.chat.guidetip.BeginnerGuideManager;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.shortcut.unreadmanager.data.ShortcutItemObject;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutUtils {

    private static final String SYNC_FLAG_KEY = "sp_key_has_sync_at";

    /**
     * Checks run in order: pseudo mobile account, then the feature switch, then a non-empty item
     * list. The last check builds the full list through getItems.
     */
    public static boolean isShortcutAvailable() {
        // 排除伪手机号账号
        if (ContactInterface.getInterfaceImpl().isPseudoMobileAccount()) {
            return false;
        }
        // 快捷栏功能开关
        if (!ShortcutModuleImpl.getInstance().isShortcutOpen()) {
            return false;
        }

        return !CollectionUtils.isEmpty(ShortcutModuleImpl.getInstance().getShortcutItems());
    }

    /**
     * 获取已开启的id列表
     */
    public static List<Long> getConfigItemIds(ToolbarConfigDetailObject configDetailObject) {
        // Returns null when the config is missing. When configs exist but none is enabled, it
        // returns an empty list instead.
        if (configDetailObject == null || configDetailObject.mConfigs == null) {
            return null;
        }
        List<ToolbarConfigObject> itemConfigs = configDetailObject.mConfigs;
        return getEnabledItemIds(itemConfigs);
    }


    public static List<Long> getEnabledItemIds(List<ToolbarConfigObject> itemConfigs) {
        if (itemConfigs == null) {
            return null;
        }
        List<Long> list = new ArrayList<Long>(itemConfigs.size());
        for (ToolbarConfigObject config : itemConfigs) {
            // Only a status of exactly 1 counts; 0 or any other value is dropped.
            if (config == null || config.mStatus != STATUS_ENABLED) {
                continue;
            }
            list.add(config.mItemId);
        }
        return list;
    }

    public static List<Long> getToolbarItemIds(ToolbarObject toolbarObject) {
        if (toolbarObject == null || toolbarObject.mItems == null) {
            return null;
        }
        List<ToolbarItemObject> itemObjects = toolbarObject.mItems;
        return collectItemIds(itemObjects);
    }


    public static List<Long> collectItemIds(List<ToolbarItemObject> items) {
        if (items == null) {
            return null;
        }
        // Null entries are skipped, so the result can be shorter than the input.
        List<Long> list = new ArrayList<Long>(items.size());
        for (ToolbarItemObject itemObject : items) {
            if (itemObject == null) {
                continue;
            }
            list.add(itemObject.mItemId);
        }
        return list;
    }

    /**
     * 按优先级为消息展示快捷栏引导提示
     */
    public static void showTipsForMessages(final Conversation conversation, List<Message> messages) {
        if (!ShortcutModuleImpl.getInstance().isShortcutOpen()) {
            return;
        }
        if (conversation == null) {
            return;
        }
        if (TextUtils.isEmpty(conversation.conversationId()) || CollectionUtils.isEmpty(messages)) {
            return;
        }
        for (Message message : messages) {
            // Messages are matched to the conversation by id, and messages from other
            // conversations are skipped.
            if (message == null || message.conversation() == null || !TextUtils.equals(message.conversation().conversationId(), conversation.conversationId())) {
                continue;
            }

            long realType = 0;

            // 按优先级展示：102 红包，103 @我，104 特别关注
            if (isTipEnabled(102L) && MessageUtils.isRedPacketMessage(message)) {
                realType = 102L;
            } else if (isTipEnabled(103L) && MessageUtils.isAtMeMessage(message)) {
                realType = 103L;
            } else if (isTipEnabled(104L) && MessageUtils.isSpecialAttentionMessage(message)) {
                realType = 104L;
            }

            // realType 0 means no enabled tip matched. The flag is cleared only after showGuideTip
            // reports that it showed the tip.
            if (realType == 0 || !showGuideTip(conversation, realType)) {
                continue;
            }
            // Writes false under the type's key; isTipEnabled reads that key.
            clearTip(realType);
        }
    }

    private static boolean isTipEnabled(long type) {
        // 已经添加在常用按钮中了，不显示tips
        if (ShortcutModuleImpl.getInstance().isItemSwitchedOn(type)) {
            return false;
        }
        String prefsKey = getTipPrefKey(type);
        if (TextUtils.isEmpty(prefsKey)) {
            return false;
        }
        // 默认未有preference，为enabled状态
        return PreferenceUtils.getAppBoolean(prefsKey, true);
    }

    private static void clearTip(long type) {
        String prefsKey = getTipPrefKey(type);
        if (TextUtils.isEmpty(prefsKey)) {
            return;
        }
        PreferenceUtils.putAppBoolean(prefsKey, false);
    }

    private static boolean showGuideTip(Conversation conversation, long type) {
        int msgResId = 0, btnResId = 0, manageId = 0;
        if (conversation == null) {
            return false;
        }
        // Types other than 102, 103 and 104 return false before anything is shown.
        if (type == 103L) {
            msgResId = R.string.dt_chat_shortcut_tip_atme;
            btnResId = R.string.dt_chat_shortcut_tip_understand_immediately;
            manageId = 10017;
        } else if (type == 102L) {
            msgResId = R.string.dt_chat_shortcut_tip_redenvelope;
            btnResId = R.string.dt_chat_shortcut_tip_understand_immediately;
            manageId = 10018;
        } else if (type == 104L) {
            msgResId = R.string.dt_chat_shortcut_tip_attention;
            btnResId = R.string.dt_chat_shortcut_tip_understand_immediately;
            manageId = 10019;
        } else {
            return false;
        }
        BeginnerGuideManager.showTip(conversation,
                ContextUtils.getString(msgResId),
                ContextUtils.getString(btnResId),
                manageId, AndTools.getGuideParam());
        return true;
    }


    /**
     * MsgFilterRemindObject -> ShortcutItemObject
     */
    public static ShortcutItemObject toShortcutItem(MsgFilterRemindObject object) {
        ShortcutItemObject itemObject = new ShortcutItemObject();
        itemObject.type = object.mItemId;
        itemObject.mid = object.mMsgId;
        itemObject.cid = object.mConversationId;
        itemObject.createAt = object.mLastModifyTime;
        // The numeric sender id is stored as its string form.
        itemObject.senderId = String.valueOf(object.mSenderId);
        return itemObject;
    }

    public static void reportQuickPath(long itemType, int pathType) {
        Map<String, String> params = new HashMap<String, String>();
        // Both values are sent as strings: status carries pathType and type carries the item type.
        params.put("status", String.valueOf(pathType));
        params.put("type", String.valueOf(itemType));
        String spmD = "a2o5v.12290095";
        DoraemonTools.getStatistics().uploadClickPropsWithSpmD(null, "quickpath", params, spmD);
    }

    public static String describeItems(List<BaseShortcutViewItem> itemList) {
        if (itemList == null) {
            return "null";
        }
        String delimiter = ",";
        DDStringBuilder stringBuilder = new DDStringBuilder();
        for (BaseShortcutViewItem item : itemList) {
            if (item == null) {
                continue;
            }
            stringBuilder.append(String.valueOf(item.getItemId()))
                    .append(delimiter);
        }
        // Drops the trailing comma. Example: ids 3 and 7 build "3,7," and return "3,7". An empty
        // list gives "" and a null list gives "null".
        int length = stringBuilder.length();
        if (length > 0) {
            stringBuilder.delete(length - 1, length);
        }
        return stringBuilder.toString();
    }

    /**
     * Covers the same three types as showGuideTip. Any other type gets null, which makes
     * isTipEnabled false and clearTip do nothing.
     */
    private static String getTipPrefKey(long type) {
        if (type == 103L) {
            return Prefs.PREF_ATME_TIP_V2;
        } else if (type == 102L) {
            return Prefs.PREF_REDPACKET_TIP_V2;
        } else if (type == 104L) {
            return Prefs.PREF_ATTENTION_TIP_V2;
        } else {
            return null;
        }
    }


    private static final class Prefs {
        public static final String PREF_REDPACKET_TIP_V2 = "shortcut_item_guide_tip_redpacket";
        public static final String PREF_ATME_TIP_V2 = "shortcut_item_guide_tip_atme";
        public static final String PREF_ATTENTION_TIP_V2 = "shortcut_item_guide_tip_special_attention";
    }

    /**
     * Compared against config status in getEnabledItemIds and against the request type in
     * getToolbarConfigDetail.
     */
    static final int STATUS_ENABLED = 1;
    static final int STATUS_DISABLED = 0;
    static final int STATUS_UNKNOWN = 0;
}
