/*
 * Holds one shared table of keyword entries, parsed from the embedded JSON when the singleton is
 * built, but only if the gray switch is on; otherwise the table stays empty and every lookup
 * misses. Entries are keyed by contentType in load order, so type lookups are direct while keyword
 * lookups scan in that order. Support is judged apart from the table, against one fixed type.
 */
package com.alibaba.android.dingtalkim.plusonescene.config;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CombineKeywordManager {
    /**
     * 内置关键词配置（灰度开启时加载）
     */
    private static final String KEYWORDS_JSON = "{\"keywords\":[{\"keyword\":\"生日快乐\",\"contentType\":4,\"showContent\":\"[生日快乐]生日快乐\",\"countSummary\":\"人送了祝福\",\"plusOneIcon\":\"https://images.example/imgextra/plus_one_icon-144-144.png\",\"plusOneText\":{\"en\":\"Plus one\",\"ja\":\"1つ追加\",\"default\":\"加一个\"}},{\"keyword\":\"周年快乐\",\"contentType\":5,\"showContent\":\"周年快乐\",\"countSummary\":\"人送了祝福\",\"plusOneIcon\":\"\",\"plusOneText\":{\"en\":\"Plus one\",\"ja\":\"1つ追加\",\"default\":\"加一个\"}},{\"keyword\":\"欢迎新同事\",\"contentType\":6,\"showContent\":\"欢迎新同事\",\"countSummary\":\"人送了祝福\",\"plusOneIcon\":\"\",\"plusOneText\":{\"en\":\"Plus one\",\"ja\":\"1つ追加\",\"default\":\"加一个\"}}]}";
    private static final int SUPPORTED_CONTENT_TYPE = 4;

    private Map<Integer, CombineKeywordConfigObject> keywordConfigs = new LinkedHashMap();

    /**
     * The JVM builds INSTANCE on the first getInstance call, under its own class-init lock, so
     * loadConfig and its gray check run only once per process; later flag changes are not seen.
     */
    static class InstanceHolder {
        private static final CombineKeywordManager INSTANCE = new CombineKeywordManager();

        private InstanceHolder() {
        }
    }

    private CombineKeywordManager() {
        loadConfig();
    }

    public static CombineKeywordManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void loadConfig() {
        // 先判断是否有灰度权限
        if (!IMGrayUtil.isCombineChatSceneEnabled()) {
            return;
        }
        // 解析内置配置
        JSONObject object = FastJsonProxy.parseJsonObject(KEYWORDS_JSON);
        if (object != null) {
            // The array is taken back out as raw text so it can be parsed into typed entries in
            // the next step.
            String keywordsJson = object.getString("keywords");
            if (keywordsJson != null) {
                List<CombineKeywordConfigObject> configList = FastJsonProxy.parseArrayOf(keywordsJson, CombineKeywordConfigObject.class);
                if (configList != null) {
                    for (CombineKeywordConfigObject config : configList) {
                        if (config != null) {
                            // If two entries share a contentType, the later one replaces the
                            // earlier but keeps the earlier's slot in iteration order.
                            keywordConfigs.put(config.contentType, config);
                        }
                    }
                }
            }
        }
    }

    public CombineKeywordConfigObject findByContainedKeyword(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        // Substring match, first hit in load order wins: a message holding two keywords returns
        // whichever entry was loaded first.
        for (Map.Entry<Integer, CombineKeywordConfigObject> entry : keywordConfigs.entrySet()) {
            CombineKeywordConfigObject config = entry.getValue();
            if (config != null && config.keyword != null && message.contains(config.keyword)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Unlike findByContainedKeyword this needs an exact match; 0 means empty input or no match.
     */
    public int getContentTypeByKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return 0;
        }

        for (Map.Entry<Integer, CombineKeywordConfigObject> entry : keywordConfigs.entrySet()) {
            CombineKeywordConfigObject config = entry.getValue();
            if (config != null && config.keyword != null && keyword.equals(config.keyword)) {
                return config.contentType;
            }
        }

        return 0;
    }

    public CombineKeywordConfigObject getConfigByContentType(int contentType) {
        return keywordConfigs.get(contentType);
    }

    public boolean hasContentType(int contentType) {
        return keywordConfigs.containsKey(contentType);
    }

    /**
     * Checks only the constant, not the table, so hasContentType(5) can be true while this returns
     * false.
     */
    public boolean isContentTypeSupported(int contentType) {
        return contentType == SUPPORTED_CONTENT_TYPE;
    }
}
