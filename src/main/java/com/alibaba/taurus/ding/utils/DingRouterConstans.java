package com.alibaba.taurus.ding.utils;

/**
 * Route paths for ding native pages and for ding H5 pages ending in .html.
 */
public interface DingRouterConstans {

    String ROUTE_NEWDING_DETAIL = "/ding/newding/detail";
    String ROUTE_LIST = "/ding/list";
    String ROUTE_CREATE = "/ding/create";


    /**
     * 更多钉钉相关的h5路由
     */
    String ROUTE_SELECT_RECIPIENT = "/ding/select_recipient.html";
    String ROUTE_READ_UNREAD_LIST = "/ding/readUnreadList.html";

}
