/*
 * Declares the chat_emotion_menu plugin kind and names ChatEmotionMenuPlugin as its defaultImpl.
 * The four getters build menu lists from different inputs: nothing, extra parameters, or selected
 * image paths with either an int mode or a compress flag. onMenuSelected receives the chosen
 * menu's id.
 */
package com.alibaba.android.dingtalkim.plugin.extension;

import com.alibaba.android.dingtalk.plugin.IPlugin;
import com.alibaba.android.dingtalk.plugin.annotation.Plugin;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.base.model.MessageMenuExtraParams;
import com.alibaba.android.dingtalkim.plugin.impl.def.ChatEmotionMenuPlugin;

import java.util.List;

@Plugin(type = "chat_emotion_menu",
    defaultImpl = ChatEmotionMenuPlugin.class)
public interface IChatEmotionMenuPlugin extends IPlugin{
    List<MenuObject> getMenus();

    List<MenuObject> getMenusWithParams(MessageMenuExtraParams extraParams);

    List<MenuObject> getMenusByIndex(List<String> selectedImagePathList, int mode);

    List<MenuObject> getMenusByFlag(List<String> selectedImagePathList, boolean compressPic);

    void onMenuSelected(String menuId);
}
