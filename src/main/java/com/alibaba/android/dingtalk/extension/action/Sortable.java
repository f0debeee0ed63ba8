package com.alibaba.android.dingtalk.extension.action;

/**
 * Something placed by its sort index; a null index sorts as -1 (see EpSortableAction.sort).
 */
public interface Sortable {

    Integer getSortIndex();
}
