/*
 * Handles the chat menu's search action, built around a keyword, a tracking uuid and an optional
 * intent recognition result. Every tap first reports a click statistic, then opens one of three
 * pages. The result's own URL is used when it has one. Otherwise, an authorization page opens if
 * intent recognition is off and that page has not been opened before, and the main search page
 * opens in all other cases. appendSearchParams adds the keyword and message id to both the
 * authorization and main search URLs, and errors while building or opening a page are caught and
 * traced.
 */
package com.alibaba.android.dingtalkim.menu.handler;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.search.base.idl.object.IntentRecognizeResultObject;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkim.luckytime.LucyTimeUtil;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MenuSearchHandler implements ChatMenuHandler {
    /**
     * App preference flag, set once the authorization page has been opened, so later taps skip it.
     */
    public static final String PREF_KEY_TRY_AUTHORIZE = "menu_search_try_authorize";
    //主端搜索页面的URL
    public static final String DEFAULT_SEARCH_PAGE_URL = "https://qr.example/search/search_global_new.html";
    //需要打开的webPage
    public static final String SOS_PAGE_URL = "https://page.example/wow/z/app/simple/authorize?from=chat";

    // 调用端关键字最大长度
    private static final int MAX_KEYWORD_LENGTH = 256;
    /**
     * Event name passed to the statistics service on each tap.
     */
    private static final String SOS_BUTTON_CLICK_EVENT = "sos_button_click";

    /**
     * Reported in every click statistic.
     */
    private final String uuid;
    private final String keyword;
    private final IntentRecognizeResultObject intentResult;

    /**
     * All three values are fixed per handler; a null intentResult selects the non-URL branch in
     * handle.
     */
    public MenuSearchHandler(String uuid, String keyword, IntentRecognizeResultObject intentResult) {
        this.uuid = uuid;
        this.keyword = keyword;
        this.intentResult = intentResult;
    }

    @Override
    public void handle(Context context, Conversation conversation, Message message,
                       long seed, ChatMsgMenuContext menuContext, MenuObject menu) {
        reportSosClick();
        // A result with an empty URL is treated the same as no result.
        if (intentResult != null && !TextUtils.isEmpty(intentResult.url)) {
            //跳转到具体的页面;
            try {
                Uri uri = Uri.parse(intentResult.url);
                MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally((Activity) context, uri, null);
                IMTraceUtils.trace(null, "MenuSearchHandler.handle ");
            }catch (Exception e) {
                // Any parse or navigation exception falls back to the main search page with the
                // same keyword.
                IMTraceUtils.trace(null, String.format("MenuSearchHandler.handle url error:%s,%s", intentResult.url, e.getMessage()));
                //发生错误; 降级到主端搜索页
                navigateToMainSearch(context, message, keyword);
            }
        }else {
            final boolean intentRecognize = SearchInterface.getInterfaceImpl().getIntentRecognizeSwitch();
            // The authorization page opens only while the recognition switch is off and the try
            // flag is unset; once either changes, taps go to main search.
            if (!intentRecognize && !PreferenceUtils.getAppBoolean(PREF_KEY_TRY_AUTHORIZE, false)) {
                //没有授权智能搜索; 打开授权页面
                tryAuthorize((Activity) context, message,keyword);
                return;
            }
            //跳转到主端搜索
            navigateToMainSearch(context, message, keyword);
        }
    }

    /**
     * 跳转授权页面
     */
    private void tryAuthorize(Activity context, Message message, final String keyword) {
        // Message id 0 is used when no message is given. The flag is written only after navigation
        // returns, so an exception leaves it unset and the next tap tries again.
        String webPageUrl = null;
        try {
            //先拼装自动授权的页面
            webPageUrl = appendSearchParams(SOS_PAGE_URL, message == null ? 0 : message.messageId(), keyword);
            Uri uri = Uri.parse(webPageUrl);
            // Debug builds trace the whole URL, keyword included; other builds trace only the
            // path.
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                IMTraceUtils.trace(null, "MenuSearchHandler.handle try to authorize:url=", webPageUrl);
            }else {
                //打印关键key
                IMTraceUtils.trace(null, "MenuSearchHandler.handle try to authorize:path=", uri.getPath());
            }
            MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(context, uri, null);
            PreferenceUtils.putAppBoolean(PREF_KEY_TRY_AUTHORIZE, true);
        }catch (Exception e) {
            IMTraceUtils.trace(null, String.format("MenuSearchHandler.authorize error:%s,%s", webPageUrl, e.getMessage()));
        }
    }

    /**
     * 委托主端跳转搜索页面
     */
    private void navigateToMainSearch(Context context, Message message, String keyword) {
        // Unlike handle, this checks for an Activity and navigates only in that case, passing an
        // empty Bundle along.
        String webPageUrl = null;
        try {
            Bundle bundle = new Bundle();
            //跳转到主端的搜索页面
            webPageUrl = buildSearchUrl(message == null ? 0 : message.messageId(), keyword);
            Uri uri = Uri.parse(webPageUrl);
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                IMTraceUtils.trace(null, String.format("MenuSearchHandler.toMainSearch:url%s", webPageUrl));
            }else {
                IMTraceUtils.trace(null, String.format("MenuSearchHandler.toMainSearch:path=%s", uri.getPath()));
            }
            if (context instanceof Activity) {
                MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally((Activity) context, uri, bundle);
            }
        } catch (Exception e) {
            IMTraceUtils.trace(null, String.format("MenuSearchHandler.toMainSearch error:%s,%s", webPageUrl, e.getMessage()));
        }
    }

    /**
     * Public, so it can be called on its own; logmap is added only when an intent result exists,
     * and t is the current time from LucyTimeUtil.
     */
    public void reportSosClick() {
        Statistics service = (Statistics) Doraemon.getArtifact("STATISTICS");
        String outPageName = IMUtUtils.getCurrentPageName2();
        Map<String, String> arg = new HashMap<>();
        arg.put("uuid", uuid);
        arg.put("t", String.valueOf(LucyTimeUtil.currentTimeMillis()));
        if (intentResult != null) {
            arg.put("logmap", intentResult.logMap);
        }
        service.ctrlClicked(outPageName, SOS_BUTTON_CLICK_EVENT, arg);
    }

    private String buildSearchUrl(long msgId, String sceneKeyword) {
        // The page URL is read from config, with DEFAULT_SEARCH_PAGE_URL given as the default.
        String url = GaeaConfigInterface.getInstance().getString(GaeaConfigKey.SEARCH_ENABLE_INTENT_RECOGNIZE_PAGE, DEFAULT_SEARCH_PAGE_URL);
        return appendSearchParams(url, msgId, sceneKeyword);
    }

    /**
     * Adds str_keyword and str_recfactor, joined by '?' or '&' depending on whether the URL
     * already has a query. For example, with no '?', keyword "abc" and msgId 7, it appends
     * "?str_keyword=abc&str_recfactor=%7B%22page%22%3A%22sos%22%2C%22msgId%22%3A7%7D". An empty
     * URL is returned unchanged.
     */
    private String appendSearchParams(String url, long msgId, String sceneKeyword) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder result = new StringBuilder();
        result.append(url);
        if (url.contains("?")) {
            result.append("&");
        } else {
            result.append("?");
        }
        try {
            // Length counts UTF-16 chars, so a 300-char keyword is cut to its first 256.
            if (!TextUtils.isEmpty(sceneKeyword) && sceneKeyword.length() > MAX_KEYWORD_LENGTH) {
                // 截取字符串的话可能会出现 双字节被截取掉一半的bug
                sceneKeyword = sceneKeyword.substring(0, MAX_KEYWORD_LENGTH);
            }
            result.append("str_keyword=")
                    .append(URLEncoder.encode(sceneKeyword, "UTF-8"))
                    .append("&")
                    .append("str_recfactor=")
                    .append(URLEncoder.encode("{\"page\":\"sos\",\"msgId\":" + msgId + "}", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On this exception the original URL is returned without any of the parameters.
            return url;
        }
        return result.toString();
    }
}
