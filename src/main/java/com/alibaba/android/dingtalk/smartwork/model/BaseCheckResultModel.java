package com.alibaba.android.dingtalk.smartwork.model;

/**
 * The result of one check of a punch event, as PunchEventCheckResultObject keeps it by check
 * type. No caller reads its fields.
 */
public class BaseCheckResultModel {
}
