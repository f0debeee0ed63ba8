package com.alibaba.taurus.router;

/**
 * Registers the path replacers that {@link RouterReplaceService}, ARouter's PathReplaceService,
 * applies to every route. A replacer replaces an earlier one of the same name.
 */
public final class TaurusRouter {

    private TaurusRouter() {
    }

    public static void addPathReplaceService(TaurusPathReplaceService service) {
        if (service != null) {
            RouterReplaceService.pathReplaceServices.put(service.getName(), service);
        }
    }

    public static void registerPathReplaceService(TaurusPathReplaceService service) {
        addPathReplaceService(service);
    }
}
