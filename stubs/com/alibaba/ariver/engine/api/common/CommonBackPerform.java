// Stand-in for the maker's Ariver CommonBackPerform: how a page goes back
package com.alibaba.ariver.engine.api.common;

public class CommonBackPerform {
    /** Goes back when no one intercepts. */
    public interface BackHandler {
        void performBack();
    }
}
