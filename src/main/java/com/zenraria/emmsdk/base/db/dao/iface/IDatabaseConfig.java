package com.zenraria.emmsdk.base.db.dao.iface;

import android.content.Context;

import app.device.DatabaseHelper;

import java.util.List;

/**
 * Supplies the table classes, schema version and per-context file name used by DatabaseHelper.
 */
public interface IDatabaseConfig {
    List<Class<? extends DatabaseHelper.TableCreator>> getTables();
    int getDatabaseVersion();
    String getDatabaseName(Context context);
}
