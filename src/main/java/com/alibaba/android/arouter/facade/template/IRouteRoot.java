package com.alibaba.android.arouter.facade.template;

import java.util.Map;

/** Puts the group classes of one module, keyed by group name, into the index. */
public interface IRouteRoot {
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
