// Stand-in for the maker's bee DBStatusListener: told when a database had to be deleted
package com.alibaba.bee;

public interface DBStatusListener {
    void onDelete(String dbName);
}
