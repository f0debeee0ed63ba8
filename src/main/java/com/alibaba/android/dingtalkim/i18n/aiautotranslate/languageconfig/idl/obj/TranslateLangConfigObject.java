/*
 * Turns a TranslateLangConfig model into lookup structures: a list of source language codes, a map
 * from each source to its targets, and a map from each code to locale-to-text names. create drops
 * entries with missing parts while building these, then hands the result to validate. validate
 * requires a positive version and at least one pair, and every source and target code must have
 * en_US text. Any failure returns null and writes a trace line holding the raw JSON.
 */
package com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.obj;

import com.alibaba.android.dingtalkbase.utils.GsonProxy;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model.LangPair;
import com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model.LangText;
import com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model.Text;
import com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model.TranslateLangConfig;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 翻译语言配置信息.
 *
 */
public final class TranslateLangConfigObject {
    /**
     * Tag for every trace line written by create and validate.
     */
    private static final String TAG = "TranslateLanguageConfig";

    /**
     * The model passed to create, returned unchanged by getConfig.
     */
    private TranslateLangConfig config;

    private int version;

    /**
     * Source codes in the order they appear in config.langPairs. If the same src appears twice it
     * is listed twice, while langPairsMap keeps only the later target list.
     */
    private List<String> langCodes;

    private Map<String, List<String>> langPairsMap;

    /**
     * Language code mapped to (locale string to display text). A code is present only if it has a
     * non-empty en_US text.
     */
    private Map<String, Map<String, String>> langTextMap;

    /**
     * Instances come only from create, so every returned object has passed validate.
     */
    private TranslateLangConfigObject() {
    }

    /**
     * 创建对象，
     *
     * @param config 对应的Model
     * @return 对象
     */
    public static TranslateLangConfigObject create(TranslateLangConfig config) {
        // Serialized before the null checks only so each trace message can include the raw input.
        String json = GsonProxy.toJson(config);
        if (json == null) json = "";

        // Any of these four being null rejects the whole config. Empty lists still pass here and
        // are rejected later in validate.
        if (config == null || config.langConfigVersion == null || config.langPairs == null || config.langTexts == null) {
            IMTraceUtils.trace(TAG, String.format("Parameter null. Json=[%s]", json));
            return null;
        }

        TranslateLangConfigObject o = new TranslateLangConfigObject();
        o.config = config;
        // Unboxing cannot throw here because langConfigVersion was null-checked above.
        o.version = config.langConfigVersion;

        // 语言列表
        List<String> langCodes = new ArrayList<>();
        Map<String, List<String>> langPairsMap = new HashMap<>(config.langPairs.size());
        for (LangPair langPair : config.langPairs) {
            // A pair is kept only with a non-empty src and a non-empty target list. The target
            // strings themselves are not filtered, so a null target can remain until validate
            // strips it.
            if (langPair != null && !StringUtils.isEmpty(langPair.src) && langPair.targetList != null && !langPair.targetList.isEmpty()) {
                langCodes.add(langPair.src);
                langPairsMap.put(langPair.src, langPair.targetList);
            }
        }
        o.langCodes = langCodes;
        o.langPairsMap = langPairsMap;

        // 语言文字表格
        Map<String, Map<String, String>> langTextMap = new HashMap<>(config.langTexts.size());
        for (LangText langText : config.langTexts) {
            if (langText == null || StringUtils.isEmpty(langText.code) || langText.textList == null || langText.textList.isEmpty())
                continue;
            Map<String, String> langTextNamesMap = new HashMap<>(langText.textList.size());
            for (Text text : langText.textList) {
                // Texts missing a locale or a text are skipped. A repeated locale keeps the last
                // text.
                if (text == null || StringUtils.isEmpty(text.locale) || StringUtils.isEmpty(text.text)) continue;
                langTextNamesMap.put(text.locale, text.text);
            }
            // Locale.US.toString() is "en_US". For example, a code "fr" with only a "zh_CN" text
            // is dropped here, so validate fails if "fr" appears in any pair.
            if (!StringUtils.isEmpty(langTextNamesMap.get(Locale.US.toString()))) {
                langTextMap.put(langText.code, langTextNamesMap);
            }
        }
        o.langTextMap = langTextMap;

        if (validate(o, json)) return o;
        return null;
    }

    /**
     * 校验是否可用.
     *
     * @param o    对象
     * @param json 用于打印的原始数据
     * @return 是否可用
     */
    private static boolean validate(TranslateLangConfigObject o, String json) {
        boolean available = false;

        // A version of 0 or below rejects the config.
        available = o.version > 0;
        if (!available) {
            IMTraceUtils.trace(TAG, String.format("Version not available. Json=[%s]", json));
            return false;
        }

        Map<String, List<String>> langPairsMap = o.langPairsMap;
        if (langPairsMap == null) {
            IMTraceUtils.trace(TAG, String.format("LangPairsMap null. Json=[%s]", json));
            return false;
        }

        // Prunes pairs with a null key or an empty target list in place. This edits o.langPairsMap
        // but not o.langCodes.
        removeInvalidPairs(langPairsMap);
        available = !o.langPairsMap.isEmpty();
        if (!available) {
            IMTraceUtils.trace(TAG, String.format("Src or target empty. Json=[%s]", json));
            return false;
        }

        // Copied so that adding targets does not change o.langCodes. For example, sources [zh, en]
        // with zh→[en, ja] and en→[zh] add only ja, giving [zh, en, ja]. If two sources both
        // target ja and ja is not a source, ja is added twice; that is harmless because the check
        // below gives the same result each time.
        List<String> langCodes = new ArrayList<>(o.getLangCodes());
        List<String> pairsTargetList = new ArrayList<>();
        for (String code : langCodes) {
            for (String target : o.getLangPairsMap().get(code)) {
                if (!langCodes.contains(target)) {
                    pairsTargetList.add(target);
                }
            }
        }
        langCodes.addAll(pairsTargetList);
        // Removes every null entry, since target lists were not filtered in create.
        langCodes.removeAll(Collections.singleton(null));

        Map<String, Map<String, String>> langTextMap = o.langTextMap;
        if (langTextMap == null) {
            IMTraceUtils.trace(TAG, String.format("LangTextMap null. Json=[%s]", json));
            return false;
        }

        // 每种语言都有英文文字
        for (String code : langCodes) {
            // m has en_US text only if create kept it, so this fails for any code with no entry in
            // langTextMap.
            Map<String, String> m = langTextMap.get(code);
            available = m != null && !m.isEmpty() && m.containsKey(Locale.US.toString());
            if (!available) {
                IMTraceUtils.trace(TAG, String.format("One langCode has no %s text. Json=[%s]", Locale.US.toString(), json));
                return false;
            }
        }

        IMTraceUtils.trace(TAG, "TranslateLangConfigObject available.");
        return true;
    }

    /**
     * 删除Key或者Value非法的Pair
     */
    private static void removeInvalidPairs(Map<String, List<String>> langPairsMap) {
        // Goes through the iterator so entries can be removed during traversal without
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, List<String>>> iterator = langPairsMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<String>> entry = iterator.next();

            String key = entry.getKey();
            List<String> targetList = entry.getValue();

            if (key == null || targetList == null || targetList.isEmpty()) {
                iterator.remove();
            }
        }
    }

    public TranslateLangConfig getConfig() {
        return config;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The getters return the stored collections themselves, so changes made by a caller show up in
     * this object.
     */
    public List<String> getLangCodes() {
        return langCodes;
    }

    public Map<String, List<String>> getLangPairsMap() {
        return langPairsMap;
    }

    public Map<String, Map<String, String>> getLangTextMap() {
        return langTextMap;
    }

    @Override
    public String toString() {
        return GsonProxy.toJson(this);
    }
}
