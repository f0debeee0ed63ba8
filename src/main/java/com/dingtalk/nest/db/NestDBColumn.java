/*
 * Describes one column of a table schema as a mutable value object: its name, storage type, key
 * and nullability flags, a default value held as text, and auto-increment and
 * composite-primary-key flags. Fields are public and are also exposed through getters, and
 * NestDBTable keeps a list of these.
 */
package com.dingtalk.nest.db;

public final class NestDBColumn {
    public String name;

    /**
     * Starts as TYPE_NULL, and the full constructor keeps this value when it is passed a null
     * type, so construction never leaves it null.
     */
    public NestDBColumnType type = NestDBColumnType.TYPE_NULL;

    public boolean key = false;

    public boolean nullable = true;

    /**
     * Held as a string whatever the column type; it stays null unless a value is given.
     */
    public String defaultValue;

    public boolean autoIncrement = false;

    public boolean compositePrimaryKey = false;

    /**
     * Leaves name and defaultValue null and the flags at their field defaults: nullable true and
     * the rest false.
     */
    public NestDBColumn() {
    }

    public NestDBColumn(
            String name,
            NestDBColumnType type,
            boolean key,
            boolean nullable,
            String defaultValue,
            boolean autoIncrement,
            boolean compositePrimaryKey) {
        this.name = name;
        // A null type falls back to TYPE_NULL instead of being stored.
        if (type != null) {
            this.type = type;
        }
        this.key = key;
        this.nullable = nullable;
        this.defaultValue = defaultValue;
        this.autoIncrement = autoIncrement;
        this.compositePrimaryKey = compositePrimaryKey;
    }

    public String getName() {
        return name;
    }

    public NestDBColumnType getType() {
        return type;
    }

    public boolean isKey() {
        return key;
    }

    public boolean isNullable() {
        return nullable;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public boolean isCompositePrimaryKey() {
        return compositePrimaryKey;
    }

    @Override
    public String toString() {
        return "NestDBColumn{"
            + "name=" + name
            + ",type=" + type
            + ",isKey=" + key
            + ",isNullable=" + nullable
            + ",defaultValue=" + defaultValue
            + ",isAutoIncrement=" + autoIncrement
            + ",isCompositPrimaryKey=" + compositePrimaryKey
            + "}";
    }
}
