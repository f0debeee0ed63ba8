/*
 * Encodes an upload payload string for sending: its bytes, in the platform default charset, go to
 * the project's Base64 encoder.
 */
package com.alibaba.taurus.android.tlog.protocol.builder;

import com.alibaba.taurus.android.tlog.protocol.utils.Base64;

public class UploadDataBuilder {
	  private static String tag = "TLOG.Protocol.UploadDataBuilder";

	  public static String encodeUploadData(String uploadData) throws Exception {
	    return Base64.encode(uploadData.getBytes());
	  }

}
