// Stand-in for the maker's IDL ResultError: the code and reason of a failed call
package com.selrovel.idl.service;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public class ResultError implements Marshal {
    @FieldId(1)
    public String code;
    @FieldId(2)
    public String reason;
    @FieldId(3)
    public String moreInfo;

    public ResultError() {
    }

    public ResultError(String code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    @Override
    public void decode(int fieldId, Object value) {
        switch (fieldId) {
            case 1:
                code = value == null ? null : value.toString();
                break;
            case 2:
                reason = value == null ? null : value.toString();
                break;
            case 3:
                moreInfo = value == null ? null : value.toString();
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        return "ResultError{code=" + code + ", reason=" + reason + "}";
    }
}
