// Stand-in for the maker's bee TableEntry: the type of classes stored as table rows
package com.alibaba.bee.impl.table;

public interface TableEntry {
}
