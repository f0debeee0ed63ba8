package com.alibaba.alimei.orm;

/** A database that a migration changes. */
public interface IDatabase {

    void execSQL(String sql);
}
