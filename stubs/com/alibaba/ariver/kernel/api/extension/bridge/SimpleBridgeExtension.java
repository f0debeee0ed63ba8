// Stand-in for the maker's Ariver SimpleBridgeExtension: a JS-API handler class whose @ActionFilter methods answer calls
package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.extension.Extension;

public class SimpleBridgeExtension implements Extension {
    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
