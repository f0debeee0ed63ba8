/*
 * Builds the encoded reply for a user-defined log upload. It combines headers from the caller's
 * command, an empty data object and an optional forward block, wraps them with the protocol
 * version and REPLY type, and encodes the result with UploadDataBuilder.
 */
package com.alibaba.taurus.android.tlog.protocol.model.reply;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.tlog.protocol.Constants;
import com.alibaba.taurus.android.tlog.protocol.builder.HeaderBuilder;
import com.alibaba.taurus.android.tlog.protocol.builder.UploadDataBuilder;
import com.alibaba.taurus.android.tlog.protocol.model.CommandInfo;
import com.alibaba.taurus.android.tlog.protocol.model.reply.base.LogReplyBaseInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *   用户定义日志上传回复消息
 */
public class UserDefineUploadReply {
	
	  private String tag = "TLOG.Protocol.UserDefineUploadReply"; 

	  private String replyType = "REPLY";

	  public String buildUploadData(CommandInfo reply, LogReplyBaseInfo replyBaseInfo) throws Exception {
		    if (replyBaseInfo == null) {
		      return null;
		    }

		    // reply must be non-null, since HeaderBuilder reads its requestId; a null
		    // replyBaseInfo has already returned null above.
		    Map<String, String> headers = HeaderBuilder.buildHeaders(reply, replyBaseInfo);

		    JSONObject data = new JSONObject();

		    JSONObject uploadData = new JSONObject();

		    if (reply.forward != null) {
		      Map<String, String> forward = new LinkedHashMap<String, String>();
		      // The forward bytes are decoded as UTF-8 and sent as text under forward.content.
		      forward.put("content", new String(reply.forward, "utf-8"));

		      uploadData.put("forward", forward);
		    }

		    uploadData.put("version", Constants.PROTOCOL_VERSION);
		    uploadData.put("type", replyType);
		    uploadData.put("headers", headers);
		    uploadData.put("data", data);

		    String uploadStr = UploadDataBuilder.encodeUploadData(uploadData.toString());
		    return uploadStr;
	  }
	  
}
