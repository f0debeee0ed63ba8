package com.alibaba.android.dingtalkim.datasource;

import com.alibaba.android.dingtalkim.datasource.local.DataCondition;

import java.util.Collection;
import java.util.Map;

/**
 * SDK数据Repository的基类类型
 *
 */
public interface IRepository<T> {

    /**
     * 从本地数据源查找所有的实体，并返回
     *
     * @return T的集合
     */
    Collection<T> findAll();

    /**
     * 查找本地数据源指定条件的所有T实体
     *
     * @return T实体集合
     */
    Collection<T> findByCondition(Map<String, Object> map, DataCondition condition);

    /**
     * 从本地数据源查找所有的实体，并返回
     */
    void findAllAsync(Callback<Collection<T>> callback);

    /**
     * 直接通过原生语句查询，该方法可以用于直接链表查询等复杂的场景
     *
     * @param selection     select
     * @param selectionArgs selectionArgs
     * @param callback      callback
     */
    void queryRaw(String selection, String[] selectionArgs, Callback<Collection<T>> callback);

    /**
     * 往本地数据源异步存入实体集合
     */
    void insertAll(Collection<T> sourceList, Callback<Collection<T>> callback);

    /**
     * 从本地数据源查找指定条件的所有T实体
     *
     * @param map      key为字段名称，value为字段对应的值
     * @param callback 返回实体集合
     */
    void findByConditionAsync(Map<String, Object> map, DataCondition condition, Callback<Collection<T>> callback);

    /**
     * 更新本地数据源指定条件的实体
     *
     * @param map    key为字段名称，value为字段对应的值
     * @param source 更新的新数据
     */
    void updateByCondition(Map<String, Object> map, DataCondition condition, Collection<T> source, Callback<Long> callback);

    /**
     * 清除本地数据源所有的实体类
     */
    void deleteAll();


    /**
     * 删除指定数据源实体
     */
    void deleteByCondition(Map<String, Object> map, DataCondition condition, Callback<Long> callback);

    /**
     * 更新本地缓存
     */
    void updateAll(Collection<T> datas, Callback<Collection<T>> callback);


}
