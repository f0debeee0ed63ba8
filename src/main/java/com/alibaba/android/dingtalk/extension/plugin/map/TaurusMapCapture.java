package com.alibaba.android.dingtalk.extension.plugin.map;

/**
 * The picture of a map that TaurusMapFragment.captureMap hands back. No caller reads its fields.
 */
@Deprecated
public class TaurusMapCapture {
}
