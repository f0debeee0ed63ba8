/*
 * Maps a page object to the name that BlankStatistics keys its checks by; an empty result falls
 * back to the class name.
 */
package com.alibaba.doraemon.impl.health.Statistics.blank;

/**
 * 通过页面对象获取页面名称
 */
public interface IPageNameFetcher {

    String getPageName(Object o);
}
