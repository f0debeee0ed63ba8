/*
 * Decides whether the suggestion entry is shown and supplies its URL, text and icon from remote
 * config, with string-resource fallbacks. isSuggestionsEnabled fills the shared cachedUrl field,
 * first from the feedback URL and then from the floating-entry URL. getSuggestionLabel reuses that
 * cache and recomputes it only when it is empty. Text and icon are read fresh on each call.
 */
package com.alibaba.taurus.user.kit.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.user.interfaze.service.SuggestionsShowHelperService;
import com.alibaba.taurus.user.kit.R;

/**
 * 控制用户提议展现
 */

public class SuggestionsShowHelperServiceImpl implements SuggestionsShowHelperService {

    /**
     * Last URL resolved by isSuggestionsEnabled; empty until that method first runs.
     */
    private String cachedUrl = "";

    /* ============================ 提议列表开关 ============================ */

    /**
     * 控制大首页能看到"提议收集"入口的开关.
     *
     * @param context android上下文
     * @return 提议列表是否开启
     */
    @Override
    public boolean isSuggestionsEnabled(Context context) {
        cachedUrl = context.getResources().getString(R.string.feed_back_url);
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            cachedUrl = configService.getStringConfigWithFallback("app_config", "feed_back_url", cachedUrl);
        }
        // A configured value of "close", in any letter case, turns the entry off without trying
        // the floating URL, and cachedUrl keeps "close".
        if (CLOSE_VALUE.equalsIgnoreCase(cachedUrl)) {
            return false;
        }
        if (!TextUtils.isEmpty(cachedUrl)) {
            return true;
        }

        // Reached only when the feedback URL is empty. The floating URL then decides, with the
        // same close check.
        cachedUrl = context.getResources().getString(R.string.home_floating_url);
        if (configService != null) {
            cachedUrl = configService.getStringConfigWithFallback("app_config", "home_floating_url", cachedUrl);
        }
        return !TextUtils.isEmpty(cachedUrl) && !CLOSE_VALUE.equalsIgnoreCase(cachedUrl);
    }

    /* ============================ 提议列表文字改变 ============================ */

    private static final String CLOSE_VALUE = "close";
    /**
     * Maximum number of characters kept from the floating text.
     */
    private final int floatingContentMaxLength = 4;

    @Override
    public String getSuggestionLabel(Context context) {
        // Recomputes only when the cache is empty. A cached "close" is therefore returned as is,
        // while an empty result triggers a fresh lookup on every call.
        if (TextUtils.isEmpty(cachedUrl)) {
            isSuggestionsEnabled(context);
        }

        return cachedUrl;
    }

    @Override
    public String getSuggestionText() {
        String tempStr = "";
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            tempStr = configService.getStringConfigOrDefault("home_floating_content", DinggovAppContext.getApplication().getString(R.string.home_floating_content));
            // Truncates to four chars, so "ABCDEFG" becomes "ABCD". Without a ConfigService the
            // result stays empty and no resource fallback is used.
            if (tempStr.length() > floatingContentMaxLength) {
                tempStr = tempStr.substring(0, floatingContentMaxLength);
            }
        }
        return tempStr;
    }

    @Override
    public String getSuggestionAction() {
        String tempStr = "";
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            tempStr = configService.getStringConfigOrDefault("home_floating_icon", DinggovAppContext.getApplication().getString(R.string.home_floating_icon));
        }
        return tempStr;
    }
}
