/*
 * Contract for table-level storage of DataSourceEntity rows: whole-table and map-filtered queries
 * and deletes, plus single and bulk inserts and updates. In DbDataSourceImpl the int results count
 * affected rows.
 */
package com.alibaba.android.dingtalkim.datasource.local;

import java.util.Collection;
import java.util.Map;

public interface LocalDataSource {
    /**
     * 查询某一类表的所有内容
     */
    Collection<DataSourceEntity> queryAll();

    /**
     * 查询结果
     */
    Collection<DataSourceEntity> query(Map<String, Object> m, DataCondition how);

    /**
     * 插入数据
     */
    int insert(DataSourceEntity entity);

    /**
     * 全量插入数据
     */
    int insertAll(Collection<DataSourceEntity> sourceList);

    /**
     * 更新表数据
     */
    int update(DataSourceEntity entity);

    /**
     * 全量更新数据
     */
    int updateAll(Collection<DataSourceEntity> sourceList);

    /**
     * 删除表数据
     */
    int delete(Map<String, Object> m, DataCondition how);

    /**
     * 全量删除表数据
     */
    int deleteAll();
}
