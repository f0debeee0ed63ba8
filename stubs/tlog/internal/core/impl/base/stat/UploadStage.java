// Stand-in for the maker's TLog UploadStage: the step an upload reached, with its reported value
package tlog.internal.core.impl.base.stat;

public enum UploadStage {
    UNKNOWN("unknown"), STAGE_REQ_TOKEN("req_token"), STAGE_RES_TOKEN("res_token"), STAGE_REQ("req"), STAGE_UPLOAD("upload");

    private final String value;

    UploadStage(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
