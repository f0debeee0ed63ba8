/*
 * Parses the reply to a log-upload token request into this object's upload id, token type and
 * token list. Each field is written only when its key is present in the reply data, so a value
 * already set stays when its key is missing.
 */
package com.alibaba.taurus.android.tlog.protocol.model.reply;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.tlog.protocol.model.CommandInfo;
import com.alibaba.taurus.android.tlog.protocol.model.reply.base.UploadTokenInfo;

/**
 * 申请日志上传Token 消息返回
 */
public class ApplyTokenReply {

	public String uploadId;
	public String tokenType;
	public UploadTokenInfo[] tokenInfos;
	
	  private String tag = "TLOG.Protocol.ApplyTokenReplyParser"; 

	  public void parseReply(JSON data, CommandInfo command) throws Exception {

		    ApplyTokenReply applyTokenReply = this;
		    // The cast requires data to be a JSON object; a JSON array here throws
		    // ClassCastException.
		    JSONObject replyData = (JSONObject) data;

		    if (replyData.containsKey("uploadId")) {
		    	applyTokenReply.uploadId = replyData.getString("uploadId");
		    }

		    if (replyData.containsKey("tokenType")) {
		    	applyTokenReply.tokenType = replyData.getString("tokenType");
		    }

		    if (replyData.containsKey("tokenInfos")) {
		      JSONArray tokenInfos = replyData.getJSONArray("tokenInfos");

		      // A present but null or empty tokenInfos array leaves tokenInfos unchanged.
		      if (tokenInfos != null && tokenInfos.size() > 0) {
		    	  applyTokenReply.tokenInfos = ParseHelper.parseTokenInfos(tokenInfos);
		      }
		    }

	  }

}
