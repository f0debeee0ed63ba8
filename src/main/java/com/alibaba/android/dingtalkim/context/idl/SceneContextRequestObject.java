/*
 * Converts scene context requests between the app-side object and the IDL request model sent over
 * RPC, and builds requests from cached SceneContextObject entries. toIdl maps one object by
 * turning the enum into its name and the extension map into a JSON string, and toIdls applies it
 * across a list. equals and hashCode use only sceneId and sceneType, so two requests that differ
 * only in extension count as equal.
 */
package com.alibaba.android.dingtalkim.context.idl;

import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkim.context.SceneContextType;
import com.alibaba.android.dingtalkim.context.model.SceneContextObject;
import com.alibaba.android.dingtalkim.utils.CompatibleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SceneContextRequestObject implements Serializable {
	private static final long serialVersionUID = 3115864468211444542L;
	public String sceneId;
	public SceneContextType sceneType;
	public Map<String, String> extension;

	public SceneContextRequestObject() {
	}

	public static SceneContextRequestModel toIdl(SceneContextRequestObject object) {
		if (object == null) {
			return null;
		}
		SceneContextRequestModel model = new SceneContextRequestModel();
		model.sceneId = object.sceneId;
		// A null sceneType is sent as an empty string, not as null.
		model.sceneType = object.sceneType != null ? object.sceneType.name() : "";
		model.extension = FastJsonProxy.toJsonString(object.extension);
		return model;
	}

	public static List<SceneContextRequestModel> toIdls(List<SceneContextRequestObject> objects) {
		if (CollectionUtils.isEmpty(objects)) {
			// A null or empty input gives Collections.emptyList(), which cannot be added to.
			return Collections.emptyList();
		} else {
			List<SceneContextRequestModel> models = new ArrayList();
			Iterator iterator = objects.iterator();

			while (iterator.hasNext()) {
				SceneContextRequestObject object = (SceneContextRequestObject) iterator.next();
				SceneContextRequestModel model = toIdl(object);
				// Null elements map to null and are dropped, so the result can be shorter than the
				// input.
				if (model != null) {
					models.add(model);
				}
			}

			return models;
		}
	}

	public static SceneContextRequestObject toObject(SceneContextObject object) {
		if (object == null) {
			return null;
		}
		SceneContextRequestObject result = new SceneContextRequestObject();
		// Only id and type are copied, so extension stays null on the new request.
		result.sceneId = object.sceneId;
		result.sceneType = object.sceneType;
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o != null && this.getClass() == o.getClass()) {
			SceneContextRequestObject that = (SceneContextRequestObject) o;
			if (!CompatibleUtil.equals(this.sceneId, that.sceneId)) {
				return false;
			} else {
				// Enum values are compared by identity, and a null type equals only another null
				// type.
				return this.sceneType == that.sceneType;
			}
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals, with the usual 31 multiplier; a null field
		// contributes 0.
		int result = this.sceneId != null ? this.sceneId.hashCode() : 0;
		result = 31 * result + (this.sceneType != null ? this.sceneType.hashCode() : 0);
		return result;
	}
}
