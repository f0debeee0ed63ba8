/*
 * Supplies the DatabaseHelper settings for the downloader database: a fixed file name, schema
 * version 2, and ThreadInfoDao as the only table creator. Each getTables call builds a new list,
 * and getInstance creates one shared config on its first call.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.db.dao.iface.IDatabaseConfig;

import java.util.ArrayList;
import java.util.List;

public final class DownloaderDatabaseConfig implements IDatabaseConfig {
    private static DownloaderDatabaseConfig instance;

    public static DownloaderDatabaseConfig getInstance() {
        if(instance==null){
            instance=new DownloaderDatabaseConfig();
        }
        return instance;
    }

    @Override
    public String getDatabaseName(Context context) {
        return "NQDownloader.db";
    }

    @Override
    public int getDatabaseVersion() {
        return 2;
    }

    @Override
    public List<Class<? extends DatabaseHelper.TableCreator>> getTables() {
        List<Class<? extends DatabaseHelper.TableCreator>> list=new ArrayList<>();
        list.add(ThreadInfoDao.class);
        return list;
    }
}
