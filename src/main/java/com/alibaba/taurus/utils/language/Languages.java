package com.alibaba.taurus.utils.language;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The languages the app can show: following the system (language_KEY, whose locale is read from
 * the resources at start), simplified Chinese and English. Ids are the ones LanguageManager
 * stores.
 */
public enum Languages {
    language_KEY(0, null, true),
    zh_CN(1, Locale.SIMPLIFIED_CHINESE, false),
    en_US(2, Locale.US, false);

    private final int languageId;
    private final boolean auto;
    private Locale locale;

    Languages(int languageId, Locale locale, boolean auto) {
        this.languageId = languageId;
        this.locale = locale;
        this.auto = auto;
    }

    public int getLanguageId() {
        return languageId;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * The model shown and applied for this language; the system language falls back to the
     * process default locale until its locale is known.
     */
    public LanguageModel getLanguageModel() {
        Locale current = locale != null ? locale : Locale.getDefault();
        return new LanguageModel(current, current.getDisplayName(current), current.getLanguage(), languageId, auto);
    }

    public static Languages getLanguageById(int id, Languages fallback) {
        for (Languages language : values()) {
            if (language.languageId == id) {
                return language;
            }
        }
        return fallback;
    }

    /**
     * Matches the enum name or the locale tag ("zh_CN", "zh-CN", "en_US"), ignoring case; null when
     * nothing matches.
     */
    public static Languages getLanguageByName(String name) {
        if (name == null) {
            return null;
        }
        String normalized = name.trim().replace('-', '_');
        for (Languages language : values()) {
            if (language.name().equalsIgnoreCase(normalized)) {
                return language;
            }
        }
        return null;
    }

    public static Languages getLanguageByName(String name, Languages fallback) {
        Languages language = getLanguageByName(name);
        return language == null ? fallback : language;
    }

    public static List<Languages> getShowLanguages() {
        List<Languages> languages = new ArrayList<>();
        for (Languages language : values()) {
            languages.add(language);
        }
        return languages;
    }
}
