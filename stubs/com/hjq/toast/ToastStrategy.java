// Stand-in for the unserved com.hjq.toast (Toaster) library: how a new toast treats the one still showing
package com.hjq.toast;

public class ToastStrategy {

    /** The new toast replaces the one showing. */
    public static final int SHOW_STRATEGY_TYPE_IMMEDIATELY = 0;
    /** The new toast waits for the one showing. */
    public static final int SHOW_STRATEGY_TYPE_QUEUE = 1;

    final int showStrategyType;

    public ToastStrategy() {
        this(SHOW_STRATEGY_TYPE_IMMEDIATELY);
    }

    public ToastStrategy(int showStrategyType) {
        this.showStrategyType = showStrategyType;
    }
}
