package com.alibaba.dingtalk.flutterimpl.container.config;

/**
 * Which container asked for a page config; it goes into the fetch trace.
 */
public enum PageConfigFetchSource {
    FETCH_FROM_ACTIVITY_PAGE_CREATE,
    FETCH_FROM_FRAGMENT_PAGE_CREATE
}
