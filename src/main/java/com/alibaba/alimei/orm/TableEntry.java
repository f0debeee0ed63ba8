package com.alibaba.alimei.orm;

/** A row of a table: its public fields are the columns, and save() adds it to its table. */
public abstract class TableEntry {

    /** Inserts the entry into the table that its configuration gives; returns the row id, -1 on failure. */
    public long save() {
        String[] table = AlimeiOrm.findTable(getClass());
        if (table == null) {
            throw new IllegalStateException("no table for " + getClass().getName());
        }
        return AlimeiOrm.getDatabase(table[0]).insert("\"" + table[1] + "\"", null, AlimeiOrm.toValues(this));
    }
}
