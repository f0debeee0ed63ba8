/*
 * Holds the fields of one protocol command or reply envelope as public values; the reply builders
 * read requestId for headers and decode forward as UTF-8 text.
 */
package com.alibaba.taurus.android.tlog.protocol.model;

import com.alibaba.fastjson.JSON;

public class CommandInfo<T> {
	   public String appKey;

	   public String appId;

	   public String sessionId;

	   public String msgType;

	   public String requestId;

	   public String replyId;

	   public String serviceId;

	   public String replyCode;

	   public String replyMessage;

	   public String opCode;

	   public String userId;

	   public JSON data;
	   
	   public byte[] forward; 
}
