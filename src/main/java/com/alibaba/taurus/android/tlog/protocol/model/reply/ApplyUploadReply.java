/*
 * Parses the reply to a log-upload request into this object's token type, upload id and token
 * list, which ParseHelper builds from the JSON array. A key absent from the data leaves the
 * matching field as it was.
 */
package com.alibaba.taurus.android.tlog.protocol.model.reply;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.tlog.protocol.model.CommandInfo;
import com.alibaba.taurus.android.tlog.protocol.model.reply.base.UploadTokenInfo;

/**
 * 申请日志上传回复消息
 */
public class ApplyUploadReply {
	
	public String tokenType;

	public String uploadId;

	public UploadTokenInfo[] tokenInfos;
	
	  private String tag = "TLOG.Protocol.ApplyUploadReplyParser"; 
	
	  public void parseReply(JSON data, CommandInfo command) throws Exception {
		    ApplyUploadReply applyUploadReply = this;
		    // Data must be a JSON object; any other JSON kind fails the cast with
		    // ClassCastException.
		    JSONObject replyData = (JSONObject) data;

		    if (replyData.containsKey("tokenType")) {
		    	applyUploadReply.tokenType = replyData.getString("tokenType");
		    }

		    if (replyData.containsKey("uploadId")) {
		    	applyUploadReply.uploadId = replyData.getString("uploadId");
		    }

		    if (replyData.containsKey("tokenInfos")) {

		      JSONArray tokenInfos = replyData.getJSONArray("tokenInfos");

		      // Only a non-empty array replaces tokenInfos; a null or empty array keeps the old
		      // value.
		      if (tokenInfos != null && tokenInfos.size() > 0) {
		    	  applyUploadReply.tokenInfos = ParseHelper.parseTokenInfos(tokenInfos);
		      }
		    }
	  }

}
