package com.alibaba.alimeeting.uisdk.common;

/**
 * Base of the meeting pages: the app's base fragment (page tracking, back handling), and whether
 * the page lets the user navigate back out of it.
 */
public class BaseFragment extends com.alibaba.dinggov.ui.BaseFragment {

    public boolean allowsBackNavigation() {
        return false;
    }
}
