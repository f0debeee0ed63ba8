package com.android.dns.rpc;

/**
 * The DNS record types that a query asks for, with their type codes on the wire.
 */
public enum QueryType {
    A(1),
    NS(2),
    AAAA(28);

    private final int code;

    QueryType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The type of a type code in an answer, or null for a type that no query asks for (CNAME, ...).
     */
    public static QueryType fromCode(int code) {
        for (QueryType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
