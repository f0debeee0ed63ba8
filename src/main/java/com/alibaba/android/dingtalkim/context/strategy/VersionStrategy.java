/*
 * Flags a cached scene context as stale when its conversation advertises a newer context version.
 * The sceneId is looked up as a conversation id in the in-memory conversation cache. The public
 * and private "chatContext" extensions are each parsed as JSON keyed by the scene type name, and
 * the cached version must be at least as high as both. A missing id, type or conversation forces a
 * refresh.
 */
package com.alibaba.android.dingtalkim.context.strategy;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkim.context.SceneContextType;
import com.alibaba.android.dingtalkim.context.model.SceneContextObject;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

/**
 * 版本号变化的缓存策略
 */
public class VersionStrategy implements DataStrategy {
	private static final String strategyName = "VersionStrategy";

	@Override
	public boolean needsUpdate(SceneContextObject object) {
		if (TextUtils.isEmpty(object.sceneId)) {
			IMTraceUtils.trace(strategyName, "object.sceneId empty");
			return true;
		} else if (object.sceneType == null) {
			IMTraceUtils.trace(strategyName, "object.sceneType empty");
			return true;
		}

		ConversationService service = IMEngine.getIMService(ConversationService.class);
		// Only the in-memory copy is consulted, so a conversation that has not been loaded counts
		// as stale.
		Conversation conv = service.getConversationFromMemory(object.sceneId);
		if (conv == null) {
			IMTraceUtils.trace(strategyName, "conversation null");
			return true;
		}

		String publicCtx = conv.extension("chatContext");
		String privateCtx = conv.privateExtension("chatContext");

		long v1 = getVersion(publicCtx, object.sceneType);
		long v2 = getVersion(privateCtx, object.sceneType);
		// For example, a cached version of 5 with public 5 and private 7 needs an update. A
		// missing extension yields 0, which never forces an update by itself.
		return object.version >= v1 && object.version >= v2 ? false : true;
	}

	private static long getVersion(String info, SceneContextType sceneType) {
		long version = 0L;
		JSONObject jsonObject;
		if (!TextUtils.isEmpty(info)) {
			// Reads the sub-object named after the enum constant's name. getLongValue gives 0 when
			// that object has no "version" key.
			jsonObject = FastJsonProxy.parseJsonObject(info).getJSONObject(sceneType.name());
			if (jsonObject != null) {
				version = jsonObject.getLongValue("version");
			}
		}

		return version;
	}

	@Override
	public String getName() {
		return strategyName;
	}

}
