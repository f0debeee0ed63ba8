// Stand-in for the maker's fastjson JSONSerializer: writes an object's JSON text into a SerializeWriter
package com.alibaba.fastjson.serializer;

import com.alibaba.fastjson.JSON;

public class JSONSerializer {
    private final SerializeWriter out;

    public JSONSerializer(SerializeWriter out) {
        this.out = out;
    }

    public void write(Object object) {
        out.write(JSON.toJSONString(object));
    }
}
