/*
 * String constants for the okhttp package. OkHttpWorkCall uses EMPTY as the default file name and
 * QUESTION_SIGN to check whether a URL already has a query.
 */
package com.alibaba.dinggov.taurus.network.impl.okhttp;

/**
 * Shared string constants.
 */
public abstract class Strings {


    public static final String EMPTY = "";
    public static final String SPACE = " ";
    public static final String EQUALS_SIGN = "=";
    public static final String AMPERSAND_SIGN = "&";
    public static final String QUESTION_SIGN = "?";
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String CANCEL = "cancel";
    public static final String NULL = "null";
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";
    public static final String ZERO = "0";
    public static final String SEMICOLON = ";";
    public static final String AT_SIGN = "@";
    public static final String COMMA_SIGN = ",";
    public static final String FILE_PREFIX = "file://";
}
