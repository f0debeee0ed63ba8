/*
 * Holds one scene context as returned by the server and cached locally. fromIdls turns response
 * models into objects by parsing the type, version and expiry, and it stamps each one with the
 * current device language. toEntity flattens an object into a SceneContextEntity for the local
 * data source. The language stamp is what LanguageStrategy later compares with the current
 * language, and expire and version are checked by ExpireStrategy, DefaultStrategy and
 * VersionStrategy.
 */
package com.alibaba.android.dingtalkim.context.model;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.context.SceneContextType;
import com.alibaba.android.dingtalkim.context.idl.SceneContextResponseModel;
import com.alibaba.android.dingtalkim.datasource.local.DataSourceEntity;
import com.alibaba.android.dingtalkim.datasource.local.DataSourceObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SceneContextObject implements DataSourceObject, Serializable {
	private static final long serialVersionUID = 7663443520212493943L;
	/**
	 * Absolute time compared with AndTools.getCurrentTime(); the context is stale once this is
	 * earlier than now.
	 */
	public long expire;
	/**
	 * Compared with the versions that VersionStrategy reads from the conversation's chatContext
	 * extensions.
	 */
	public long version;
	public String sceneId;
	public SceneContextType sceneType;
	public String language;
	public String contextData;

	public SceneContextObject() {
	}

	private static SceneContextObject fromIdl(SceneContextResponseModel model) {
		if (model == null) {
			return null;
		}
		SceneContextObject object = new SceneContextObject();
		object.sceneId = model.sceneId;
		object.sceneType = SceneContextType.getType(model.sceneType);
		object.version = ConvertVoUtil.toLong(model.version);
		object.expire = ConvertVoUtil.toLong(model.expire);
		// The language comes from the device at conversion time, not from the response.
		object.language = AndTools.getCurrentLanguage();
		object.contextData = model.contextData;
		return object;
	}

	public static List<SceneContextObject> fromIdls(List<SceneContextResponseModel> models) {
		if (CollectionUtils.isEmpty(models)) {
			return Collections.emptyList();
		} else {
			List<SceneContextObject> objects = new ArrayList();
			Iterator iterator = models.iterator();

			while (iterator.hasNext()) {
				SceneContextResponseModel model = (SceneContextResponseModel) iterator.next();
				SceneContextObject object = fromIdl(model);
				// Null models are skipped, so the list can be shorter than the input.
				if (object != null) {
					objects.add(object);
				}
			}

			return objects;
		}
	}

	@Override
	public DataSourceEntity toEntity() {
		SceneContextEntity entity = new SceneContextEntity();
		entity.expire = this.expire;
		entity.version = this.version;
		entity.sceneId = this.sceneId;
		// A null type is stored as an empty string.
		entity.sceneType = this.sceneType != null ? this.sceneType.name() : "";
		entity.language = this.language;
		entity.contextData = this.contextData;
		return entity;
	}
}
