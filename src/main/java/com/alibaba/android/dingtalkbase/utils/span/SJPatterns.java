package com.alibaba.android.dingtalkbase.utils.span;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/** The app's own link patterns (such as taurus:// links) that text is searched for besides web urls. */
public final class SJPatterns {
    private static volatile List<CustomUrlPattern> sCustomUrlPatterns = Collections.emptyList();

    private SJPatterns() {
    }

    public static void setCustomUrlPatterns(List<CustomUrlPattern> patterns) {
        sCustomUrlPatterns = patterns == null ? Collections.<CustomUrlPattern>emptyList() : patterns;
    }

    /** For the link parser of chat texts. */
    public static List<CustomUrlPattern> getCustomUrlPatterns() {
        return sCustomUrlPatterns;
    }

    /** A pattern of links and the schemes a match may start with. */
    public static class CustomUrlPattern {
        public final Pattern pattern;
        public final String[] schemes;

        public CustomUrlPattern(Pattern pattern, String[] schemes) {
            this.pattern = pattern;
            this.schemes = schemes;
        }
    }
}
