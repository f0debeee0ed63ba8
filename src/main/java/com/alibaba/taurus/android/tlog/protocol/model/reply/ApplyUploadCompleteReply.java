/*
 * Reply type for the upload-complete notification; it holds no parsed fields, and its parseReply
 * reads nothing from the data.
 */
package com.alibaba.taurus.android.tlog.protocol.model.reply;

import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.tlog.protocol.model.CommandInfo;

/**
 * 通知日志上传完成的回复消息
 */
public class ApplyUploadCompleteReply {

	private String tag = "TLOG.Protocol.ApplyUploadCompleteReply"; 
	
	public void parseReply(JSON data, CommandInfo command) throws Exception {

	  }
}
