// Stand-in for the maker's fastjson parser Feature: parse switches (binding here always reaches non-public fields)
package com.alibaba.fastjson.parser;

public enum Feature {
    SupportNonPublicField
}
