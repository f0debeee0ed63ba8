package com.alibaba.alimei.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.alimei.orm.migration.Migration;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SQLite databases of the configurations: a table for each entry class, with a column for each
 * of its public fields (the field's name), and migrations that run once each, by their UUID.
 */
public final class AlimeiOrm {

    private static final String MIGRATION_TABLE = "orm_migration";

    private static final Map<String, Helper> sHelpers = new HashMap<>();

    private AlimeiOrm() {
    }

    public static synchronized void initialize(Context context, List<Configuration> configurations) {
        if (context == null || configurations == null) {
            return;
        }
        for (Configuration configuration : configurations) {
            if (!sHelpers.containsKey(configuration.getDatabaseName())) {
                sHelpers.put(configuration.getDatabaseName(), new Helper(context.getApplicationContext(), configuration));
            }
        }
    }

    public static synchronized SQLiteDatabase getDatabase(String databaseName) {
        Helper helper = sHelpers.get(databaseName);
        if (helper == null) {
            throw new IllegalStateException("database not initialized: " + databaseName);
        }
        return helper.getWritableDatabase();
    }

    /** The database and table names of an entry class, or null when no configuration has it. */
    static synchronized String[] findTable(Class<?> entryClass) {
        for (Helper helper : sHelpers.values()) {
            for (Map.Entry<String, Class<?>> table : helper.configuration.getTables().entrySet()) {
                if (table.getValue() == entryClass) {
                    return new String[]{helper.configuration.getDatabaseName(), table.getKey()};
                }
            }
        }
        return null;
    }

    /** The public instance fields of an entry class, which are its columns. */
    public static List<Field> columns(Class<?> entryClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : entryClass.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    /** The field's column: its name, or the one its @Column gives. */
    static String column(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.value() : field.getName();
    }

    static ContentValues toValues(Object entry) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entry.getClass())) {
                Object value = field.get(entry);
                if (value == null) {
                    values.putNull(column(field));
                } else if (value instanceof Boolean) {
                    values.put(column(field), (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column(field), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column(field), ((Number) value).longValue());
                } else {
                    values.put(column(field), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** The cursor's rows as new entries of the class; columns without a field are left out. */
    public static <T> List<T> read(Cursor cursor, Class<T> entryClass) {
        List<T> result = new ArrayList<>();
        List<Field> fields = columns(entryClass);
        try {
            while (cursor.moveToNext()) {
                T entry = entryClass.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(column(field));
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(entry, cursor.getString(index));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(entry, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(entry, cursor.getLong(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(entry, cursor.getInt(index) != 0);
                    } else if (type == double.class || type == Double.class) {
                        field.set(entry, cursor.getDouble(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(entry, cursor.getFloat(index));
                    }
                }
                result.add(entry);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        return type == double.class || type == float.class || type == Double.class || type == Float.class
                ? "REAL" : "INTEGER";
    }

    private static final class Helper extends SQLiteOpenHelper {

        final Configuration configuration;

        /** The version the database had before this open created or upgraded it, or -1 when it did neither. */
        private int previousVersion = -1;

        Helper(Context context, Configuration configuration) {
            super(context, configuration.getDatabaseName(), null, configuration.getVersion());
            this.configuration = configuration;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            previousVersion = 0;
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            previousVersion = oldVersion;
            createTables(db);
        }

        @Override
        public void onOpen(final SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + MIGRATION_TABLE + " (uuid TEXT PRIMARY KEY)");
            int fromVersion = previousVersion >= 0 ? previousVersion : db.getVersion();
            previousVersion = -1;
            for (Migration migration : configuration.getMigrations()) {
                Cursor cursor = db.rawQuery("SELECT uuid FROM " + MIGRATION_TABLE + " WHERE uuid=?",
                        new String[]{migration.getMigrationUUID()});
                boolean done = cursor.moveToFirst();
                cursor.close();
                if (!done) {
                    migration.up(db::execSQL, fromVersion, configuration.getVersion());
                    ContentValues values = new ContentValues();
                    values.put("uuid", migration.getMigrationUUID());
                    db.insert(MIGRATION_TABLE, null, values);
                }
            }
        }

        private void createTables(SQLiteDatabase db) {
            for (Map.Entry<String, Class<?>> table : configuration.getTables().entrySet()) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.getKey())
                        .append("\" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : columns(table.getValue())) {
                    sql.append(", ").append(column(field)).append(' ').append(sqlType(field.getType()));
                }
                db.execSQL(sql.append(')').toString());
            }
        }
    }
}
