package com.alibaba.android.dingtalkbase.db;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.wukong.im.adapter.utils.IMDbUtils;

/**
 * Base of the data sources that a {@link BaseDatabaseFactory} registers: gives them the shared
 * {@link DBManager}, the name of the signed-in account's database and statement closing.
 */
public abstract class AbsDataSource {

    protected DBManager mDBManager = DBManager.getInstance();

    /**
     * The database file of the signed-in account; empty while no account is signed in.
     */
    public static String getDingTalkDatabaseNameV2() {
        return IMDbUtils.getDbFileName();
    }

    /**
     * The database this source reads and writes: the signed-in account's database.
     */
    public String getDatabaseName() {
        return getDingTalkDatabaseNameV2();
    }

    /**
     * The name this source is registered under; by default its class's simple name.
     */
    public String getDataSourceName() {
        return getClass().getSimpleName();
    }

    protected void closeSQLiteStatement(SQLiteStatement statement) {
        if (statement != null) {
            statement.close();
        }
    }
}
