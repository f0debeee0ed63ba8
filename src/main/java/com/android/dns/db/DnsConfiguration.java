/*
 * Defines the ORM database configuration for the DNS store: one database at version 1 holding the
 * DnsEntry table. A static block builds the single configuration and registers a migration that
 * adds a text dns_type column to the Dns table. It then puts the configuration in the list that
 * getDatabaseConfigs returns.
 */
package com.android.dns.db;

import com.alibaba.alimei.orm.Configuration;
import com.alibaba.alimei.orm.IDatabase;
import com.alibaba.alimei.orm.migration.Migration;
import com.alibaba.alimei.orm.migration.MigrationExecutor;
import com.alibaba.alimei.sqlite.SQLiteColumn;
import com.alibaba.alimei.sqlite.SQLiteDataType;
import com.android.dns.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class DnsConfiguration extends Configuration {

    private static final String TAG = "DnsConfiguration";

    public static final String DB_NAME = "dns";

    private static final int DB_VERSION = 1;

    private static final List<Configuration> sConfigurations = new ArrayList<Configuration>();

    public DnsConfiguration() {
        super(DB_NAME, DB_VERSION);
    }

    static {
        DnsConfiguration dnsConfiguration = new DnsConfiguration();
        dnsConfiguration.addTableEntry(DnsEntry.class);

        dnsConfiguration.addMigration(new Migration() {
            @Override
            public void up(IDatabase db, int oldVersion, int newVersion) {
                try {
                    SQLiteColumn dnsTypeColumn = new SQLiteColumn("dns_type", SQLiteDataType.Text);
                    MigrationExecutor.addColumn(db, dnsTypeColumn, "Dns");
                } catch (Throwable e) {
                    Logger.infoWithThrowable(TAG, "dns_type add dns type column migration exception=", e);
                }
            }

            @Override
            public String getMigrationUUID() {
                return "2021-08-18 add dns type";
            }
        });
        sConfigurations.add(dnsConfiguration);
    }

    public static List<Configuration> getDatabaseConfigs() {
        // Returns the shared list itself, so a caller that modifies it changes what every later
        // caller sees.
        return sConfigurations;
    }
}
