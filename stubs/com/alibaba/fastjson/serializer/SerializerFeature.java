// Stand-in for the maker's fastjson SerializerFeature: the writer switches that callers pass
package com.alibaba.fastjson.serializer;

public enum SerializerFeature {
    PrettyFormat,
    WriteMapNullValue,
    WriteNonStringKeyAsString
}
