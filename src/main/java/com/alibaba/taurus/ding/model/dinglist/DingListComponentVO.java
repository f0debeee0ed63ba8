/*
 * Holds the four list groups a ding list may show and the fetch direction, which defaults to down.
 */
package com.alibaba.taurus.ding.model.dinglist;

/**
 * 钉列表组件VO
 */
public class DingListComponentVO {
    public String fetchDirection = "down";
    public DingListVO unreadList;
    public DingListVO readList;
    public DingListVO upList;
    public DingListVO downList;
}
