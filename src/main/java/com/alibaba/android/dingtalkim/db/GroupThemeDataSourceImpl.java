/*
 * Stores group theme objects in the tb_group_theme table, one row per themeId, through the
 * mDBManager and database name inherited from AbsDataSource. saveTheme turns an object into
 * ContentValues and writes it with replace. getThemeById reads back at most one row and rebuilds
 * the object with fromCursor. deleteTheme removes rows matching the same themeId selection.
 */
package com.alibaba.android.dingtalkim.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.android.dingtalkim.chat.grouptheme.GroupThemeObject;
import com.alibaba.bee.DatabaseUtils;

public class GroupThemeDataSourceImpl extends AbsDataSource implements GroupThemeDataSource {
    public static final String TAG = GroupThemeDataSourceImpl.class.getSimpleName();

    /**
     * Shared by the query and the delete, so both match rows on the themeId column with one bound
     * argument.
     */
    private static final String themeIdSelection = "themeId=?";

    @Override
    public long saveTheme(GroupThemeObject groupThemeObject) {
        ContentValues values = toContentValues(groupThemeObject);
        if (values == null) {
            return -1;
        }
        return mDBManager.replace(getDatabaseName(), GroupThemeEntry.class, "tb_group_theme",
                values);
    }

    @Override
    public GroupThemeObject getThemeById(String themeId) {
        if (TextUtils.isEmpty(themeId)) {
            return null;
        }
        GroupThemeObject result = null;
        Cursor cursor = mDBManager.query(getDatabaseName(), GroupThemeEntry.class, "tb_group_theme", DatabaseUtils.getColumnNames(GroupThemeEntry.class),
                themeIdSelection, new String[] { themeId }, null, "0, 1");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = fromCursor(cursor);
                }
            } finally {
                // Closing in finally releases the cursor even if fromCursor throws.
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public int deleteTheme(String themeId) {
        // An empty id deletes nothing and reports 0 rows.
        if(TextUtils.isEmpty(themeId)){
            return 0;
        }
        return mDBManager.delete(getDatabaseName(), GroupThemeEntry.class, "tb_group_theme",
                themeIdSelection, new String[] { themeId });
    }

    /**
     * The keys here must match the column names of tb_group_theme, or the replace writes nothing
     * useful.
     */
    private static ContentValues toContentValues(GroupThemeObject groupThemeObject) {
        if (groupThemeObject == null) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("themeId", groupThemeObject.themeId);
        contentValues.put("version", groupThemeObject.version);
        contentValues.put("content", groupThemeObject.content);
        return contentValues;
    }

    /**
     * Positions 1 to 3 index the projection from getColumnNames, so they depend on that column
     * order. Position 0 is not read. themeId and version are set after parseContent, so they
     * override any values parsed out of content.
     */
    private static GroupThemeObject fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        GroupThemeObject groupThemeObject = GroupThemeObject.parseContent(cursor.getString(3));
        groupThemeObject.themeId = cursor.getString(1);
        groupThemeObject.version = cursor.getInt(2);
        return groupThemeObject;
    }
}
