// Stand-in for the maker's pack CastFactory: picks the body codec by the "dt" header value ("j" JSON, anything else MessagePack)
package com.selrovel.pack.common;

public class CastFactory {
    private static final Cast PACK = new Cast(false);
    private static final Cast JSON = new Cast(true);

    public static Cast getCast(String dataType) {
        return "j".equals(dataType) ? JSON : PACK;
    }

    public static Cast a(String dataType) {
        return getCast(dataType);
    }

    public static Cast create(String dataType) {
        return getCast(dataType);
    }
}
