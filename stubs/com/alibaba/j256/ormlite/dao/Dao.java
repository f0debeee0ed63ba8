// Stand-in for the maker's ORMLite fork Dao: the data access object of one entity class
package com.alibaba.j256.ormlite.dao;

public interface Dao<T, ID> {
}
