/*
 * Holds the two item lists a filter is applied with: items to keep and items to leave out.
 */
package com.alibaba.android.dingtalk.search.base.filter;

import java.util.List;

public class SearchFilterArgs<T> {
    public List<T> includeItems;
    public List<T> excludeItems;
}
