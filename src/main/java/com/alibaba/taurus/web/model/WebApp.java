/*
 * Plain data holder pairing an app id with its list of pages.
 */
package com.alibaba.taurus.web.model;

import java.util.List;

public class WebApp {
    public String appId;
    public List<WebPage> pages;
}
