package com.alibaba.taurus.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.sqlite.SQLiteConstraintException;

import androidx.room.Room;

import com.alibaba.taurus.android.database.disk.dao.EncryptFileMetaDao;
import com.alibaba.taurus.android.database.disk.model.EncryptFileMetaEntity;
import com.alibaba.taurus.android.database.js.dao.JsDataDao;
import com.alibaba.taurus.android.database.js.model.JsDataEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the database alone, not the whole start
public class TaurusRoomDatabaseTest {

    private TaurusRoomDatabase open() {
        return Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TaurusRoomDatabase.class)
                .allowMainThreadQueries().build();
    }

    @Test
    public void insertingAStoredJsKeyFailsAndKeepsTheRow() {
        JsDataDao dao = open().jsDataDao();
        JsDataEntity first = new JsDataEntity();
        first.setJsKey("theme");
        first.setJsValue("dark");
        dao.insertJsDataEntity(first);
        JsDataEntity second = new JsDataEntity();
        second.setJsKey("theme");
        second.setJsValue("light");
        try {
            dao.insertJsDataEntity(second);
            fail("a stored jsKey was inserted again");
        } catch (SQLiteConstraintException expected) {
        }
        assertEquals("dark", dao.getJsDataEntity("theme").getJsValue());
    }

    @Test
    public void insertingAStoredEncryptFileMd5FailsAndKeepsTheRow() {
        EncryptFileMetaDao dao = open().encryptFileMetaDao();
        EncryptFileMetaEntity first = new EncryptFileMetaEntity();
        first.setEncryptFileMd5("md5");
        first.setCwk("key-1");
        dao.insertEncryptFileMetaEntity(first);
        EncryptFileMetaEntity second = new EncryptFileMetaEntity();
        second.setEncryptFileMd5("md5");
        second.setCwk("key-2");
        try {
            dao.insertEncryptFileMetaEntity(second);
            fail("a stored encryptFileMd5 was inserted again");
        } catch (SQLiteConstraintException expected) {
        }
        assertEquals("key-1", dao.getEncryptFileMetaEntity("md5").getCwk());
    }
}
