/*
 * Package-private extension of LocalDataSource that adds a query by raw selection text and
 * arguments, returning mapped entities.
 */
package com.alibaba.android.dingtalkim.datasource.local.db;

import com.alibaba.android.dingtalkim.datasource.local.DataSourceEntity;
import com.alibaba.android.dingtalkim.datasource.local.LocalDataSource;

import java.util.Collection;

/**
 * 统一数据来源
 */
interface DbDataSource extends LocalDataSource {
    Collection<DataSourceEntity> queryRaw(String selection, String[] selectionArgs);
}
