/*
 * Contract for a named filter that applies itself using a set of include and exclude arguments.
 */
package com.alibaba.android.dingtalk.search.base.filter;

public interface ISearchFilter {

    public String getFilterName();

    public void applyFilter(SearchFilterArgs filterArgs);

}
