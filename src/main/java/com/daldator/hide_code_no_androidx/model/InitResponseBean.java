/*
 * Gson model of the router response: an envelope with a success flag, error fields and trace data
 * around a DataDTO payload. Boxed Boolean and Double fields stay null when their key is absent, so
 * a missing flag can be told apart from false.
 */
package com.daldator.hide_code_no_androidx.model;

import com.google.gson.annotations.SerializedName;

public class InitResponseBean {

    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives: a string, a number, a
     * map or a list.
     */
    @SerializedName("traceId")
    public Object traceId;
    @SerializedName("data")
    public DataDTO data;
    @SerializedName("extraData")
    public Object extraData;
    @SerializedName("success")
    public Boolean success;
    @SerializedName("errorCode")
    public Object errorCode;
    /**
     * The JSON key is class, which is a reserved word in Java, hence the different field name.
     */
    @SerializedName("class")
    public String className;
    @SerializedName("errorMsg")
    public Object errorMsg;

    public static class DataDTO {

        @SerializedName("class")
        public String className;
        @SerializedName("checkResult")
        public Boolean checkResult;
        @SerializedName("decodeResult")
        public String decodeResult;
        @SerializedName("sendOriginalImageOnly")
        public Boolean sendOriginalImageOnly;
        @SerializedName("needProcessImage")
        public Boolean needProcessImage;
        @SerializedName("centerScale")
        public Double centerScale;
        @SerializedName("heightScale")
        public Double heightScale;
        @SerializedName("traceId")
        public String traceId;
        @SerializedName("qrPrefix")
        public String qrPrefix;
        @SerializedName("resultUrl")
        public String resultUrl;
        @SerializedName("code")
        public String code;
        @SerializedName("decodeId")
        public String decodeId;
    }
}
