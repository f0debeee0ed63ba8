// Stand-in for the maker's TLog ErrorCode: an error code of the log uploader, with its reported value
package tlog.internal.core.impl.base.stat;

public enum ErrorCode {
    UNKNOWN("-1");

    private final String value;

    ErrorCode(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
