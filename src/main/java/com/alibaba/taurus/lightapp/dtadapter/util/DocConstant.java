/*
 * Holds the log tag string that this package's error logging passes to GDLogUtil, as
 * GeolocationUtil does.
 */
package com.alibaba.taurus.lightapp.dtadapter.util;

public class DocConstant {

    public static final String DOC_TAG = "TaurusDoc";

}
