/*
 * Builds the encoded reply message for a method trace upload. Callers set the public fields, then
 * call buildUploadData. That method puts only the non-null fields into the data object and wraps
 * it with the protocol version, the REPLY type and headers from HeaderBuilder. It returns the JSON
 * text encoded by UploadDataBuilder.
 */
package com.alibaba.taurus.android.tlog.protocol.model.reply;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.tlog.protocol.Constants;
import com.alibaba.taurus.android.tlog.protocol.builder.HeaderBuilder;
import com.alibaba.taurus.android.tlog.protocol.builder.UploadDataBuilder;
import com.alibaba.taurus.android.tlog.protocol.model.CommandInfo;
import com.alibaba.taurus.android.tlog.protocol.model.reply.base.LogReplyBaseInfo;
import com.alibaba.taurus.android.tlog.protocol.model.reply.base.PerformanceInfo;
import com.alibaba.taurus.android.tlog.protocol.model.reply.base.RemoteFileInfo;
import com.alibaba.taurus.android.tlog.protocol.model.reply.base.UploadTokenInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 特征MethodTrace 数据上报回复消息
 */
public class MethodTraceReply {
	
	  public String uploadId;

	  public RemoteFileInfo[] remoteFileInfos;

	  public String tokenType;

	  public UploadTokenInfo tokenInfo;

	  public Map<String, String> extraInfo;

	  public PerformanceInfo performanceInfo;

	  private String tag = "TLOG.Protocol.MethodTraceReply"; 
	  
	  private String replyType = "REPLY";

	  /**
	   * Returns null when replyBaseInfo is null. Otherwise each call draws new reply and session
	   * ids through HeaderBuilder, so repeated calls on the same object can give different output.
	   */
	  public String buildUploadData(String requestId, LogReplyBaseInfo replyBaseInfo) throws Exception {
	    if (replyBaseInfo == null) {
	      return null;
	    }

	    // The fresh command carries only the given requestId, so the X-Rdwp-Request-Id header is
	    // set only when requestId is non-null.
	    CommandInfo reply = new CommandInfo();
	    reply.requestId = requestId;
	    Map<String, String> headers = HeaderBuilder.buildHeaders(reply, replyBaseInfo);

	    JSONObject data = new JSONObject();
	    // Each field is added only when non-null, so an unset field is absent from the data rather
	    // than sent as null.
	    if (uploadId != null) {
	      data.put("uploadId", uploadId);
	    }

	    if (remoteFileInfos != null) {
	      data.put("remoteFileInfos", remoteFileInfos);
	    }

	    if (tokenType != null) {
	      data.put("tokenType", tokenType);
	    }

	    if (tokenInfo != null) {
	      data.put("tokenInfo", tokenInfo);
	    }

	    if (extraInfo != null) {
	      data.put("extraInfo", extraInfo);
	    }

	    if (performanceInfo != null) {
	      data.put("performanceInfo", performanceInfo);
	    }

	    JSONObject uploadData = new JSONObject();

	    if (reply.forward != null) {

	      Map<String, String> forward = new LinkedHashMap<String, String>();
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
