/*
 * Adds a settings row with a toggle and a separate settings link that control automatic
 * translation of received messages in a conversation. createView returns null while translation is
 * disabled and builds the view only once. It wires the link to the translation language page and
 * the toggle to saving, then sets the toggle from TranslateUtils. Each toggle click stores the new
 * state through TranslateUtils and logs a statistics event.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalk.translation.TranslateInterfaceManager;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin;
import com.alibaba.android.dingtalkim.translate.TranslateUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.im.kit.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 群/单聊设置的接收消息自动翻译菜单
 */
@RegisterPlugin(value = "im_chat_receive_auto_translate_plugin", description = "群/单聊设置的接收消息自动翻译菜单插件", cacheType = PluginCacheType.NO_CACHE)
public class ConversationSettingReceiveAutoTranslatePlugin extends IMConversationSettingMenuPlugin {
    private ToggleButton toggle;

    @Override
    public View createView() {
        // This check comes before the cache check, so a disabled feature also hides a row that is
        // already built.
        if (!TranslateInterfaceManager.isTranslateEnabled()) {
            return null; // 关闭时不展示
        }

        if (this.view != null) {
            // 已创建则复用缓存的视图
            return this.view;
        }

        inflateView(getMenuId());

        // 初始化界面
        TextView title = (TextView) this.view.findViewById(R.id.menu_item_title);
        title.setText(R.string.im_conv_setting_receive_auto_translate);
        TextView translateSetting = (TextView) this.view.findViewById(R.id.common_translate_setting);
        translateSetting.setOnClickListener(v -> onTranslateSettingClick(v));
        toggle = (ToggleButton) this.view.findViewById(R.id.menu_item_toggle);
        // The listener is attached before setChecked below. A programmatic setChecked does not
        // fire an OnClickListener, so restoring the stored state saves nothing.
        toggle.setOnClickListener(v -> onToggleClick(v));

        boolean autoTranslate = TranslateUtils.isAutoTranslateEnabled(this.context.conversation);
        toggle.setChecked(autoTranslate);

        return this.view;
    }

    /**
     * 翻译设置入口点击回调
     */
    private void onTranslateSettingClick(View v) {
        // 打开翻译语言设置页面
        openTranslateSettings();
    }

    /**
     * 开关点击回调
     */
    private void onToggleClick(View v) {
        saveAutoTranslateSetting();
    }

    /**
     * 获取菜单布局id
     * @return 菜单布局id
     */
    @Override
    public int getMenuId() {
        // createView looks up common_translate_setting in this layout, so the layout must contain
        // that id for the link to be wired.
        return R.layout.con_setting_menu_item_toggle_with_action;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    /**
     * 打开翻译语言设置
     */
    private void openTranslateSettings() {
        TranslateUtils.openTranslateLanguagePage();
    }

    /**
     * 保存自动翻译配置
     */
    private void saveAutoTranslateSetting() {
        if (this.context.conversation != null) {
            // Reads the state after ToggleButton has already flipped it for this click, so the
            // saved value matches what the user now sees.
            TranslateUtils.setAutoTranslateEnabled(this.context.conversation, toggle.isChecked());

            // 埋点
            Map<String, String> extInfo = new HashMap<>(1);
            extInfo.put("receive_auto_translate", String.valueOf(toggle.isChecked()));
            DoraemonTools.getStatistics().ctrlClicked("chat_setting_receive_auto_translate_click", extInfo);
        }
    }
}
