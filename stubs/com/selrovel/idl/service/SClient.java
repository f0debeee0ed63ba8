// Stand-in for the maker's IDL SClient: the marker of remote service interfaces that ServiceFactory proxies
package com.selrovel.idl.service;

public interface SClient {
}
