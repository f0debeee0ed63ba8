/*
 * Supplies the chat screen's subtitle text to a OneBoxCenter, either from a fixed nav bar config
 * or from a plugin picked by configuration. The class registers as the
 * "im_chat_subtitle_container" container, holds that container's raw config and exposes one slot
 * whose plugin is resolved from it. While resolving, the framework can call back into evaluate,
 * which answers "matchChatType" against the host's conversation and forwards other conditions to
 * the framework-wide commander. showSubTitle is the entry point and does nothing until the host
 * has a conversation.
 */
package com.alibaba.android.dingtalkim.chat.title;

import com.alibaba.android.dingtalkbase.widgets.OneBoxView;
import com.alibaba.android.dingtalkim.chat.BaseLifecycleObserverWrapper;
import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj;
import com.alibaba.android.dingtalkim.onebox.OneBoxCenter;
import com.alibaba.android.dingtalkim.plugin.extension.IChatTitlePlugin;
import com.alibaba.android.dingtalkim.plugin.host.IChatSubTitleHost;
import com.alibaba.android.dingtalkim.plugininterface.LegoPluginCompat;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunction;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionNotFoundException;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.dingtalk.dingtalkframework.impl.utils.ArrayUtils;
import com.alibaba.wukong.Callback;

/**
 * The same key is used to load rawConfig below, so the registration and the config refer to one
 * container.
 */
@RegisterContainer("im_chat_subtitle_container")
public class ChatSubTitleUseCase extends BaseLifecycleObserverWrapper implements ConditionFunctionCommander, RawConfigHolder {
    private static final String logTag = "ChatSubTitleUseCase";
    private final IChatSubTitleHost host;
    /**
     * Falls back to null when no config manager instance exists; setRawConfig can replace it
     * later, and getSubTitleSlot reads the current value each time.
     */
    private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance().getMergedConfig("im_chat_subtitle_container");

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    /**
     * Reached through evaluate when a configured condition names "matchChatType"; the argument is
     * a group-type string compared with the host's current conversation.
     */
    @ConditionFunction("matchChatType")
    public boolean isMatchingChatType(final String s) {
        return LegoPluginCompat.matchesGroupType(s, host.getConversation());
    }

    @Slot(value = "subTitleSlot", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public IChatTitlePlugin getSubTitleSlot() {
        // Passes this object as the condition evaluator, so conditions attached to "subTitleSlot"
        // in the config are checked through evaluate; showSubTitle checks the result for null.
        return SlotUtils.getPluginValue(rawConfig, "subTitleSlot", this, "", IChatTitlePlugin.class, false);
    }

    public ChatSubTitleUseCase(final IChatSubTitleHost host) {
        this.host = host;
    }

    @Override
    public boolean evaluate(final String s, final String[] array) throws ConditionFunctionNotFoundException {
        if ("matchChatType".equals(s)) {
            return isMatchingChatType(ArrayUtils.getStringAt(array, 0));
        }
        return DingTalkFramework.getInstance().getConditionFunctionCommander().evaluate(s, array);
    }

   public void showSubTitle(OneBoxCenter center) {
       if (host.getConversation() != null && center != null) {
           NavBarConfigObj config = host.getNavBarConfig();

           // A subtitle fixed in the nav bar config wins and is set synchronously; the plugin is
           // then never asked.
           if (config != null && config.getSubtitle() != null) {
               OneBoxView.SubTextInfo subTextInfo = new OneBoxView.SubTextInfo();
               subTextInfo.setText(config.getSubtitle());
               center.setSubTextInfo(subTextInfo);
               return;
           }

           // The plugin reports asynchronously: success sets whatever SubTextInfo it returns,
           // while failure is only traced and leaves the center untouched.
           Callback<OneBoxView.SubTextInfo> callback = new Callback<OneBoxView.SubTextInfo>() {
               @Override
               public void onSuccess(OneBoxView.SubTextInfo info) {
                   center.setSubTextInfo(info);
               }

               @Override
               public void onException(String code, String reason) {
                   IMTraceUtils.trace(logTag, "ChatSubTitleUseCase getSubTitle failed, code=", code, ", reason=", reason);
               }

               @Override
               public void onProgress(OneBoxView.SubTextInfo info, int progress) {
               }
           };

           // Resolved on every call, so a replaced raw config takes effect on the next
           // showSubTitle; with no plugin the callback is never used.
           IChatTitlePlugin subTitleSlot = getSubTitleSlot();
           if (subTitleSlot != null) {
               subTitleSlot.updateSubTitle(host, callback);
           }

       }
   }
}
