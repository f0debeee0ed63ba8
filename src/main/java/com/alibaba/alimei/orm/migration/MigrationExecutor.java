package com.alibaba.alimei.orm.migration;

import com.alibaba.alimei.orm.IDatabase;
import com.alibaba.alimei.sqlite.SQLiteColumn;

/** The table changes that migrations make. */
public final class MigrationExecutor {

    private MigrationExecutor() {
    }

    /** Adds the column to the table; a column that is there already fails in the database. */
    public static void addColumn(IDatabase db, SQLiteColumn column, String table) {
        db.execSQL("ALTER TABLE \"" + table.replace("\"", "\"\"") + "\" ADD COLUMN " + column.toDefinition());
    }
}
