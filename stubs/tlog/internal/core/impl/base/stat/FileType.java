// Stand-in for the maker's TLog FileType: the kind of an uploaded file, with its reported value
package tlog.internal.core.impl.base.stat;

public enum FileType {
    UNKNOWN("unknown"), LOG("log"), HEAP_DUMP("heapdump"), METHOD_TRACE("methodtrace"), UDF("udf");

    private final String value;

    FileType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
