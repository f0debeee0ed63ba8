/*
 * Bundle entry point for search: start registers a SearchServiceImpl with BundlePlatform and, when
 * WebService is available, adds the search JS API to it. lazyInit and stop do nothing.
 */
package com.alibaba.taurus.service;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.taurus.SearchService;
import com.alibaba.taurus.jsapi.SearchJsApiServiceImpl;
import com.alibaba.taurus.web.service.WebService;

import java.util.Map;

public class OneSearchActivator extends BundleActivator {

    @Override
    public void start(Map<String, Object> data) {

        // SearchServiceImpl looks up NetworkService in its constructor, so that service must
        // already be registered when this runs.
        BundlePlatform.registerService(SearchService.class, new SearchServiceImpl());

        WebService webService = BundlePlatform.getService(WebService.class);
        // WebService is checked only once here; if it is registered later, the search JS API is
        // not added.
        if (null != webService) {
            webService.addJsApiService(new SearchJsApiServiceImpl());
        }
    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void stop() {

    }
}
