// Stand-in for the maker's Nebula H5EventDispatchHandler: hands an event to the plug-ins
package com.alipay.mobile.h5container.api;

public interface H5EventDispatchHandler {
    boolean dispatch(H5Event event, H5BridgeContext context);
}
