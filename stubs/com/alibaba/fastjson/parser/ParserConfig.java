// Stand-in for the maker's fastjson ParserConfig: the parse configuration handle, one global instance
package com.alibaba.fastjson.parser;

public class ParserConfig {
    private static final ParserConfig GLOBAL = new ParserConfig();

    public static ParserConfig getGlobalInstance() {
        return GLOBAL;
    }
}
