// Stand-in for the maker's bee BaseTableEntry: a row object with an _id that binds its @DBColumn fields to statements and fills them from cursors
package com.alibaba.bee.impl.table;

import android.database.Cursor;

import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;

public class BaseTableEntry implements TableEntry {
    public static final String ID = "_id";

    public long _id;

    public static String[] getColumnNames(Class<? extends TableEntry> entryClass) {
        return DatabaseUtils.getColumnNames(entryClass);
    }

    /** Binds the columns in sort order from index 1; a statement with one more argument gets _id there. */
    public void bindArgs(SQLiteStatement statement) {
        ColumnType[] columns = DatabaseUtils.getTableInfo(getClass()).getColumnTypes();
        int index = 1;
        for (ColumnType c : columns) {
            Object value = c.getFieldValue(this);
            if (c.id && value instanceof Number && ((Number) value).longValue() == 0) {
                statement.bindNull(index++); // a new row: SQLite gives the key
                continue;
            }
            c.fieldConverter.bindArg(statement, index++, value);
        }
        if (statement.getParameterCount() >= index) {
            statement.bindLong(index, _id);
        }
    }

    public void fillWithCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex(ID);
        if (idIndex >= 0) {
            _id = cursor.getLong(idIndex);
        }
        for (ColumnType c : DatabaseUtils.getTableInfo(getClass()).getColumnTypes()) {
            int index = cursor.getColumnIndex(c.name);
            if (index < 0) {
                continue;
            }
            try {
                c.field.set(this, c.fieldConverter.resultToJava(cursor, index));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
