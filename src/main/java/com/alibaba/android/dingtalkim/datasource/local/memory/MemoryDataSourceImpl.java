package com.alibaba.android.dingtalkim.datasource.local.memory;

import com.alibaba.android.dingtalkim.datasource.local.DataCondition;
import com.alibaba.android.dingtalkim.datasource.local.DataSourceEntity;
import com.alibaba.android.dingtalkim.datasource.local.DataSourceEntitys;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.impl.table.ColumnType;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The memory copy of a repository's table, in front of its database. It keeps at most maxSize
 * entities, dropping the least recently used. Like the table, which replaces a row on a conflict
 * of its unique index, an entity replaces the kept one with the same values in its unique-index
 * columns; an entity class without such columns keys each entity by itself.
 */
public class MemoryDataSourceImpl {

    private final LinkedHashMap<Object, DataSourceEntity> entities;

    public MemoryDataSourceImpl(final int maxSize) {
        this.entities = new LinkedHashMap<Object, DataSourceEntity>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Object, DataSourceEntity> eldest) {
                return maxSize > 0 && size() > maxSize;
            }
        };
    }

    public synchronized Collection<DataSourceEntity> getAll() {
        return new ArrayList<>(entities.values());
    }

    public synchronized Collection<DataSourceEntity> query(Map<String, Object> conditions, DataCondition how) {
        List<DataSourceEntity> result = new ArrayList<>();
        for (DataSourceEntity entity : entities.values()) {
            if (DataSourceEntitys.matches(entity, conditions, how)) {
                result.add(entity);
            }
        }
        return result;
    }

    public synchronized void putAll(Collection<DataSourceEntity> sources) {
        if (sources == null) {
            return;
        }
        for (DataSourceEntity entity : sources) {
            if (entity != null) {
                entities.put(keyOf(entity), entity);
            }
        }
    }

    /** Updated entities replace the kept ones; one not kept yet is added, as the table holds it. */
    public synchronized void updateAll(Collection<DataSourceEntity> sources) {
        putAll(sources);
    }

    public synchronized void delete(Map<String, Object> conditions, DataCondition how) {
        Iterator<DataSourceEntity> it = entities.values().iterator();
        while (it.hasNext()) {
            if (DataSourceEntitys.matches(it.next(), conditions, how)) {
                it.remove();
            }
        }
    }

    public synchronized void clear() {
        entities.clear();
    }

    private static Object keyOf(DataSourceEntity entity) {
        ColumnType[] columnTypes = DatabaseUtils.getTableInfo(entity.getClass()).getColumnTypes();
        List<Object> key = new ArrayList<>();
        if (columnTypes != null) {
            for (ColumnType columnType : columnTypes) {
                if (columnType != null && !TextUtils.isEmpty(columnType.uniqueIndexName)) {
                    key.add(columnType.getFieldValue(entity));
                }
            }
        }
        return key.isEmpty() ? entity : key;
    }
}
