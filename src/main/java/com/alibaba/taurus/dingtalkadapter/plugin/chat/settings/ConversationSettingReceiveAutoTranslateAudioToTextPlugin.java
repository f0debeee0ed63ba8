/*
 * Adds an on/off row to the group and single-chat settings menu that turns automatic voice-to-text
 * for received audio on or off per conversation. createView shows the row only when speech-to-text
 * is enabled and the conversation supports translation. It inflates the toggle layout once and
 * sets the toggle from the conversation's local extra. Each click writes the toggle's new state
 * back to that same extra key and records a statistics event.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.audio.VoiceTranslateTextUtils;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ConversationUtil;

import java.util.HashMap;
import java.util.Map;

@RegisterPlugin(value = "im_chat_receive_auto_translate_audio_to_text_plugin", description = "群/单聊设置的语音转文本插件", cacheType = PluginCacheType.NO_CACHE)
public class ConversationSettingReceiveAutoTranslateAudioToTextPlugin extends IMConversationSettingMenuPlugin {
    /**
     * Set in createView before its click listener is attached, and read again on every click.
     */
    private ToggleButton toggle;

    /**
     * 获取菜单布局id
     * @return 菜单布局id
     */
    @Override
    public int getMenuId() {
        return R.layout.con_setting_menu_item_toggle;
    }

    @Override
    public View createView() {
        // Both feature checks run before the cached-view check, so turning the feature off hides
        // the row even after a view was built.
        if (!VoiceTranslateTextUtils.Companion.isSpeechToTextEnabled()) {
            return null; // 关闭时不展示
        }

        if (!VoiceTranslateTextUtils.Companion.isTranslationSupported(this.context.conversation)) {
            return null;
        }

        if (this.view != null) {
            // 已创建则复用缓存的视图
            return this.view;
        }

        inflateView(getMenuId());

        // 初始化界面
        TextView title = (TextView) this.view.findViewById(R.id.menu_item_title);
        title.setText(R.string.im_conv_setting_receive_auto_translate_audio_to_text);
        toggle = (ToggleButton) this.view.findViewById(R.id.menu_item_toggle);

        try {
            // The stored value is the text of a boolean. Boolean.parseBoolean turns anything other
            // than "true" (ignoring case) into false. A null or empty value leaves the layout's
            // default toggle state.
            String autoTranslate = ConversationUtil.getLocalExtra(this.context.conversation, "taurus_con_voice_auto_translate_open");
            if (!TextUtils.isEmpty(autoTranslate)) {
                toggle.setChecked(Boolean.parseBoolean(autoTranslate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        toggle.setOnClickListener(v -> onToggleClick(v));
        return this.view;
    }

    /**
     * 开关点击回调
     */
    private void onToggleClick(View v) {
        saveAutoTranslateSetting();
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    /**
     * 保存自动翻译配置
     */
    private void saveAutoTranslateSetting() {
        if (this.context.conversation != null) {
            // ToggleButton flips its checked state before the click listener runs, so isChecked
            // here is the state the user just chose, for example "false" right after switching it
            // off.
            ConversationUtil.setLocalExtra(this.context.conversation, "taurus_con_voice_auto_translate_open", String.valueOf(toggle.isChecked()));

            // 埋点
            Map<String, String> extInfo = new HashMap<>(1);
            extInfo.put("taurus_con_voice_auto_translate_open", String.valueOf(toggle.isChecked()));
            DoraemonTools.getStatistics().ctrlClicked("im_conv_setting_receive_auto_translate_audio_to_text", extInfo);
        }
    }

}
