// Stand-in for the maker's fastjson ParseProcess: the marker type of per-call parse hooks
package com.alibaba.fastjson.parser.deserializer;

public interface ParseProcess {
}
