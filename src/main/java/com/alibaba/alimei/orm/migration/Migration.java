package com.alibaba.alimei.orm.migration;

import com.alibaba.alimei.orm.IDatabase;

/** One change to a database's tables, run once when the database is opened at a newer version. */
public interface Migration {

    void up(IDatabase db, int currentVersion, int versionTo);

    /** The id under which the database remembers that this migration has run. */
    String getMigrationUUID();
}
