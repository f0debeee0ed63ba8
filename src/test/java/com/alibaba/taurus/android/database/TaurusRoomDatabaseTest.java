package com.alibaba.taurus.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.sqlite.SQLiteConstraintException;

import androidx.room.Room;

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
}
