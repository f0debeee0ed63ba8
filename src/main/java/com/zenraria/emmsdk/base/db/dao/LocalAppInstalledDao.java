package com.zenraria.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenraria.emmsdk.base.model.LocalAppInstalledModel;

import java.util.List;

/** The apps this agent installed, one row a package: its class and the domain it went into. */
public class LocalAppInstalledDao extends BaseDAO {

    private static final String TABLE = "local_app_installed";

    public LocalAppInstalledDao(Context context) {
        super(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " pkg_name TEXT UNIQUE, app_class INTEGER, domain_type INTEGER)");
    }

    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    @Override
    public Object findByCursor(Cursor cursor) {
        LocalAppInstalledModel item = new LocalAppInstalledModel();
        item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        item.setPkg_name(cursor.getString(cursor.getColumnIndexOrThrow("pkg_name")));
        item.setAppClass(cursor.getInt(cursor.getColumnIndexOrThrow("app_class")));
        item.setDomainType(cursor.getInt(cursor.getColumnIndexOrThrow("domain_type")));
        return item;
    }

    private static ContentValues values(LocalAppInstalledModel item) {
        ContentValues cv = new ContentValues();
        cv.put("pkg_name", item.getPkg_name());
        cv.put("app_class", item.getAppClass());
        cv.put("domain_type", item.getDomainType());
        return cv;
    }

    public boolean insert(LocalAppInstalledModel item) {
        return getDatabase().insert(TABLE, null, values(item)) != -1;
    }

    /** Updates the row of the item's package. */
    public boolean update(LocalAppInstalledModel item) {
        return getDatabase().update(TABLE, values(item), "pkg_name = ?", new String[]{item.getPkg_name()}) > 0;
    }

    public boolean delete(int id) {
        return getDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public void deleteAll() {
        getDatabase().delete(TABLE, null, null);
    }

    public LocalAppInstalledModel findByPkgName(String pkgName) {
        try (Cursor cursor = getDatabase().query(TABLE, null, "pkg_name = ?", new String[]{pkgName}, null, null, null)) {
            return cursor.moveToFirst() ? (LocalAppInstalledModel) findByCursor(cursor) : null;
        }
    }

    public List<LocalAppInstalledModel> findAll() {
        return findAll(TABLE, "id", "id", "pkg_name", "app_class", "domain_type");
    }

    public void close() {
    }
}
