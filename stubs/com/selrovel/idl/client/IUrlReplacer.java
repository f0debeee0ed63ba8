// Stand-in for the maker's IDL IUrlReplacer: rewrites a service URL for a business type
package com.selrovel.idl.client;

public interface IUrlReplacer {
    String a(String url, String bizType);
}
