// Stand-in for the maker's UT analytics: no collection server in this build; hits are not stored, so there is nothing to send
package com.ut.mini;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void dispatchLocalHits() {
    }
}
