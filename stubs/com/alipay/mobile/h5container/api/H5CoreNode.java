// Stand-in for the maker's Nebula H5CoreNode: a node (service, session, page) of the container tree
package com.alipay.mobile.h5container.api;

public interface H5CoreNode {
}
