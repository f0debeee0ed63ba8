// Stand-in for the maker's fastjson SerializeFilter: the marker type of serialization hooks
package com.alibaba.fastjson.serializer;

public interface SerializeFilter {
}
