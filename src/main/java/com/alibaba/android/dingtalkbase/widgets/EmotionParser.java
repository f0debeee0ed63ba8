package com.alibaba.android.dingtalkbase.widgets;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The built-in emotions: codes such as "[微笑]" with an English name and a drawable. emotionList is
 * the built-in table in panel order; emotionIdentifiers is what the panel shows, the table after
 * the app's filter with the pinned emotions first.
 */
public class EmotionParser {

    /** Edits the shown list in place and returns the emotions to pin in front of it. */
    public interface IEmotionFilter {
        List<EmotionIdentifier> filter(List<EmotionIdentifier> emotionIdentifiers);
    }

    public static class EmotionIdentifier {
        /** The code as written in messages, in Chinese: "[微笑]". */
        public final String key;
        public final String chineseName;
        public final String englishName;
        public final int index;
        public String emotionId;
        private final int resId;

        public EmotionIdentifier(String key, String englishName, int resId, int index) {
            this.key = key;
            this.chineseName = key;
            this.englishName = englishName;
            this.resId = resId;
            this.index = index;
        }

        public String getName() {
            return key;
        }

        public String getText() {
            return key;
        }

        /** The English code, shown outside the default language. */
        public String getAlternateText() {
            return englishName;
        }

        public int getResId() {
            return resId;
        }
    }

    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static final List<EmotionIdentifier> emotionList = new ArrayList<>();

    public static List<EmotionIdentifier> emotionIdentifiers = new ArrayList<>(emotionList);

    public static void setEmotionFilter(IEmotionFilter filter) {
        List<EmotionIdentifier> shown = new ArrayList<>(emotionList);
        List<EmotionIdentifier> pinned = filter != null ? filter.filter(shown) : null;
        if (pinned != null) {
            shown.addAll(0, pinned);
        }
        emotionIdentifiers = shown;
    }

    /** The emotion whose Chinese or English code is name, or null. */
    public static EmotionIdentifier getEmotionIdentifier(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (EmotionIdentifier identifier : emotionIdentifiers) {
            if (identifier != null && (name.equals(identifier.key) || name.equals(identifier.englishName))) {
                return identifier;
            }
        }
        return null;
    }

    /** The English code of an emotion code, or null when code names no emotion. */
    public static String parseEmotion(String code) {
        EmotionIdentifier identifier = getEmotionIdentifier(code);
        return identifier != null ? identifier.englishName : null;
    }

    /** text with every emotion code in it turned into its English code. */
    public static String toEnglishText(String text) {
        return translate(text, false);
    }

    /**
     * The URL of an emotion sent as a picture. Built-in emotions are drawables with no media id,
     * so no media id resolves here and the callers go on to their picture maps.
     */
    public static String getEmotionUrl(String mediaId) {
        return null;
    }

    /** The local file of an emotion sent as a picture; none for built-in emotions, as above. */
    public static String getEmotionFilePath(String mediaId) {
        return null;
    }

    static String translate(String text, boolean dynamic) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        Matcher matcher = CODE.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String english = dynamic ? DynamicDefaultEmotionParser.getInstance().parseEmotion(matcher.group())
                    : parseEmotion(matcher.group());
            matcher.appendReplacement(result, Matcher.quoteReplacement(english != null ? english : matcher.group()));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
