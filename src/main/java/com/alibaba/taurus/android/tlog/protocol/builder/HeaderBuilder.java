/*
 * Builds the X-Rdwp header map for a reply. Each non-null field of the reply base record, plus the
 * command's request id, goes under a fixed header name. Every call also adds a reply id and a
 * session id, each taken from its own RandomIdUtils.randomId call. The reply builders place the
 * result under the envelope's headers key.
 */
package com.alibaba.taurus.android.tlog.protocol.builder;

import com.alibaba.taurus.android.tlog.protocol.model.CommandInfo;
import com.alibaba.taurus.android.tlog.protocol.model.reply.base.LogReplyBaseInfo;
import com.alibaba.taurus.android.tlog.protocol.utils.RandomIdUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * build headers (reply数据封装)
 */
public class HeaderBuilder {

	  public static Map<String, String> buildHeaders(CommandInfo command, LogReplyBaseInfo requestBase) {
		    // LinkedHashMap keeps insertion order, so the headers come out in the order the puts
		    // below run.
		    Map<String, String> headers = new LinkedHashMap<String, String>();

		    if (requestBase.message != null) {
		      headers.put("X-Rdwp-App-Key", requestBase.message);
		    }

		    if (requestBase.traceId != null) {
		      headers.put("X-Rdwp-App-Id", requestBase.traceId);
		    }

		    if (requestBase.code != null) {
		      headers.put("X-Rdwp-Device-Id", requestBase.code);
		    }

		    if (command.requestId != null) {
		      headers.put("X-Rdwp-Request-Id", command.requestId);
		    }

		    String replyId = RandomIdUtils.randomId();
		    headers.put("X-Rdwp-Reply-Id", replyId);

		    String sessionId = RandomIdUtils.randomId();
		    headers.put("X-Rdwp-Session-Id", sessionId);

		    // Unlike the other fields, this one has no null check, so a null timestamp is stored
		    // as a null value under this key.
		    headers.put("X-Rdwp-Op-Code", requestBase.timestamp);

		    if (requestBase.signature != null) {
		      headers.put("X-Rdwp-Reply-Code", requestBase.signature);
		    }

		    if (requestBase.token != null) {
		      headers.put("X-Rdwp-Reply-Message", requestBase.token);
		    }

		    return headers;
	  }

}
