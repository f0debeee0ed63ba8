// Stand-in for the maker's fastjson JSONToken: token codes and their text
package com.alibaba.fastjson.parser;

public class JSONToken {
    public static final int LBRACE = 12;
    public static final int RBRACE = 13;
    public static final int LBRACKET = 14;
    public static final int RBRACKET = 15;

    public static String name(int value) {
        switch (value) {
            case LBRACE:
                return "{";
            case RBRACE:
                return "}";
            case LBRACKET:
                return "[";
            case RBRACKET:
                return "]";
            default:
                return "Unknown";
        }
    }
}
