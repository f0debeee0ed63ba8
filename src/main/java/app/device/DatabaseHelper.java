/*
 * Process-wide SQLiteOpenHelper whose name, version and table list come from an IDatabaseConfig.
 * On create or upgrade it builds each listed TableCreator class through its Context constructor
 * and hands it the database. Any failure is rethrown as a RuntimeException, so opening the
 * database fails instead of going on with a half-built schema.
 */
package app.device;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenraria.emmsdk.base.db.dao.iface.IDatabaseConfig;

import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private Context context;
    private IDatabaseConfig config;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context,String databaseName,int databaseVersion,IDatabaseConfig config){
        super(context,databaseName,null,databaseVersion);
        this.config=config;
        this.context=context;
    }

    /**
     * Only the first call's context and config are used; later calls get the same instance
     * whatever config they pass.
     */
    public static synchronized DatabaseHelper getInstance(Context context,IDatabaseConfig config){
        if(instance==null){
            instance=new DatabaseHelper(context,
                    config.getDatabaseName(context),
                    config.getDatabaseVersion(),config);

        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        List<Class<? extends TableCreator>> tables=config.getTables();
        if(tables!=null){
            for (Class<? extends TableCreator> cls:tables
                 ) {
                try{
                    // Every creator class needs a public constructor that takes a Context; without
                    // one, getConstructor throws and creation aborts.
                    TableCreator creator=cls.getConstructor(Context.class).newInstance(context);
                    creator.onCreate(db);
                }catch (Exception e){
                    Log.e("SQLiteManager.onCreate","create table  "+cls.getName(),e);
                    throw new RuntimeException("create table "+cls.getName(),e);
                }
            }
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        List<Class<? extends TableCreator>> tables=config.getTables();
        if(tables!=null){
            for (Class<? extends TableCreator> cls:tables
            ) {
                try{
                    TableCreator creator=cls.getConstructor(Context.class).newInstance(context);
                    // Each creator decides from oldVersion and newVersion what to change; the
                    // helper itself runs no migration steps.
                    creator.onUpdate(db,oldVersion,newVersion);
                }catch (Exception e){
                    Log.e("SQLiteManager.onUpdate","update table "+cls.getName(),e);
                    throw new RuntimeException("update table "+cls.getName(),e);
                }
            }
        }
    }

    /**
     * Per-table hook that is called with the open database during creation and during version
     * upgrades.
     */
    public interface TableCreator{
        void onCreate(SQLiteDatabase db);

        void onUpdate(SQLiteDatabase db,int oldVersion,int newVersion);
    }
}
