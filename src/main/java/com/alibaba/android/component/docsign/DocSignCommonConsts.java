/*
 * Shared constants for document signing: a log tag and a settings key.
 */
package com.alibaba.android.component.docsign;

public class DocSignCommonConsts {

    public static final String tag = "dt_docsign";

    public static final String handwritingSupportDevicesKey = "handwriting_support_devices";
}
