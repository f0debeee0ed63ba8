package com.alibaba.android.dingtalkim.db;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * Table row of a group theme in tb_group_theme. The sort values fix the column order that
 * GroupThemeDataSourceImpl reads by index (after _id): themeId, version, content.
 */
@DBTable(name = GroupThemeEntry.TABLE_NAME)
public class GroupThemeEntry extends BaseTableEntry {
    public static final String TABLE_NAME = "tb_group_theme";

    /** Unique, so saving a theme again replaces its row. */
    @DBColumn(name = "themeId", sort = 1, uniqueIndexName = "idx_group_theme_id", nullable = false)
    public String themeId;
    @DBColumn(name = "version", sort = 2)
    public int version;
    @DBColumn(name = "content", sort = 3)
    public String content;
}
