package com.alibaba.android.dingtalk.circlebase.idl.object;

/**
 * The latest circle content of a user that a single chat shows. No caller reads its fields.
 */
public class CCGetUserRecentContentObject {
}
