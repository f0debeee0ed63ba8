package com.taobao.android.dinamicx.view.richtext;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one typeface per font name for the whole process, so every rich text that names the same
 * font draws with the same Typeface object.
 */
public final class FontCache {

    private static final FontCache INSTANCE = new FontCache();

    private final Map<String, Typeface> typefaces = new HashMap<>();

    private FontCache() {
    }

    public static FontCache getInstance() {
        return INSTANCE;
    }

    /**
     * The typeface cached under the name; when there is none yet, the given one is cached and
     * returned.
     */
    public synchronized Typeface getOrPut(String name, Typeface typeface) {
        Typeface cached = typefaces.get(name);
        if (cached != null) {
            return cached;
        }
        if (typeface != null) {
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
