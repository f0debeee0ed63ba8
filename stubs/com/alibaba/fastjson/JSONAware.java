// Stand-in for the maker's fastjson JSONAware: an object that writes its own JSON text
package com.alibaba.fastjson;

public interface JSONAware {
    String toJSONString();
}
