/*
 * Holds one micro app's settings and builds it from two sources: fromJSON merges a JSON object
 * into a new or existing instance, and fromOrchardOrgAppModel copies an OrchardOrgAppModel into a
 * fresh one. Three private parsers turn JSON arrays into the list fields for fromJSON.
 * getLocalizedName picks a display name from the per-language name fields according to the current
 * locale string. Fields carry Gson's @Expose, so a Gson instance that excludes fields without that
 * annotation still includes them, and the class is Serializable.
 */
package com.alibaba.dingtalk.oabase.models;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.dingtalk.oabase.idl.OrchardOrgAppModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 微应用模型对应的对象
 *
 *
 */
public class MicroAPPObject implements Serializable {

	/**
	 * 在h5中打开
	 */
	public static final int OPEN_APP_H5 = 0;

	/**
	 * 检查后打开
	 */
	public static final int OPEN_APP_CHECK = 1;

	/**
	 * 以小程序方式打开
	 */
	public static final int OPEN_APP_MINI = 2;

	/**
	 * fromJSON always sets this from its corpId argument, even when that argument is null, and
	 * never from the JSON.
	 */
	@Expose
	public String corpId;

	@Expose
	public String key;

	/**
	 * fromJSON reads this from the JSON key cs_order, not order.
	 */
	@Expose
	public int order;

	@Expose
	public String author;

	@Expose
	public String name;

	@Expose
	public String icon;

	@Expose
	public String homepage;

	@Expose
	public String rawHomepage;

	@Expose
	public String desc;

	@Expose
	public long agent;

	/**
	 * fromJSON reads this from the JSON key location, not from a key spelled like the field.
	 */
	@Expose
	public int localtion;

	@Expose
	public long appId;

	@Expose
	public long senderUid;

	@Expose
	public String hintText;

	@Expose
	public boolean hintShow;

	@Expose
	public int hintVersion;

	@Expose
	public boolean isOnlyHpm;

	/**
	 * fromJSON reads this from the JSON key hpmInfo.
	 */
	@Expose
	public String hpmInfoStr;

	@Expose
	public String groupName;

	@Expose
	public String groupKey;

	@Expose
	public long config;

	@Expose
	public boolean imShow;

	@Expose
	public String imName;

	@Expose
	public String imIcon;

	@Expose
	public String imIconV2;

	@Expose
	public String imAction;

	@Expose
	public boolean imMuti;

	/**
	 * fromJSON replaces this with a new list on every call, and fromOrchardOrgAppModel shares the
	 * source model's list.
	 */
	@Expose
	public List<Integer> imConvTypes;

	@Expose
	public List<Integer> imMsgTypes;

	/**
	 * fromJSON reads this without a fallback, so a missing key resets it to 0 instead of keeping
	 * the old value.
	 */
	@Expose
	public int securityTag;

	@Expose
	public int sectionId;

	@Expose
	public int sectionOrder;

	@Expose
	public String sectionName;

	@Expose
	public boolean isSafeTunnel;

	@Expose
	public boolean isIntercept;

	/**
	 * Like the other path lists, fromJSON rebuilds this, giving an empty list when the key is
	 * absent.
	 */
	@Expose
	public List<String> safePaths;
	
	@Expose
	public List<String> safeThirdPaths;

    @Expose
    public List<String> safeOpenLinkPaths;

	@Expose
	public boolean isSafeLogin;

	@Expose
	public List<String> safeLoginPaths;

	@Expose
	public String iconIM;

	@Expose
	public String nameZhCn;

	@Expose
	public String nameZhTw;

	@Expose
	public String nameEnUs;

	@Expose
	public String nameJaJp;

	// 小程序id
    @Expose
    public String miniAppId;
	// 小程序id重新定义的属性
	@Expose
	public String miniAppIdV2;

    // 迁移状态
	@Expose
	public int migrationStatus;
	// 扩展字段
	@Expose
	public String extension;

    /**
	 * 从json对象解析
	 */
	public static MicroAPPObject fromJSON(MicroAPPObject data, JSONObject datas, String corpId) {
		// A null JSON object yields null, and any passed-in instance is left untouched.
		if (datas == null) {
			return null;
		}

		// With no instance to merge into, a fresh one starts at Java defaults, so missing keys
		// leave 0, false or null.
		if (data == null) {
			data = new MicroAPPObject();
		}

		data.corpId = corpId;
		// Each opt call passes the current field as its fallback, so absent keys keep existing
		// values: with order 5 and no cs_order key, order stays 5; with cs_order 3, it becomes 3.
		data.order = datas.optInt("cs_order", data.order);
		data.author = datas.optString("author", data.author);
		data.name = datas.optString("name", data.name);
		data.icon = datas.optString("icon", data.icon);
		data.homepage = datas.optString("homepage", data.homepage);
		data.rawHomepage = datas.optString("rawHomepage", data.rawHomepage);
		data.desc = datas.optString("desc", data.desc);
		data.agent = datas.optLong("agent", data.agent);
		data.appId = datas.optLong("appId", data.appId);
		data.localtion = datas.optInt("location", data.localtion);
		data.senderUid = datas.optLong("senderUid", data.senderUid);
		data.hintShow = datas.optBoolean("hintShow", data.hintShow);
		data.hintVersion = datas.optInt("hintVersion", data.hintVersion);
		data.hintText = datas.optString("hintText", data.hintText);
		data.hpmInfoStr = datas.optString("hpmInfo", data.hpmInfoStr);
		data.groupName = datas.optString("groupName", data.groupName);
		data.groupKey = datas.optString("groupKey", data.groupKey);
		data.config = datas.optLong("config", data.config);
		data.imShow = datas.optBoolean("imShow", data.imShow);
		data.imName = datas.optString("imName", data.imName);
		data.imIcon = datas.optString("imIcon", data.imIcon);
		data.imIconV2 = datas.optString("imIconV2", data.imIconV2);
		data.imAction = datas.optString("imAction", data.imAction);
		data.imMuti = datas.optBoolean("imMuti", data.imMuti);
		// List fields are rebuilt, not merged: a missing or non-array value gives an empty list
		// and drops the earlier one.
		data.imConvTypes = parseConvTypes(datas.optJSONArray("imConvTypes"));
		data.imMsgTypes = parseMsgTypes(datas.optJSONArray("imMsgTypes"));
		data.securityTag = datas.optInt("securityTag");
		data.sectionId = datas.optInt("sectionId", data.sectionId);
		data.sectionOrder = datas.optInt("sectionOrder", data.sectionOrder);
		data.sectionName = datas.optString("sectionName", data.sectionName);
		data.isSafeTunnel = datas.optBoolean("isSafeTunnel", data.isSafeTunnel);
		data.safePaths = parseSafePaths(datas.optJSONArray("safePaths"));
		data.safeThirdPaths = parseSafePaths(datas.optJSONArray("safeThirdPaths"));
		data.safeOpenLinkPaths = parseSafePaths(datas.optJSONArray("safeOpenLinkPaths"));
		data.isIntercept = datas.optBoolean("isIntercept", data.isIntercept);
		data.isOnlyHpm = datas.optBoolean("isOnlyHpm", data.isOnlyHpm);
		data.isSafeLogin = datas.optBoolean("isSafeLogin", data.isSafeLogin);
		data.safeLoginPaths = parseSafePaths(datas.optJSONArray("safeLoginPaths"));
		data.iconIM = datas.optString("iconIM", data.iconIM);
		data.nameZhCn = datas.optString("nameZhCn", data.nameZhCn);
		data.nameZhTw = datas.optString("nameZhTw", data.nameZhTw);
		data.nameEnUs = datas.optString("nameEnUs", data.nameEnUs);
        data.nameJaJp = datas.optString("nameJaJp", data.nameJaJp);
        data.miniAppId = datas.optString("miniAppId", data.miniAppId);
        data.miniAppIdV2 = datas.optString("miniAppIdV2", data.miniAppIdV2);
        data.migrationStatus = datas.optInt("migrationStatus", data.migrationStatus);
        data.extension = datas.optString("extension", data.extension);
		return data;
	}

    /**
     * 转化成本地的对象模型
     */
    public static MicroAPPObject fromOrchardOrgAppModel(OrchardOrgAppModel data) {
        // Null input gives null; otherwise a new instance is filled, so unlike fromJSON nothing is
        // merged into an existing object.
        if (data == null) {
            return null;
        }

        MicroAPPObject app = new MicroAPPObject();
        app.corpId = data.corpId;
        // order is boxed on the source model, so a null leaves the primitive at its default of 0.
        if (data.order != null) {
            app.order = data.order;
        }
        app.author = data.author;
        app.name = data.name;
        app.icon = data.icon;
        app.homepage = data.homepage;
        app.rawHomepage = data.rawHomepage;
        app.desc = data.desc;
        app.agent = ConvertVoUtil.toLong(data.agent);
        app.appId = ConvertVoUtil.toLong(data.appId);
        app.localtion = ConvertVoUtil.toInt(data.localtion);
        app.senderUid = ConvertVoUtil.toLong(data.senderUid);
        app.hintShow = ConvertVoUtil.toBoolean(data.hintShow);
        app.hintVersion = ConvertVoUtil.toInt(data.hintVersion);
        app.hintText = data.hintText;
        app.hpmInfoStr = data.hpmInfoStr;
        app.groupName = data.groupName;
        app.groupKey = data.groupKey;
        app.config = ConvertVoUtil.toLong(data.config);
        app.imShow = ConvertVoUtil.toBoolean(data.imShow);
        app.imName = data.imName;
        app.imIcon = data.imIcon;
        app.imIconV2 = data.imIconV2;
        app.imAction = data.imAction;
        app.imMuti = ConvertVoUtil.toBoolean(data.imMuti);
        // Lists are assigned by reference, so the new object and the source model share the same
        // list instances.
        app.imConvTypes = data.imConvTypes;
        app.imMsgTypes = data.imMsgTypes;
        app.securityTag = ConvertVoUtil.toInt(data.securityTag);
        app.sectionId = ConvertVoUtil.toInt(data.sectionId);
        app.sectionOrder = ConvertVoUtil.toInt(data.sectionOrder);
        app.sectionName = data.sectionName;
        app.isSafeTunnel = ConvertVoUtil.toBoolean(data.isSafeTunnel);
        app.safePaths = data.safePaths;
        app.safeThirdPaths = data.safeThirdPaths;
        app.safeOpenLinkPaths = data.safeOpenLinkPaths;
        app.isIntercept = ConvertVoUtil.toBoolean(data.isIntercept);
        app.isOnlyHpm = ConvertVoUtil.toBoolean(data.isOnlyHpm);
        app.isSafeLogin = ConvertVoUtil.toBoolean(data.isSafeLogin);
        app.safeLoginPaths = data.safeLoginPaths;
        app.iconIM = data.iconIM;
        app.nameZhCn = data.nameZhCn;
        app.nameZhTw = data.nameZhTw;
        app.nameEnUs = data.nameEnUs;
        app.nameJaJp = data.nameJaJp;
        app.miniAppId = data.miniAppId;
        app.miniAppIdV2 = data.miniAppIdV2;
        app.migrationStatus = ConvertVoUtil.toInt(data.migrationStatus);
        app.extension = data.extension;
        return app;
    }

    /**
	 * 根据语言获取label
	 */
	public String getLocalizedName() {
		// The locale string selects the name field, and an empty result falls through to the
		// English name and then to name.
		String language = AndTools.getLocaleString();
		// Only the first five characters are compared, so a longer string such as zh_CN_#Hans
		// still matches zh_CN.
		if (!TextUtils.isEmpty(language) && language.length() > 5)
			language = language.substring(0, 5);
		// Locale.CHINA, TRADITIONAL_CHINESE and JAPAN print as zh_CN, zh_TW and ja_JP; an empty
		// localized name falls through to nameEnUs below.
		if (Locale.CHINA.toString().equals(language)) {
			if (!TextUtils.isEmpty(nameZhCn)) {
				return nameZhCn;
			}
		} else if (Locale.TRADITIONAL_CHINESE.toString().equals(language)) {
			if (!TextUtils.isEmpty(nameZhTw)) {
				return nameZhTw;
			}
		} else if (Locale.JAPAN.toString().equals(language)) {
			if (!TextUtils.isEmpty(nameJaJp)) {
				return nameJaJp;
			}
		}

		// Every other locale, and any empty localized name, tries nameEnUs next; for example,
		// ja_JP with an empty nameJaJp and nameEnUs "Mail" returns "Mail".
		if (!TextUtils.isEmpty(nameEnUs)) {
			return nameEnUs;
		}

		// Last resort, with no emptiness check, so this may return null or an empty string.
		return name;
	}

	/**
	 * Never returns null: a null array gives an empty list, and each element is read with
	 * optString, which turns non-string values into text.
	 */
	private static List<String> parseSafePaths(JSONArray objects) {
		List<String> paths = new ArrayList<String>();
		if (objects != null) {
			for (int i = 0, size = objects.length(); i < size; i++) {
				paths.add(objects.optString(i));
			}
		}
		return paths;
	}

	/**
	 * optInt yields 0 for elements that cannot be read as a number, so bad entries become 0
	 * instead of being skipped.
	 */
	private static List<Integer> parseConvTypes(JSONArray objects) {
		List<Integer> convTypes = new ArrayList<Integer>();
		if (objects != null) {
			for (int i = 0, size = objects.length(); i < size; i++) {
				convTypes.add(objects.optInt(i));
			}
		}
		return convTypes;
	}

	/**
	 * Same rule as parseConvTypes, applied to imMsgTypes.
	 */
	private static List<Integer> parseMsgTypes(JSONArray objects) {
		List<Integer> msgTypes = new ArrayList<Integer>();
		if (objects != null) {
			for (int i = 0, size = objects.length(); i < size; i++) {
				msgTypes.add(objects.optInt(i));
			}
		}
		return msgTypes;
	}
}
