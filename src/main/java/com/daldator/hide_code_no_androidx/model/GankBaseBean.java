/*
 * A generic Gson envelope of a status code and a typed data payload; isSuccess accepts status 100
 * only.
 */
package com.daldator.hide_code_no_androidx.model;

import com.google.gson.annotations.SerializedName;

public class GankBaseBean<T> {
    @SerializedName("status")
    public int status;

    @SerializedName("data")
    public T data;

    public boolean isSuccess() {
        return status == 100;
    }
}
