// Stand-in for the maker's fastjson ValueFilter: replaces each property value while writing
package com.alibaba.fastjson.serializer;

public interface ValueFilter extends SerializeFilter {
    Object process(Object object, String name, Object value);
}
