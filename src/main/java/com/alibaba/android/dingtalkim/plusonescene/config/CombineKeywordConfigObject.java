package com.alibaba.android.dingtalkim.plusonescene.config;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A greeting keyword whose messages are combined into one card, as the keywords JSON of
 * CombineKeywordManager gives it: the keyword, the content type of the card, the text it shows,
 * the summary after the count, and the plus-one button's icon and label.
 */
public class CombineKeywordConfigObject {
    public String keyword;
    public int contentType;
    public String showContent;
    public String countSummary;
    public String plusOneIcon;
    public PlusOneText plusOneText;

    /** The plus-one label per language, with a default for the others. */
    public static class PlusOneText {
        public String en;
        public String ja;
        @JSONField(name = "default")
        public String defaultText;

        /** language as Locale.getLanguage() gives it, such as "en". */
        public String getText(String language) {
            if ("en".equals(language) && en != null) {
                return en;
            }
            if ("ja".equals(language) && ja != null) {
                return ja;
            }
            return defaultText == null ? "" : defaultText;
        }
    }
}
