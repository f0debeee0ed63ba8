// Stand-in for the maker's msgpack-lite PackEnum: an enum that travels as its int value
package com.selrovel.idl.msgpacklite;

public interface PackEnum {
    int valueOf();
}
