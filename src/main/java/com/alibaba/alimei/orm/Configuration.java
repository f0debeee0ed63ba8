package com.alibaba.alimei.orm;

import com.alibaba.alimei.orm.migration.Migration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A database: its name and version, its tables by the entry class of each, and its migrations. */
public class Configuration {

    private final String mDatabaseName;
    private final int mVersion;
    private final Map<String, Class<?>> mTables = new LinkedHashMap<>();
    private final List<Migration> mMigrations = new ArrayList<>();

    public Configuration(String databaseName, int version) {
        mDatabaseName = databaseName;
        mVersion = version;
    }

    public String getDatabaseName() {
        return mDatabaseName;
    }

    public int getVersion() {
        return mVersion;
    }

    public void addTableEntry(String table, Class<?> entryClass) {
        mTables.put(table, entryClass);
    }

    /** Adds a table named after its entry class, without an "Entry" at the end. */
    public void addTableEntry(Class<?> entryClass) {
        String name = entryClass.getSimpleName();
        if (name.endsWith("Entry") && name.length() > "Entry".length()) {
            name = name.substring(0, name.length() - "Entry".length());
        }
        addTableEntry(name, entryClass);
    }

    public void addMigration(Migration migration) {
        if (migration != null) {
            mMigrations.add(migration);
        }
    }

    public Map<String, Class<?>> getTables() {
        return Collections.unmodifiableMap(mTables);
    }

    public List<Migration> getMigrations() {
        return Collections.unmodifiableList(mMigrations);
    }
}
