// Stand-in for the maker's TLog UploadReason: why a file is uploaded, with its reported value
package tlog.internal.core.impl.base.stat;

public enum UploadReason {
    UNKNOWN("unknown");

    private final String value;

    UploadReason(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
