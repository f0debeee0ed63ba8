/*
 * Value object describing one request's outcome (its URI, start line text and ResponseCodeOpen),
 * as passed to AladdinServiceOpen.updateRequestStatus.
 */
package com.dingtalk.aladdin.jni;

public final class RequestStatusOpen {

    public UriOpen uri;

    public String startLine;

    /**
     * Only code has a default, KSUCCESS; uri and startLine stay null unless set.
     */
    public ResponseCodeOpen code = ResponseCodeOpen.KSUCCESS;

    public RequestStatusOpen() {
    }

    public RequestStatusOpen(
            UriOpen vUri,
            String vStartLine,
            ResponseCodeOpen vCode
    ) {
        this.uri = vUri;
        this.startLine = vStartLine;
        // A null code keeps KSUCCESS, while a null uri or startLine is stored as given.
        if (vCode != null) {
            this.code = vCode;
        }
    }

    public UriOpen getUri() {
        return uri;
    }

    public String getStartLine() {
        return startLine;
    }

    public ResponseCodeOpen getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "RequestStatusOpen{" +
                "uri=" + uri +
                "," + "startLine=" + startLine +
                "," + "code=" + code +
                "}";
    }
}
