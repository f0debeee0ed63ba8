/*
 * Supplies IM gray-release settings, mostly as raw strings read from GaeaConfigInterface with
 * built-in JSON defaults, leaving parsing to callers. A few getters keep static state between
 * calls. The interactive card blacklist is re-parsed only when its remote string changes. The
 * voice translate new-user time is read once per process. Message menu ext configs are cached per
 * menu id. getSysFuncAccounts picks its config source from a switch in ImSwitchUtils.
 */
package com.alibaba.android.dingtalkim.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.menu.model.ChatMenuConfigObject;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 存放IM灰度配置
 */
public class IMGrayConfigUtil {

    /**
     * Used as the trace tag when logging message menu ext config reads.
     */
    private static final String TAG = "IMGrayConfigUtil";

    /**
     * +1 推荐的消息内容默认配置，为JSON格式
     * {
     * "keywords": [
     * {
     * "keyword": "生日快乐",
     * "uniqueKey": "1"
     * },
     * {
     * "keyword": "周年快乐",
     * "uniqueKey": "2"
     * },
     * {
     * "keyword": "欢迎新同事",
     * "uniqueKey": "3"
     * }
     * ]
     * }
     */
    private static final String DEFAULT_PLUS_ONE_CONFIG =
            "{\"keywords\":[{\"keyword\":\"生日快乐\",\"uniqueKey\":\"1\"},"
                    + "{\"keyword\":\"周年快乐\",\"uniqueKey\":\"2\"},"
                    + "{\"keyword\":\"欢迎新同事\",\"uniqueKey\":\"3\"}]}";

    public static String getPlusOneConfig() {
        // When the key is unset, the default JSON with its three keyword entries is returned.
        return GaeaConfigInterface.getInstance().getString(GaeaConfigKey.MESSAGE_PLUS_ONE_CONFIG,
                DEFAULT_PLUS_ONE_CONFIG);
    }

    /**
     * 纠错会话入口配置
     */
    public static String getEmendEntranceConversation() {
        // An empty string means no entrance conversation is configured.
        return GaeaConfigInterface.getInstance().getString(GaeaConfigKey.EMEND_ENTRANCE_CONVERSATION, "");
    }

    /**
     * 系统消息关闭提示需要屏蔽的系统消息uid
     */
    public static String getClosePushSysMsgUids() {
        return GaeaConfigInterface.getInstance().getString(GaeaConfigKey.CLOSE_PUSH_SYS_MSG_UIDS, "");
    }

    /**
     * 系统消息关闭提示文案
     */
    public static String getClosePushSysMsgText() {
        return GaeaConfigInterface.getInstance().getString(GaeaConfigKey.CLOSE_PUSH_SYS_MSG_TEXT, "");
    }

    /**
     * 系统消息关闭提示频率默认值
     */
    private static final String DEFAULT_CLOSE_PUSH_RULE =
            "{\"dayLimit\":3, \"weekLimit\":10}";

    public static String getClosePushSysMsgRule() {
        // The default allows at most 3 prompts per day and 10 per week.
        return GaeaConfigInterface.getInstance().getString(GaeaConfigKey.CLOSE_PUSH_SYS_MSG_RULE, DEFAULT_CLOSE_PUSH_RULE);
    }

    /**
     * 消息通知发送者类型默认值
     */
    private static final String DEFAULT_SENDER_TYPE_LIST =
            "{\"userTypes\":[0,10]}";

    public static String getMsgNotifySenderTypeList() {
        // The default JSON lists sender user types 0 and 10.
        return GaeaConfigInterface.getInstance().getString(GaeaConfigKey.MSG_NOTIFY_OPT_SENDER_TYPE_LIST, DEFAULT_SENDER_TYPE_LIST);
    }


    /**
     * Read from MainModuleInterface's lemon values under the "im" namespace, not from Gaea.
     */
    private static final String INTERACTIVE_CARD_BLACKLIST_KEY = "interactive_card_blacklist";
    // 互动卡片黑名单 (miniAppId, widgetName)
    private static final List<Pair<String, String>> blacklistPairs = new CopyOnWriteArrayList<>();
    /**
     * The raw string that blacklistPairs was last built from; comparing against it lets unchanged
     * config skip re-parsing.
     */
    private static volatile String cachedBlacklistConfig;

    /**
     * 判断互动卡片消息是否命中黑名单
     * @return true 命中黑名单
     *         false 未命中黑名单
     */
    public static boolean isInteractiveCardInBlackList(Message message) {
        // Stays false for null messages, for any content other than an interactive card, and when
        // nothing matches.
        boolean result = false;
        if (null != message && message.messageContent() instanceof MessageContent.InteractiveCardContent) {
            // Fetched on every call, so a remote change takes effect on the next check; the
            // default is "".
            String conf = MainModuleInterface.getInterfaceImpl().getLemonStringValue("im", INTERACTIVE_CARD_BLACKLIST_KEY, "");
            // Locks the list so one caller's clear-and-refill cannot interleave with another
            // caller's parse or match loop.
            synchronized (blacklistPairs) {
            if(conf.equals(cachedBlacklistConfig)){
            }else{
                // Recorded before parsing, so a malformed string is not parsed again until the
                // config value changes.
                cachedBlacklistConfig = conf;
                // Cleared first, so an empty config or an early parse failure leaves no pairs from
                // the previous value.
                blacklistPairs.clear();
                if (!TextUtils.isEmpty(conf)) {
                    try{
                        JSONArray arr = new JSONArray(conf);
                        int len = arr.length();
                        for(int i=0;i<len;i++){
                            JSONObject item = arr.getJSONObject(i);
                            // getString throws when a key is absent; the catch below then ends
                            // parsing at that item, and pairs added from earlier items stay in the
                            // list.
                            String miniAppId = item.getString("miniAppId");
                            String widgetName = item.getString("widgetName");
                            // Entries missing either part are dropped.
                            if(!TextUtils.isEmpty(miniAppId) && !TextUtils.isEmpty(widgetName)){
                                blacklistPairs.add(new Pair<String, String>(miniAppId, widgetName));
                            }
                        }
                    }catch (Exception e){
                        TraceUtils.logTraceError("im", null, "[isInteractiveCardInBlackList]parse interactive card black config failed: " + e.getMessage());
                    }
                }
            }
            if(!blacklistPairs.isEmpty()){
                //miniAppId 与 widgetName 同时命中才算命中黑名单
                MessageContent.InteractiveCardContent cardContent = (MessageContent.InteractiveCardContent)message.messageContent();
                String miniAppId = cardContent.getAppId();
                String widgetName = cardContent.getWidgetName();
                for(Pair<String, String> blackListItem : blacklistPairs){
                    // Both parts must match; with config [{"miniAppId":"a","widgetName":"w"}], a
                    // card with app id "a" and widget "w" returns true, and one with widget "x"
                    // returns false. equals is called on the stored non-empty strings, so a card
                    // with a null app id or widget name simply does not match.
                    if(blackListItem.first.equals(miniAppId) && blackListItem.second.equals(widgetName)){
                        result = true;
                        break;
                    }
                }
            }
            }
        }
        return result;
    }

    /**
     * 系统功能账号默认配置
     */
    public static final String DEFAULT_SYS_FUNC_ACCOUNTS =
            "[586669222," +
                    "753071186," +
                    "525670022," +
                    "20991," +
                    "288085021," +
                    "659392009," +
                    "168717220," +
                    "20989," +
                    "321586478," +
                    "540577057," +
                    "479562003," +
                    "555539045," +
                    "1652591755," +
                    "575845019," +
                    "2235134327," +
                    "2141039803," +
                    "725798881," +
                    "2235631237," +
                    "2183627313," +
                    "2141423168," +
                    "2167403435," +
                    "758042573," +
                    "20999," +
                    "972502383]";

    /**
     * 系统功能账号配置，开关打开时从 Gaea 配置读取，否则从旧配置读取
     */
    public static String getSysFuncAccounts() {
        // Switch on: Gaea, falling back to the built-in account list. Switch off: the legacy
        // ConfigInterface key, falling back to an empty string.
        return  ImSwitchUtils.isSysFuncAccountsGaeaEnabled() ? GaeaConfigInterface.getInstance().getString(GaeaConfigKey.SYS_FUNC_ACCOUNTS_COMMON, DEFAULT_SYS_FUNC_ACCOUNTS)
                : ConfigInterface.getInstance().getString(ConfigKey.SYS_FUNC_ACCOUNTS_COMMON, "");
    }


    /**
     * 语音转文字新用户判定时间的默认值（毫秒时间戳）
     */
    private static final long NEW_USER_CUTOFF_MILLIS = 1618761600000L;

    private static final String VOICE_TRANSLATE_CONFIG_KEY = "voice_translate_opt_new_user_config_common";
    /**
     * Filled on the first call to getVoiceTranslateNewUserTime and never refreshed afterwards, so
     * later config changes are not seen in this process.
     */
    private static Long cachedVoiceTranslateTime = null;

    public static long getVoiceTranslateNewUserTime() {
        if (cachedVoiceTranslateTime == null) {
            // The config string is converted to a long, with NEW_USER_CUTOFF_MILLIS passed as the
            // fallback value.
            cachedVoiceTranslateTime =
                    ConvertVoUtil.toLong(
                            GaeaConfigInterface.getInstance().getString(
                            "im", VOICE_TRANSLATE_CONFIG_KEY, ""), NEW_USER_CUTOFF_MILLIS);
        }
        return cachedVoiceTranslateTime;
    }

    /**
     * ext 菜单配置缓存表
     */
    private static Map<String, List<ChatMenuConfigObject>> menuConfigCache = new HashMap<>();

    /**
     * 获取消息菜单扩展配置
     */
    public static List<ChatMenuConfigObject> getMsgMenuExtConfig(final long menuId) {
        // A menu id of 0 means there is no menu, so null is returned without any lookup.
        if (menuId == 0) {
            return null;
        }
        // With the gray switch off, null is returned before the cache is consulted.
        if (!IMGrayUtil.isMsgMenuExtConfigEnabled()) {
            return null;
        }

        // For example, menuId 42 gives the key "42_msg_menu_ext_config_common".
        String menuCacheKey = menuId + "_msg_menu_ext_config_common";
        List<ChatMenuConfigObject> result = menuConfigCache.get(menuCacheKey);
        // Only non-null entries short-circuit here; when the stored value is null, the config is
        // queried and parsed again.
        if (result != null) {
            return result;
        }

        // Per-menu lookup: menuId is passed as an extra argument to the Gaea getter.
        String configStr = GaeaConfigInterface.getInstance().getString("im", "msg_menu_ext_config_common", menuId, "");
        IMTraceUtils.trace(TAG, new String[]{"msg ext config str:" , configStr});
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }

        List<ChatMenuConfigObject> configObjects = FastJsonProxy.parseArrayOf(configStr, ChatMenuConfigObject.class);
        // In dev mode 1, each non-null item's jump URL is overwritten with a fixed pre-release
        // page before caching, so the cached objects carry that URL.
        if (1 == ContactInterface.getInterfaceImpl().getDevMode()) {
            if (configObjects != null) {
                for (ChatMenuConfigObject config : configObjects) {
                    if (config == null) {
                        continue;
                    }
                    config.mJumpUrl = "https://pre-h5.chat.example/im/quick-operation.html";
                }
            }
        }
        IMTraceUtils.trace(TAG, "msg ext config object:" + configObjects);
        // Whatever the parse returned is stored under the menu key, including the dev-mode edits.
        menuConfigCache.put(menuCacheKey, configObjects);
        return configObjects;
    }
}
