/*
 * Holds card logging helpers and a push-command hook. registerForceRefreshListener subscribes to
 * the ForceRefreshCard command and asks DataCenter to force-fetch the card named in the command's
 * JSON parameter; logCard writes to logcat in debug mode and to the trace service otherwise.
 */
package com.alibaba.android.dingtalk.interactivecard.utils;

import android.util.Log;

import com.alibaba.android.dingtalk.interactivecard.datacenter.DataCenter;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.im.utils.Utils;
import com.alibaba.wukong.push.Command;
import com.alibaba.wukong.push.CommandListener;

public class CardTraceUtil {
    private static final String tag = "CardTraceUtil";
    private static final String forceRefreshCommand = "ForceRefreshCard";

    /**
     * 注册强制刷新监听器
     */
    public static void registerForceRefreshListener() {
        WKManager.registerListener(new CommandListener(forceRefreshCommand) {
            @Override
            public void onCommand(Command command) {
                if (null == command) {
                    return;
                }
                CardTraceUtil.logCard(tag, "receive cmd, name:", command.name, ", params:", command.parameter);
                // A parameter that does not parse to a JSON object ends handling with no fetch.
                JSONObject jsonObject = FastJsonProxy.parseJsonObject(command.parameter);
                if (null == jsonObject) {
                    return;
                }
                // getLongValue yields 0 for a missing cardId, so a missing or non-positive id
                // skips the fetch; the context string is turned into a map for the request.
                long cardId = jsonObject.getLongValue("cardId");
                String contextParam = jsonObject.getString("context");
                if (cardId > 0) {
                    DataCenter.getInstance().forceGetCard(CardRequestObject.createObject(cardId, Utils.parseMap(contextParam)));
                }
            }
        });
    }

    public static void logCard(String tag, String... strings) {
        if (CardTraceUtil.isDebugMode()) {
            Log.e("[CARD] [" + tag + "] ", StringUtils.concat(strings));
        } else {
            // The trace entry puts "[CARD] [", the tag and "] " in front of the joined message,
            // while logcat carries that prefix only in its tag.
            TraceUtils.trace("card", tag, StringUtils.concat(new String[]{"[CARD] [", tag, "] ", StringUtils.concat(strings)}));
        }
    }

    public static boolean isDebugMode() {
        return Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
    }

    /**
     * Not the negation of isDebugMode: any mode other than debug or release makes both false.
     */
    public static boolean isReleaseMode() {
        return Doraemon.getRunningMode() == Doraemon.MODE_RELEASE;
    }
}
