package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/** Puts the routes of one group, keyed by path, into the atlas. */
public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
