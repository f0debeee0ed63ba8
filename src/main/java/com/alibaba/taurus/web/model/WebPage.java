/*
 * Plain data holder for one web page, identified only by its name.
 */
package com.alibaba.taurus.web.model;

public class WebPage {
    public String pageName;
}
