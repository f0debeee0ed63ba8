/*
 * Holds the tag that the auth classes pass to android.util.Log.
 */
package com.alibaba.android.dingtalk.auth;

public class AuthConstants {
    public final static String AUTH_TAG = "Auth";
}
