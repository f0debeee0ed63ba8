// Stand-in for the maker's Ariver Extension: a plug-in of the container
package com.alibaba.ariver.kernel.api.extension;

public interface Extension {
    void onInitialized();

    void onFinalized();
}
