package com.alibaba.taurus.web.container;

/**
 * An activity that hosts a page and decides itself how the page's closePage call ends it.
 */
public interface LifecycleController {
    void closePage(boolean success);
}
