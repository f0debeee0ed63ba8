package com.alibaba.android.dingtalkim.db;

import com.alibaba.android.dingtalkim.chat.grouptheme.GroupThemeObject;

/**
 * Stored group themes, keyed by theme id.
 */
public interface GroupThemeDataSource {
    /** Writes the theme, replacing a stored one with the same id; the row id, or -1. */
    long saveTheme(GroupThemeObject groupThemeObject);

    /** The stored theme with this id, or null. */
    GroupThemeObject getThemeById(String themeId);

    /** Deletes the theme with this id; the number of rows deleted. */
    int deleteTheme(String themeId);
}
