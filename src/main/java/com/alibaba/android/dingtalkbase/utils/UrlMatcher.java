/*
 * Recognises wrapper links whose scheme, host, page and action fit URL_PATTERN and extracts the
 * target they point to. resolveLinkUrl requires the link action and more than five query
 * characters. It then takes the url parameter from buildRedirectUrl, by default merged with the
 * wrapper's other parameters, and falls back to decodeLinkUrl's raw decoding when that gives
 * nothing. A static listener from setSwitchListener decides for each link whether merging happens;
 * with none set, it does. Helpers for case-insensitive query lookup and media-id conversion sit
 * alongside.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.selrovel.protocol.media.MediaIdManager;

import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 判断标准链接是否满足格式
 */
public class UrlMatcher {
    private static final String TAG = "UrlMatcher";
    private static OnConfigSwitchListener switchListener;
    /**
     * Built lazily on first use and holding only "pc_slide".
     */
    private static Set<String> excludedParams;

    // 域名匹配正则
    private static final String URL_PATTERN_STRING ="^(dingtalk|http|https|d)://(dingtalkclient|qr.dingtalk.com|t|applink.dingtalk.com)/(action|page|p)/(login|jump|logout|app|request|link)\\?(.*)";
    // 链接正则
    public static final Pattern URL_PATTERN = Pattern.compile(URL_PATTERN_STRING);

    private static final String PARAM_URL = "url";

    // 排除拼接到target中的参数
    private static boolean isExcludedParam(String paramName) {
        if(TextUtils.isEmpty(paramName)) { return false; }
        if (excludedParams==null) {
            excludedParams = new HashSet<String>();
            excludedParams.add("pc_slide");
        }
        return excludedParams.contains(paramName);
    }

    /**
     * 用链接正则匹配指定链接
     * @param urlStr 要匹配的链接
     * @return Matcher结果；链接为null时返回null
     */
    public static Matcher matchUrl(String urlStr) {
        if(urlStr == null) { return  null; }
        // The matcher is returned unrun; callers must call find or matches.
        return URL_PATTERN.matcher(urlStr);
    }

    /**
     * 解析跳转到链接页面的链接地址
     * @param urlStr
     * @return 返回提取出来的目标跳转链接，不是链接包裹格式则返回null
     */
    public static String resolveLinkUrl(String urlStr) {
        // 定义返回结果
        String result = null;
        // 匹配链接格式
        Matcher m = matchUrl(urlStr);
        if(m == null) {
            return null;
        }
        // 判断链接格式
        if (m.find()) {
            String page = m.group(3); // page 或 action 或者 p
            String type = m.group(4); // 标记类型允许值：login，jump和logout，app，request ;link
            String paramsStr = m.group(5); // 参数字符串 如：url=http%3A%2F%2Flaiwang.com&pc_slide=false

            // Over five characters means at least something like "url=ab"; shorter queries cannot
            // carry a target.
            if (
                    ("page".equals(page) || "action".equals(page) || "p".equals(page))
                    && "link".equals(type)
                    && (paramsStr != null && paramsStr.length() > 5)
                    ) {
                boolean extractUrl = true;
                if (switchListener != null) { extractUrl = switchListener.shouldExtractUrl(urlStr); }

                // A query of url=<encoded target>&pc_slide=true&k=v yields the decoded target with
                // k=v appended and pc_slide dropped.
                result = buildRedirectUrl(urlStr, extractUrl);
                if (TextUtils.isEmpty(result)) {
                    result = decodeLinkUrl(paramsStr, urlStr);
                }
            }
        }
        return result;
    }

    /**
     * 获取跳转url，并拼接目标端参数
     * @param inputUrl
     * @return 失败返回null，或者返回提取的url内容
     */
    private static String buildRedirectUrl(String inputUrl, boolean extractUrl) {
        if (TextUtils.isEmpty(inputUrl)) return null;

        String targetUrl = null;
        Uri uri = Uri.parse(inputUrl);

        try {
            targetUrl = uri.getQueryParameter(PARAM_URL);
            // A missing url parameter returns null so resolveLinkUrl falls back to decodeLinkUrl.
            if (TextUtils.isEmpty(targetUrl)) { return null; }
            // The listener declined merging: the decoded url value is returned unchanged.
            if (!extractUrl) { return targetUrl; }

            Uri targetUri = Uri.parse(targetUrl);
            Uri.Builder redirectBuilder = targetUri.buildUpon();

            Set<String> paramKeys = uri.getQueryParameterNames();
            for (String pKey : paramKeys) {
                if (TextUtils.isEmpty(pKey)) { continue; }
                // The url key is compared case-insensitively, so a "URL" parameter is not copied
                // into the target either.
                if (PARAM_URL.toLowerCase().equals(pKey.toLowerCase())) { continue; }
                if (isExcludedParam(pKey)) { continue; }
                String value = uri.getQueryParameter(pKey);
                if (TextUtils.isEmpty(value)) { continue; }
                // 当target url已经包含指定参数时不再重复添加
                boolean hasSameParam = !TextUtils.isEmpty(targetUri.getQueryParameter(pKey));
                // Parameters already in the target win over the wrapper's.
                if (hasSameParam) { continue; }
                // 追加参数到url
                redirectBuilder.appendQueryParameter(pKey, uri.getQueryParameter(pKey));
            }

            return redirectBuilder.toString();
        }
        catch (Exception e) {
            // 如果失败返回url参数的原始值
            e.printStackTrace();

            TraceUtils.logTraceError("dingtalkbase", "UrlMatcher",
                    StringUtils.concat("Failed to get parameter URL:", inputUrl,
                    ", error:" + e.getMessage())
            );
        }

        // After an exception this is the url value if it was already read, else null.
        return targetUrl;
    }

    /**
     * 解码链接
     * @param paramsStr 链接的参数串
     * @return 解析出来的链接地址
     */
    private static String decodeLinkUrl(String paramsStr, String urlStr) {
        if(TextUtils.isEmpty(paramsStr) || paramsStr.length() <= 5) { return  null; }

        // 获取链接内容
        if(!paramsStr.regionMatches(true, 0, "url=", 0, "url=".length())) { return null; }
        // Everything after the prefix is kept, so "url=abc&k=v" gives "abc&k=v" before decoding.
        String decodeStr = paramsStr.substring("url=".length());
        if(TextUtils.isEmpty(decodeStr)) { return decodeStr; } // 避免url为空时报错
        // "url=&..." carries no target and returns null.
        if(decodeStr.startsWith("&")) { return null; }

        try {
            decodeStr = URLDecoder.decode(decodeStr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();

            TraceUtils.logTraceError("dingtalkbase", "UrlMatcher",
                    StringUtils.concat("Failed to decode URL:", urlStr,
                    ", error:" + e.getMessage())
            );
        }

        // If decoding failed, the undecoded text is returned.
        return decodeStr;
    }

    /**
     * 设置拦截器，决定提取url参数还是使用原始value值
     * @param listener 监听器
     */
    public static void setSwitchListener(OnConfigSwitchListener listener) {
        // Static and shared by all callers; passing null restores default merging.
        UrlMatcher.switchListener = listener;
    }

    public interface OnConfigSwitchListener {
        /**
         * 决定是否把原始链接的参数拼接到url参数中
         * @param originalUrl 原始URL
         * @return 是否拼接参数
         */
        boolean shouldExtractUrl(String originalUrl);
    }

    /**
     * 获取query字符串的内容
     */
    public static String getQueryParameterIgnoreCase(Uri uri, String key) {
        if (uri == null || TextUtils.isEmpty(key)) { return null; }

        String value = uri.getQueryParameter(key);
        // An exact-key match is used first; only an empty result triggers the case-insensitive
        // scan.
        if (!TextUtils.isEmpty(value)) { return value; }

        // 如果获取不到尝试key大小写忽略，再次尝试获取
        Set<String> parameterNames = uri.getQueryParameterNames();
        if (parameterNames == null || parameterNames.size() <= 0) {
            return null;
        }

        String lowerCaseKey = key.toLowerCase();
        for (String name : parameterNames) {
            if (name == null) {
                continue;
            }
            String lowerCaseName = name.toLowerCase();
            if (TextUtils.equals(lowerCaseKey, lowerCaseName)) {
                // The first name that matches ignoring case wins, in the order the set yields
                // names.
                return uri.getQueryParameter(name);
            }
        }

        return null;
    }

    /**
     * 将media id形式的url转换为http url
     */
    public static String transferToHttpUrl(String url){
        String rawUrl = null;
        try {
            // Any Throwable from the conversion is traced, and null is returned.
            rawUrl = MediaIdManager.transferToHttpUrl(url);
        }
        catch (Throwable e){
            String message = String.format("transferToHttpUrl failed: %s", e.getMessage());
            TraceUtils.logTraceError(TAG, TAG, message);
        }
        return rawUrl;
    }

}
