/*
 * Holds filters in registration order and reports whether any of them filters an object. The
 * LinkedHashSet keeps insertion order and keeps the same instance only once, so re-adding it
 * neither duplicates nor reorders it.
 */
package com.alibaba.android.dingtalkim.predownload.filter;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 *
 * 过滤器链
 *
 */
public class FilterChain {

    private final Set<IFilter> filters = new LinkedHashSet<>();

    /**
     * 注册一个过滤器
     *
     * @param filter
     */
    public void addFilter(IFilter filter) {
        if (null == filter) {
            return;
        }
        this.filters.add(filter);
    }


    /**
     * 移除一个过滤器
     *
     * @param filter
     */
    public void removeFilter(IFilter filter) {
        if (null == filter) {
            return;
        }
        this.filters.remove(filter);
    }

    /**
     * 当前顺序遍历各个过滤器
     *
     * @param object
     * @param <T>
     *
     * @return 若有一个过滤器命中，则返回true，否则返回false
     */
    public <T> boolean matches(T object) {
        // Stops at the first filter whose accept returns true, so later filters are skipped. An
        // empty chain returns false.
        for (IFilter filter : this.filters) {
            if (filter.accept(object)) {
                return true;
            }
        }
        return false;
    }

}
