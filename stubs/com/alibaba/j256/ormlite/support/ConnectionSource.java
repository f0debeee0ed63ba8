// Stand-in for the maker's ORMLite fork ConnectionSource: the database connection that DAOs use
package com.alibaba.j256.ormlite.support;

public interface ConnectionSource {
}
