/*
 * Chooses, for each emotion-menu request, between a conversation-specific IChatEmotionMenuPlugin
 * and the EmotionMenuFactory defaults. Each public method first asks useEducationPlugin; when that
 * is true it looks the plugin up from Lego's IM manager, keyed by IMBizCode.fromConversation, and
 * lets the plugin answer. When the check is false or no plugin is registered, the matching
 * EmotionMenuFactory method answers instead. No state is kept between calls, so the check and the
 * lookup are repeated on every request.
 */
package com.alibaba.android.dingtalkim.menu;

import com.alibaba.android.dingtalk.plugin.Lego;
import com.alibaba.android.dingtalk.plugin.biz.Module;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.base.model.MessageMenuExtraParams;
import com.alibaba.android.dingtalkim.plugin.biz.IMBizCode;
import com.alibaba.android.dingtalkim.plugin.extension.IChatEmotionMenuPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.education.util.EducationPluginUtils;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * 表情菜单代理类
 * 负责选择使用默认实现或教育插件实现
 */
public class EmotionMenuProxy {

    /**
     * 获取表情菜单列表
     *
     * @param conversation 会话
     * @return 表情菜单列表
     */
    public static List<MenuObject> getEmotionMenus(Conversation conversation) {
        // Passes null params, so whichever path is taken receives null and must accept it.
        return getEmotionMenusWithParams(conversation, null);
    }

    /**
     * 获取表情菜单列表（带参数）
     *
     * @param conversation 会话
     * @param params       消息菜单扩展参数
     * @return 表情菜单列表
     */
    public static List<MenuObject> getEmotionMenusWithParams(
            Conversation conversation, MessageMenuExtraParams params) {
        // 检查是否启用教育插件
        if (useEducationPlugin(conversation)) {
            // The lookup is not cached; a different conversation can yield a different biz code
            // and so a different plugin.
            IChatEmotionMenuPlugin plugin =
                    Lego.getInstance()
                            .getManager(Module.IM)
                            .getPlugin(IMBizCode.fromConversation(conversation),
                                    IChatEmotionMenuPlugin.class);
            // An enabled check with no registered plugin is not an error: control falls through to
            // the factory default below.
            if (plugin != null) {
                return plugin.getMenusWithParams(params);
            }
        }
        
        // 使用默认实现
        return EmotionMenuFactory.getEmotionMenus(params);
    }

    /**
     * 获取表情菜单列表（从字符串列表）
     *
     * @param conversation 会话
     * @return 表情菜单列表
     */
    public static List<MenuObject> getEmotionMenusForList(
            List<String> index, boolean needAddLimit, Conversation conversation) {
        // 检查是否启用教育插件
        if (useEducationPlugin(conversation)) {
            // The plugin is looked up the same way as in getEmotionMenusWithParams.
            IChatEmotionMenuPlugin plugin =
                    Lego.getInstance()
                            .getManager(Module.IM)
                            .getPlugin(IMBizCode.fromConversation(conversation),
                                    IChatEmotionMenuPlugin.class);
            if (plugin != null) {
                // index and needAddLimit are forwarded unchanged; the default path hands the same
                // pair to getHeaderEmotionMenus.
                return plugin.getMenusByFlag(index, needAddLimit);
            }
        }
        
        // 使用默认实现
        return EmotionMenuFactory.getHeaderEmotionMenus(index, needAddLimit);
    }

    /**
     * 获取表情菜单列表（从字符串列表，带整数参数）
     *
     * @param conversation 会话
     * @return 表情菜单列表
     */
    public static List<MenuObject> getEmotionMenusForListByType(
            List<String> index, int limitCount, Conversation conversation) {
        // 检查是否启用教育插件
        if (useEducationPlugin(conversation)) {
            IChatEmotionMenuPlugin plugin =
                    Lego.getInstance()
                            .getManager(Module.IM)
                            .getPlugin(IMBizCode.fromConversation(conversation),
                                    IChatEmotionMenuPlugin.class);
            if (plugin != null) {
                // limitCount reaches the plugin or getLimitedHeaderMenus as given, with no range
                // check here.
                return plugin.getMenusByIndex(index, limitCount);
            }
        }
        
        // 使用默认实现
        return EmotionMenuFactory.getLimitedHeaderMenus(index, limitCount);
    }

    /**
     * 将表情代码交给插件或默认实现处理
     *
     * @param emotionCode 表情代码
     * @param conversation 会话
     */
    public static void handleEmotionSelected(String emotionCode, Conversation conversation) {
        // 检查是否启用教育插件
        if (useEducationPlugin(conversation)) {
            IChatEmotionMenuPlugin plugin =
                    Lego.getInstance()
                            .getManager(Module.IM)
                            .getPlugin(IMBizCode.fromConversation(conversation),
                                    IChatEmotionMenuPlugin.class);
            if (plugin != null) {
                plugin.onMenuSelected(emotionCode);
                // Returning here means a plugin-handled selection is never recorded by
                // EmotionMenuFactory.recordRecentEmotion.
                return;
            }
        }
        
        // 使用默认实现
        EmotionMenuFactory.recordRecentEmotion(emotionCode);
    }

    /**
     * 判断是否使用教育插件
     *
     * @param conversation 会话
     * @return true表示使用教育插件
     */
    private static boolean useEducationPlugin(Conversation conversation) {
        // This single check is the switch for all four public methods, so changing it changes
        // every routing decision at once.
        return EducationPluginUtils.isOnlineCoachEnabled(conversation);
    }
}
