/*
 * Holds the paging settings shared by the multi-page services: the underlying NetworkService, page
 * size, the request parameter names for page number and page size, and strict mode. Builder copies
 * its values over unchanged, and the getters fill in defaults lazily on first read and store them
 * back into the wrapper.
 */
package com.alibaba.taurus.user.core.network;

import com.alibaba.taurus.network.NetworkService;

public class NetWorkWrapper {
    private static final int DEFAULT_PAGE_SIZE = 100;

    private int pageSize;

    private NetworkService networkService;

    private String pageNoParam;

    private String pageSizeParam;

    private boolean strictMode;

    public NetworkService getNetworkService() {
        return networkService;
    }

    public int getPageSize() {
        // Only 0 is replaced by the default; a negative size set through the Builder is returned
        // as is.
        if (pageSize == 0) {
            pageSize = DEFAULT_PAGE_SIZE;
        }
        return pageSize;
    }

    public String getPageNoParam() {
        if (pageNoParam == null) {
            pageNoParam = "pageNo";
        }
        return pageNoParam;
    }

    public String getPageSizeParam() {
        if (pageSizeParam == null) {
            pageSizeParam = "pageSize";
        }
        return pageSizeParam;
    }

    /**
     * Defaults to false, in which case failed later pages do not turn a merged response into a
     * failure.
     */
    public boolean isStrictMode() {
        return strictMode;
    }

    /**
     * Performs no validation, so a null network service or blank parameter names are copied into
     * the wrapper unchanged.
     */
    public static class Builder {
        private int pageSize;

        private NetworkService networkService;

        private String pageNoParam;

        private String pageSizeParam;

        private boolean strictMode;

        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder setNetworkService(NetworkService networkService) {
            this.networkService = networkService;
            return this;
        }

        public Builder setPageNoParam(String pageNoParam) {
            this.pageNoParam = pageNoParam;
            return this;
        }

        public Builder setPageSizeParam(String pageSizeParam) {
            this.pageSizeParam = pageSizeParam;
            return this;
        }

        public Builder setStrictMode(boolean strictMode) {
            this.strictMode = strictMode;
            return this;
        }

        /**
         * Each call creates a new wrapper, so later default-filling by its getters does not change
         * the Builder or other wrappers built from it.
         */
        public NetWorkWrapper build() {
            NetWorkWrapper wrapper = new NetWorkWrapper();
            wrapper.pageSize = this.pageSize;
            wrapper.networkService = this.networkService;
            wrapper.pageNoParam = this.pageNoParam;
            wrapper.pageSizeParam = this.pageSizeParam;
            wrapper.strictMode = this.strictMode;
            return wrapper;
        }
    }
}
