// Stand-in for the maker's Ariver GoBackCallback: told when going back finished
package com.alibaba.ariver.engine.api.bridge.model;

public interface GoBackCallback {
    void afterProcess(boolean intercepted);
}
