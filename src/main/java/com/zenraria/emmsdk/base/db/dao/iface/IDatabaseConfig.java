package com.zenraria.emmsdk.base.db.dao.iface;

import android.content.Context;

import com.zenraria.emmsdk.base.db.dao.SQLiteManager;

import java.util.List;

/**
 * Supplies the table classes, schema version and per-context file name used by SQLiteManager.
 */
public interface IDatabaseConfig {
    List<Class<? extends SQLiteManager.SQLiteTable>> getTables();
    int getDatabaseVersion();
    String getDatabaseName(Context context);
}
