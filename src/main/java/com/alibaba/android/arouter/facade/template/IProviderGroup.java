package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/** Puts the providers of one module, keyed by the name of the type they serve, into the index. */
public interface IProviderGroup {
    void loadInto(Map<String, RouteMeta> providers);
}
