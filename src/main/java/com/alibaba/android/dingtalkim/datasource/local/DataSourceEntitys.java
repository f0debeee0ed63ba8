/*
 * Static helpers that map DataSourceEntity objects to and from SQLite using the column info from
 * DatabaseUtils.getTableInfo. bindEntity writes an entity's field values into a compiled
 * statement's parameters. toEntities turns each cursor row into a new entity through
 * fillFromCursor. matches tests an entity in memory against a key/value map under an AND or OR
 * rule. Every helper walks the columns in the order getColumnTypes() returns them, and that order
 * ties statement parameters and cursor positions to fields.
 */
package com.alibaba.android.dingtalkim.datasource.local;

import android.database.Cursor;

import com.alibaba.android.dingtalkim.datasource.DataSourceTraceUtil;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.bee.impl.table.ColumnType;
import com.alibaba.bee.impl.table.TableEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Entity工具类
 */
public final class DataSourceEntitys {
    private static final String TAG = "DataSourceEntitys";

    /**
     * 把Java对象信息编译到SQLite中
     */
    public static void bindEntity(SQLiteStatement statement, DataSourceEntity entity) {
        if (statement == null || entity == null) {
            return;
        }
        final ColumnType[] columnTypes = DatabaseUtils.getTableInfo(entity.getClass()).getColumnTypes();
        if (columnTypes == null || columnTypes.length == 0) {
            return;
        }

        // SQLite bind positions start at 1, and the counter advances only for non-null column
        // types, so the third non-null column binds to position 3.
        int index = 1;
        for (ColumnType columnType : columnTypes) {
            if (columnType == null) {
                continue;
            }
            final Object fieldValue = columnType.getFieldValue(entity);
            // Only a null value on a nullable column is bound as SQL NULL; a null on a
            // non-nullable column is still handed to the column's converter.
            if (fieldValue == null && columnType.nullable) {
                statement.bindNull(index);
            } else {
                columnType.fieldConverter.bindArg(statement, index, fieldValue);
            }
            ++index;
        }
    }

    /**
     * Fills the entity's fields by reflection from the row the cursor currently points at; the
     * caller moves the cursor.
     */
    private static void fillFromCursor(Cursor cursor, DataSourceEntity entity) {
        if (cursor == null || entity == null) {
            return;
        }
        final ColumnType[] columnTypes = DatabaseUtils.getTableInfo(entity.getClass()).getColumnTypes();
        if (columnTypes == null || columnTypes.length == 0) {
            return;
        }

        final int fieldCount = columnTypes.length;
        // 列数一致时按位置读取，否则按列名查找
        boolean foundCol = cursor.getColumnCount() == fieldCount;

        for (int i = 0; i < fieldCount; i++) {
            final ColumnType columnType = columnTypes[i];
            if (columnType == null) {
                continue;
            }
            // getColumnIndex gives -1 for a column the cursor lacks, and the index check below
            // then skips that field.
            int index = foundCol ? i : cursor.getColumnIndex(columnType.name);
            if (index >= 0 && columnType.field != null && columnType.fieldConverter != null) {
                try {
                    columnType.field.setAccessible(true);
                    final Object val = columnType.fieldConverter.resultToJava(cursor, index);
                    // A null converted value leaves the field at whatever the new instance already
                    // holds.
                    if (val != null) {
                        columnType.field.set(entity, val);
                    }
                } catch (Exception e) {
                    // A failure on one field is logged and the loop goes on with the remaining
                    // fields.
                    DataSourceTraceUtil.log(TAG, "fillWithCursor error: ", e.getMessage());
                }
            }
        }
    }

    /**
     * 获取entity中表的字段列表
     */
    public static String[] getColumnNames(Class<? extends TableEntry> entity) {
        return DatabaseUtils.getColumnNames(entity);
    }


    /**
     * match实体符合条件指定的map中键值对
     *
     * @param m: key为字段名称，value为字段对应的值
     */
    public static boolean matches(DataSourceEntity entity, Map<String, Object> m, DataCondition how) {
        if (entity == null || m == null || how == null) {
            return false;
        }
        final ColumnType[] columnTypes = DatabaseUtils.getTableInfo(entity.getClass()).getColumnTypes();
        if (columnTypes == null || columnTypes.length == 0) {
            return false;
        }
        final Set<String> keys = m.keySet();
        try {
            for (ColumnType columnType : columnTypes) {
                if (columnType == null || columnType.field == null) {
                    continue;
                }
                String name = columnType.name;
                if (keys.contains(name)) {
                    // The map value goes first and the field value second, because valuesEqual
                    // picks its comparison from the second argument's type.
                    boolean eq = valuesEqual(m.get(name), columnType.field.get(entity));
                    if (eq) {
                        if (DataCondition.OR == how) {
                            return true;
                        }
                    } else {
                        if (DataCondition.AND == how) {
                            return false;
                        }
                    }
                }
            }
            return DataCondition.OR != how;
        } catch (Exception e) {
            DataSourceTraceUtil.log(TAG, "match error, ", e.getMessage());
            return false;
        }
    }

    /**
     * Null on either side never matches. For boxed integer, boolean and char fields and for String
     * fields, both values are compared as text, so a map value "5" equals an Integer field 5. For
     * Float and Double fields, the map value's text is parsed and compared numerically, so "1.50"
     * equals 1.5.
     */
    private static boolean valuesEqual(Object s1, Object s2) {
        if (s1 == null || s2 == null) {
            return false;
        }
        if (s1 == s2) {
            return true;
        }

        Class<?> clz = s2.getClass();
        if (clz == Boolean.class || clz == Character.class || clz == Byte.class || clz == Short.class || clz == Integer.class ||
                clz == Long.class || clz == String.class) {
            return String.valueOf(s2).equals(String.valueOf(s1));
        } else if (clz == Float.class) {
            return Float.compare(Float.parseFloat(s1.toString()), (Float) s2) == 0;
        } else if (clz == Double.class) {
            return Double.compare(Double.parseDouble(s1.toString()), (Double) s2) == 0;
        } else {
            return s2.equals(s1);
        }
    }

    /**
     * Creates one entity per remaining row through the class's no-argument constructor. Any
     * exception drops the rows read so far and yields an empty list. The cursor is closed in every
     * case, so callers must not reuse it.
     */
    public static Collection<DataSourceEntity> toEntities(Class<? extends DataSourceEntity> c, Cursor cursor) {
        if (c == null || cursor == null) {
            return Collections.emptyList();
        }
        try {
            Collection<DataSourceEntity> entities = new ArrayList<>();
            while (cursor.moveToNext()) {
                final DataSourceEntity entity = c.newInstance();
                fillFromCursor(cursor, entity);

                entities.add(entity);
            }
            return entities;
        } catch (Exception e) {
            return Collections.emptyList();
        } finally {
            cursor.close();
        }
    }
}
