// Stand-in for the maker's IDL RequestFilter: changes a request (headers, data type) before it is sent
package com.selrovel.idl.client;

public interface RequestFilter {
    void filter(RequestContext context);
}
