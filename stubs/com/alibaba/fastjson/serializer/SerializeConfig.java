// Stand-in for the maker's fastjson SerializeConfig: the serialization configuration handle, one global instance
package com.alibaba.fastjson.serializer;

public class SerializeConfig {
    private static final SerializeConfig GLOBAL = new SerializeConfig();

    public static SerializeConfig getGlobalInstance() {
        return GLOBAL;
    }
}
