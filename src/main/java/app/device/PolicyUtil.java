/*
 * Records every policy pushed to the device as rows in the policy history provider, keyed by flow
 * number and policy type, and uses those rows to re-apply, look up or undo policies. The add
 * methods build ContentValues through ContentValuesBuilder and pass them to insertHistory, and the
 * query helpers turn rows back into PushModel lists or package lists. deletePolicyHistory walks
 * one flow's rows, undoes each type's device effect, deletes the rows and then reports through a
 * PolicyCallback. The process*FenceIn and process*FenceOut methods rebuild the fence allow-app
 * rows and the per-flow maps and flags held statically on HuaweiPolicyManager, and
 * executeHuaweiEmuiFence merges all of them into one voice, SMS, GPS and app-enable state. App
 * store package names are shared through the APPSTORES key of the APPSTOREINCLIENT preferences,
 * which applyAppStore and removeAppStoreList write and getDefaultAllowedPackages reads.
 */
package app.device;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.base.db.dao.DeviceViolationDAOImpl;
import com.zenraria.emmsdk.base.db.dao.SensitiveWordsDAOImpl;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.model.fence.FenceInfoModel;
import com.zenraria.emmsdk.base.model.fence.FenceModel;
import com.zenraria.emmsdk.base.spInfo.DefaultAppInfo;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.audit.KeywordsFilterManager;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.net.response.info.DeviceConfig;
import com.zenraria.emmsdk.component.safecontainer.util.SandBoxUtil;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;
import com.zenraria.emmsdk.service.EmmAlarmManager;
import com.zenraria.emmsdk.service.PluginInstallHandleService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.DeviceStateUtil.FenceDisableStatus;

/**
 *	策略辅助类
 */
public class PolicyUtil
{
	/**
	 * Looked up once, when the class is first initialized, so EmmCore.getContext() must already
	 * return a context at that point or class initialization fails; only clearSystemUpdatePolicy
	 * uses this manager.
	 */
	static DevicePolicyManager devicePolicyManager = (DevicePolicyManager) EmmCore.getContext().getApplicationContext()
			.getSystemService(Context.DEVICE_POLICY_SERVICE);
	/**
	 * Admin component passed with every devicePolicyManager call made here, resolved at the same
	 * class-initialization time as the manager.
	 */
	static ComponentName adminComponent = AdminReceiver.getComponentName(EmmCore.getContext().getApplicationContext());

	/**
	 * 应用策略回调接口
	 */
	public interface PolicyCallback
	{
		/**
		 * Called from deletePolicyHistory after the flow's history and info rows have been
		 * deleted, when at least one removed row had the encryption type; the other removal
		 * callbacks below follow the same timing, and onPolicyTypeDeleted is the one exception.
		 */
		void onEncryptionRemoved();

		/**
		 * desc is the DATA of the last history row the cursor read for the flow, which need not be
		 * the POLICY_KNOX row itself when the flow held several rows.
		 */
		void onKnoxRemoved(String desc);

		/**
		 * Receives the flow's POLICY_EMUI_CONFIG_APP DATA values, read before deletion; fired only
		 * when other flows still keep rows of that type, otherwise deletePolicyHistory removes the
		 * install whitelist itself.
		 */
		void onEmuiAppsRemoved(List<String> emuiAppConfigs);

		/**
		 * Fired when the flow had at least one POLICY_VPN row; deleteVpnConfig has already been
		 * called for each such row while the rows were walked.
		 */
		void onVpnRemoved();

		/**
		 * desc follows the same rule as in onKnoxRemoved: the DATA of the last row read for the
		 * flow, whatever its type.
		 */
		void onRestrictionRemoved(String desc);

		/**
		 * Carries no data; the handler can read the remaining password rows through
		 * getPasswordConfig, which no longer sees the deleted flow.
		 */
		void onPasswordRemoved();

		/**
		 * Fired from deleteNewPolicyByType at the very start of deletePolicyHistory, before any
		 * row is touched, and only for a non-empty policyType.
		 */
		void onPolicyTypeDeleted(String policyType);

		/**
		 * desc is the DATA of the last row of the flow whose parsed ConnectionSettings had at
		 * least one non-empty field, or an empty string when no row qualified.
		 */
		void onSafeRemoved(String desc);
	}

	/**
	 * Returns every time-fence allow-app row of every flow, each as a PushModel carrying both flow
	 * number and DATA.
	 */
	private static List<PushModel> getTimeFenceAllowModels(Context context)
	{
		return queryPolicyModelsByType(context, PolicyType.POLICY_TIMEFENCEALLOWRUNNINGAPP.getValue());
	}

	/**
	 * Returns null when no such row exists and an empty list when the rows hold only the NULL or
	 * empty markers; see getDescStrings.
	 */
	private static List<String> getTimeFenceAllowPackages(Context context)
	{
		return getDescStrings(getTimeFenceAllowModels(context));
	}

	public static void applyCallWhiteList(Context context)
	{
		NsLog.d("PolicyUtil", "获取所有限制策略中的通话白名单");
		// Only adds: each matched row's callWhiteList values are handed to
		// EmmCore.addRestrictCallWhiteList, and nothing is removed here.
		Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "DATA" }, "TYPE=" + PolicyType.POLICY_RESTRICTION, null, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String tag = "callWhiteList";
				String data = cursor.getString(0);
				List<String> list = PushJsonUtil.getListByTag(data, tag);
				// A row whose DATA has no callWhiteList tag yields null and is skipped rather than
				// clearing anything.
				if (list != null)
				{
					EmmCore.addRestrictCallWhiteList(list.toArray(new String[list.size()]));
				}
			}
			cursor.close();
		}
	}

	public static void redoAllRestrictionPolicy(Context context)
	{
		try
		{
			// Starts PluginInstallHandleService with no operateType extra; cancelAllRestriction
			// starts the same service with operateType 1, so that extra is what separates the two
			// requests.
			Intent intent = new Intent(context, PluginInstallHandleService.class);
			intent.setPackage(context.getPackageName());
			context.startService(intent);
		}
		catch (Exception e)
		{
			// startService can throw, for instance IllegalStateException when background starts
			// are refused on newer platform levels; the failure is only logged and callers carry
			// on as if the request was sent.
			NsLog.e("PolicyUtil", "exception re do all restriction policy:" + e);
		}
	}

	/**
	 * 根据已下发的所有的分区策略，执行EmuiApp限制功能
	 */
	private static void applyEmuiFenceAppEnable(Context context)
	{
		// Builds one allow list and one block list: defaults are always allowed; when any fence
		// row names a real package, restricted packages minus every geo, time and mix allow
		// package are disabled and the allow packages enabled; with no such row every restricted
		// package is enabled again. Example: restricted [a, b, c], geo allows [a], time allows [b]
		// gives disable [c] and enable defaults plus [a, b].
		NsLog.d("PolicyUtil", "===setEMUIFenceAppEnable====");
		DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper.getInstance(context);
		List<String> allowAppList = new ArrayList<String>();
		List<String> restrictAppList;
		// 默认应用，不能禁用，一直启用
		List<String> defaultAppList = getDefaultAllowedPackages(context);
		if (defaultAppList != null && defaultAppList.size() > 0)
		{
			allowAppList.addAll(defaultAppList);
		}
		// 判断当前是否存在已下发的分区
		if (hasActiveRestriction(context))
		{
			// removeAll below changes this returned list in place, so what is left at the end
			// holds only packages named by no fence allow row.
			restrictAppList = HuaweiPolicyManager.getRestrictedAppPackages(context);
			NsLog.d("PolicyUtil", "===setEMUIFenceAppEnable====exist fence===");
			// 项目中已下发所有地理围栏配置的应用白名单，启用
			List<String> geoList = getGeoFenceAllowPackages(context);
			if (geoList != null && geoList.size() > 0)
			{
				allowAppList.addAll(geoList);
				if (restrictAppList != null && restrictAppList.size() > 0)
				{
					// The guard only skips removeAll on an absent or empty restricted list; in
					// that case nothing gets disabled.
					restrictAppList.removeAll(geoList);
				}
			}
			// 项目中已下发所有时间围栏配置的应用白名单，启用
			List<String> timeList = getTimeFenceAllowPackages(context);
			if (timeList != null && timeList.size() > 0)
			{
				allowAppList.addAll(timeList);
				if (restrictAppList != null && restrictAppList.size() > 0)
				{
					restrictAppList.removeAll(timeList);
				}
			}
			// 项目中已下发所有混合围栏配置的应用白名单，启用
			List<String> mixList = getMixFenceAllowPackages(context);
			if (mixList != null && mixList.size() > 0)
			{
				allowAppList.addAll(mixList);
				if (restrictAppList != null && restrictAppList.size() > 0)
				{
					restrictAppList.removeAll(mixList);
				}
			}
			// 剩下的禁用的包
			if (restrictAppList != null && restrictAppList.size() > 0)
			{
				deviceAdminHelper.setAppEnable(restrictAppList, false);
			}
		}
		else
		{
			NsLog.d("PolicyUtil", "===setEMUIFenceAppEnable====not exist fence===");
			// No fence carries a real package, so everything the restricted list names is released
			// together with the defaults.
			allowAppList.addAll(HuaweiPolicyManager.getRestrictedAppPackages(context));
		}

		// Runs after the disable call, so a default package that also appears in the restricted
		// list ends up enabled even though it was just disabled.
		deviceAdminHelper.setAppEnable(allowAppList, true);
	}

	/**
	 * 根据已下发的所有的分区策略，执行EmuiDevice限制功能
	 */
	private static void applyEmuiFenceDeviceRestriction(Context context)
	{
		// Folds the per-flow values of the time, geo and mix maps into one setting per feature: a
		// single 0 among voice, SMS or GPS values turns that feature off, and a single 1 among
		// force-open values forces GPS on. Example: time map {f1: 1} and geo map {f2: 0} give
		// voice off; all maps empty leave every feature allowed and GPS unforced.
		NsLog.d("PolicyUtil", "===setEMUIFenceDeviceRestriction===");
		// These defaults survive when every map is empty, as after the last fence of all kinds has
		// been left.
		boolean voice_available = true;
		boolean sms_available = true;
		boolean allowGps = true;
		boolean forceOpenGPS = false;
		// 获取时间围栏中的允许电话配置，有一个为0时，进行限制
		Iterator<Integer> iterator = HuaweiPolicyManager.timeFenceConversation.values().iterator();
		// The first 0 ends the scan; later maps are skipped because the result can only stay
		// false.
		while (iterator.hasNext())
		{
			Integer integer = (Integer) iterator.next();
			if (integer == 0)
			{
				voice_available = false;
				break;
			}
		}
		// 获取地理围栏中的允许电话配置，有一个为0时，进行限制
		if (voice_available)
		{
			// Checked only while voice is still allowed, so a 0 already found in the time map is
			// never overridden by geo or mix values.
			iterator = HuaweiPolicyManager.geoFenceConversation.values().iterator();
			while (iterator.hasNext())
			{
				Integer integer = (Integer) iterator.next();
				if (integer == 0)
				{
					voice_available = false;
					break;
				}
			}
		}
		// 获取混合围栏中的允许电话配置，有一个为0时，进行限制
		if (voice_available)
		{
			iterator = HuaweiPolicyManager.mixFenceConversation.values().iterator();
			while (iterator.hasNext())
			{
				Integer integer = (Integer) iterator.next();
				if (integer == 0)
				{
					voice_available = false;
					break;
				}
			}
		}

		// 获取时间围栏中的允许短信配置，有一个为0时，进行限制
		iterator = HuaweiPolicyManager.timeFenceMessage.values().iterator();
		// SMS uses the same any-zero rule across the three maps, independent of the voice result.
		while (iterator.hasNext())
		{
			Integer integer = (Integer) iterator.next();
			if (integer == 0)
			{
				sms_available = false;
				break;
			}
		}
		// 获取地理围栏中的允许短信配置，有一个为0时，进行限制
		if (sms_available)
		{
			iterator = HuaweiPolicyManager.geoFenceMessage.values().iterator();
			while (iterator.hasNext())
			{
				Integer integer = (Integer) iterator.next();
				if (integer == 0)
				{
					sms_available = false;
					break;
				}
			}
		}
		// 获取混合围栏中的允许短信配置，有一个为0时，进行限制
		if (sms_available)
		{
			iterator = HuaweiPolicyManager.mixFenceMessage.values().iterator();
			while (iterator.hasNext())
			{
				Integer integer = (Integer) iterator.next();
				if (integer == 0)
				{
					sms_available = false;
					break;
				}
			}
		}

		// 时间围栏授权GPS中有一个0，禁用
		iterator = HuaweiPolicyManager.timeFenceAllowGPS.values().iterator();
		// allowGps follows the any-zero rule too, and its result also gates the force-open scan
		// below.
		while (iterator.hasNext())
		{
			Integer integer = (Integer) iterator.next();
			if (integer == 0)
			{
				allowGps = false;
				break;
			}
		}
		// 地理围栏授权GPS中有一个0，禁用
		if (allowGps)
		{
			iterator = HuaweiPolicyManager.geoFenceAllowGPS.values().iterator();
			while (iterator.hasNext())
			{
				Integer integer = (Integer) iterator.next();
				if (integer == 0)
				{
					allowGps = false;
					break;
				}
			}
		}
		// 混合围栏授权GPS中有一个0，禁用
		if (allowGps)
		{
			iterator = HuaweiPolicyManager.mixFenceAllowGPS.values().iterator();
			while (iterator.hasNext())
			{
				Integer integer = (Integer) iterator.next();
				if (integer == 0)
				{
					allowGps = false;
					break;
				}
			}
		}

		// 仅在允许GPS时判断是否强制启动
		if (allowGps)
		{
			// 时间围栏强制启动GPS中有一个1，强制启动
			iterator = HuaweiPolicyManager.timeFenceForceOpenGPS.values().iterator();
			// Force-open is looked for only when GPS is allowed, so a fence that forbids GPS wins
			// over another that forces it and forceOpenGPS then stays false.
			while (iterator.hasNext())
			{
				Integer integer = (Integer) iterator.next();
				if (integer == 1)
				{
					forceOpenGPS = true;
					break;
				}
			}
			if (!forceOpenGPS)
			{
				// 地理围栏强制启动GPS中有一个1，强制启动
				iterator = HuaweiPolicyManager.geoFenceForceOpenGPS.values().iterator();
				while (iterator.hasNext())
				{
					Integer integer = (Integer) iterator.next();
					if (integer == 1)
					{
						forceOpenGPS = true;
						break;
					}
				}
			}
			if (!forceOpenGPS)
			{
				// 混合围栏强制启动GPS中有一个1，强制启动
				iterator = HuaweiPolicyManager.mixFenceForceOpenGPS.values().iterator();
				while (iterator.hasNext())
				{
					Integer integer = (Integer) iterator.next();
					if (integer == 1)
					{
						forceOpenGPS = true;
						break;
					}
				}
			}
		}
		// Nothing is pushed when the plugin is inactive, though the maps stay filled for the next
		// call; the booleans are inverted because restrictVoice and restrictSms take a restrict
		// flag, while restrictGps takes 1 to allow and 1 to force.
		if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive())
		{
			HuaWeiPolicyManager.getInstance(context).restrictVoice(!voice_available);
			HuaWeiPolicyManager.getInstance(context).restrictSms(!sms_available);
			DeviceAdminHelper.getInstance(context).restrictGps(allowGps ? 1 : 0, forceOpenGPS ? 1 : 0);
		}
	}

	public static void applyNothing(Context context)
	{
	}

	/**
	 * Maps server keys to Password fields (pwLength to minLen, maxPINAgeInDays to valid,
	 * maxFailedAttempts to failed, pinHistory to history, maxInactivity to autoLock, minChars to
	 * minLetters, minNonalphabetic to minNonLetter, minDigital to minNumeric); absent or null keys
	 * keep the Password defaults. Returns null for empty data or malformed JSON.
	 */
	private static DeviceConfig.Password parsePasswordConfig(String data)
	{
		if (!TextUtils.isEmpty(data))
		{
			try
			{
				JSONObject jsonObject = new JSONObject(data);
				DeviceConfig deviceConfig = new DeviceConfig();
				// Password is an inner class, so a throwaway DeviceConfig is created only to own
				// the instance.
				DeviceConfig.Password password = deviceConfig.new Password();
				if (!jsonObject.isNull("pwComplexity"))
				{
					// getString turns a JSON number into its text, so both 6 and "6" parse to 6; a
					// non-numeric value throws NumberFormatException, which the JSONException
					// handler does not catch and which therefore reaches the caller.
					password.pwComplexity = Integer.parseInt(jsonObject.getString("pwComplexity"));
				}
				if (!jsonObject.isNull("pwLength"))
				{
					password.minLen = Integer.parseInt(jsonObject.getString("pwLength"));
				}
				if (!jsonObject.isNull("maxPINAgeInDays"))
				{
					password.valid = Integer.parseInt(jsonObject.getString("maxPINAgeInDays"));
				}
				if (!jsonObject.isNull("maxFailedAttempts"))
				{
					password.failed = Integer.parseInt(jsonObject.getString("maxFailedAttempts"));
				}
				if (!jsonObject.isNull("pinHistory"))
				{
					password.history = Integer.parseInt(jsonObject.getString("pinHistory"));
				}
				if (!jsonObject.isNull("maxInactivity"))
				{
					password.autoLock = Integer.parseInt(jsonObject.getString("maxInactivity"));
				}
				if (!jsonObject.isNull("minChars"))
				{
					password.minLetters = Integer.parseInt(jsonObject.getString("minChars"));
				}
				if (!jsonObject.isNull("minLowerChars"))
				{
					password.minLowerCase = Integer.parseInt(jsonObject.getString("minLowerChars"));
				}
				if (!jsonObject.isNull("minUpperChars"))
				{
					password.minUpperCase = Integer.parseInt(jsonObject.getString("minUpperChars"));
				}
				if (!jsonObject.isNull("minNonalphabetic"))
				{
					password.minNonLetter = Integer.parseInt(jsonObject.getString("minNonalphabetic"));
				}
				if (!jsonObject.isNull("minDigital"))
				{
					password.minNumeric = Integer.parseInt(jsonObject.getString("minDigital"));
				}
				if (!jsonObject.isNull("minSymbols"))
				{
					password.minSymbols = Integer.parseInt(jsonObject.getString("minSymbols"));
				}

				// Returned even when no known key was present, so an object like {} yields a
				// Password holding only defaults rather than null.
				return password;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 解析关键字列表中的关键字
	 */
	public static ArrayList<String> parseKeywordsJson(String keywordsListJson, String keywordsType)
	{
		// Besides returning the keyWord values, writes switches as a side effect: the keywords
		// switch for keywordsType, which is "1" when allowAlternatekeyWord is absent, and an audit
		// upload flag for the SMS receiver package and for the sensitive-word type.
		NsLog.d("PolicyUtil", "=========dealKeywordsListJson==========keywords==" + keywordsListJson);
		ArrayList<String> keywordsList = new ArrayList<>();
		if (TextUtils.isEmpty(keywordsListJson))
		{
			// Empty input returns an empty list before any switch is written, so previously stored
			// switches stay as they were.
			return keywordsList;
		}
		try
		{
			JSONObject jsonObject = new JSONObject(keywordsListJson);
			if (!jsonObject.isNull("allowAlternatekeyWord"))
			{
				String allowAlternatekeyWord = jsonObject.getString("allowAlternatekeyWord");
				// Stored before the keyWords array is read, so it is kept even if the array later
				// fails to parse.
				KeywordsFilterManager.getInstance().setKeywordsSwitch(keywordsType, allowAlternatekeyWord);
			}
			else
			{
				KeywordsFilterManager.getInstance().setKeywordsSwitch(keywordsType, "1");
			}
			// keywordsType is compared with the package found by
			// MessagingUtil.findSmsReceiverPackage; a match selects the SMS audit flag.
			String smsPackageName = MessagingUtil.findSmsReceiverPackage();
			// 短信类型单独存储审计开关
			if (smsPackageName.equals(keywordsType))
			{
				if (!jsonObject.isNull("enableUploadAuditLog"))
				{
					// Only the string "0" turns auditing off; any other value, such as "1", turns
					// it on, while an absent key turns it off.
					SharedPreferenceUtil.getInstance().putBoolean("enable_upload_sms_audit", Boolean.valueOf(!"0".equals(jsonObject.getString("enableUploadAuditLog"))));
				}
				else
				{
					SharedPreferenceUtil.getInstance().putBoolean("enable_upload_sms_audit", Boolean.FALSE);
				}
			}
			// Same rule as the SMS flag, written to its own preference key for the sensitive-word
			// type.
			if ("keywords_package_name_sensitive_key".equals(keywordsType))
			{
				if (!jsonObject.isNull("enableUploadAuditLog"))
				{
					SharedPreferenceUtil.getInstance().putBoolean("enable_upload_sensitive_audit", Boolean.valueOf(!"0".equals(jsonObject.getString("enableUploadAuditLog"))));
				}
				else
				{
					SharedPreferenceUtil.getInstance().putBoolean("enable_upload_sensitive_audit", Boolean.FALSE);
				}
			}
			if (!jsonObject.isNull("keyWords"))
			{
				JSONArray jsonArray = jsonObject.getJSONArray("keyWords");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					// Array elements that lack keyWord or have it null are skipped; a
					// JSONException anywhere returns the words collected so far, with the switches
					// above already written.
					JSONObject jsonItem = (JSONObject) jsonArray.get(i);
					if (!jsonItem.isNull("keyWord"))
					{
						keywordsList.add(jsonItem.getString("keyWord"));
					}
				}
			}
		}
		catch (JSONException e)
		{
			NsLog.e("PolicyUtil", "exception:" + e);
		}
		return keywordsList;
	}

	/**
	 * setSystemUpdatePolicy exists from API 23; passing null removes the policy this admin set.
	 * The platform throws SecurityException when the admin may not set it, which
	 * deletePolicyHistory catches around its call.
	 */
	private static void clearSystemUpdatePolicy()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			devicePolicyManager.setSystemUpdatePolicy(adminComponent, null);
		}
	}

	public static void cancelAllRestriction(Context context)
	{
		// 清除所有限制策略
		NsLog.d("PolicyUtil", "cancelAllRestrictionPolicy");
		try
		{
			Intent intent = new Intent(context, PluginInstallHandleService.class);
			intent.setPackage(context.getPackageName());
			// operateType 1 is the only difference from redoAllRestrictionPolicy; the service's
			// handling of it decides what is actually cancelled.
			intent.putExtra("operateType", 1);
			context.startService(intent);
		}
		catch (Exception e)
		{
			NsLog.e("PolicyUtil", "exception cancelAllRestrictionPolicy:" + e);
		}
	}

	private static void deleteHistoryOfType(Context context, int type)
	{
		// Removes the rows of this type for every flow but leaves the policy info rows and
		// other-type rows of those flows in place; the int is concatenated directly, so no quoting
		// is needed.
		context.getContentResolver().delete(ProviderUris.policyHistoriesUri, "TYPE=" + type, null);
	}

	/**
	 * 删除曾下发的某一类型策略信息，除了指定的Flow之外
	 */
	public static void deleteHistoryOfTypeExcept(Context context, int type, String flowNum)
	{
		// Example: rows of the type from flows A, B and C with flowNum B remove all three history
		// rows but only A's and C's info rows. Flow numbers are collected first because the delete
		// below removes the rows that name them; a flow with several rows appears several times
		// and is simply deleted again.
		NsLog.d("PolicyUtil", "step 1.按策略类型删除曾下发的策略历史记录：" + type);
		List<String> flowNums = getFlowNumsByType(context, type);
		context.getContentResolver().delete(ProviderUris.policyHistoriesUri, "TYPE=" + type, null);
		// 删除流水
		if (flowNums != null && flowNums.size() > 0)
		{
			for (String s : flowNums)
			{
				NsLog.d("PolicyUtil", "flow num:" + s);
				// Compared with equals on each collected value, so flowNum is the only flow whose
				// info rows survive; its history rows of this type are gone all the same.
				if (!s.equals(flowNum))
				{
					context.getContentResolver().delete(ProviderUris.policyInfosUri, "FLOW_NUM=?", new String[] { s });
				}
			}
		}
	}

	public static void insertHistory(Context context, ContentValues values)
	{
		// Null values or a null context insert nothing; the log still records the attempt.
		NsLog.d("PolicyUtil", "addCommonHistory :" + (values == null ? "null" : values.size()));
		if (values != null && context != null)
		{
			context.getContentResolver().insert(ProviderUris.policyHistoriesUri, values);
		}
	}

	/**
	 * 获取限制策略中添加的 应用商店的方法
	 */
	public static void applyAppStore(Context context, String data)
	{
		// Empty data stores nothing and leaves fence and whitelist state unchanged.
		if (TextUtils.isEmpty(data))
		{
			return;
		}
		// 将应用商店包名存储
		SharedPreferences sharedPreferences = context.getSharedPreferences("APPSTOREINCLIENT", Context.MODE_PRIVATE);
		// APPSTORES holds package names each followed by one space, e.g. "a b ", which
		// getDefaultAllowedPackages and removeAppStoreList split on spaces.
		String urlstr = sharedPreferences.getString("APPSTORES", "");
		StringBuffer urlBuffer = new StringBuffer();
		if (!urlstr.equals(""))
		{
			urlBuffer.append(urlstr);
		}

		// indexOf is a substring test, so a name contained in an already stored one, e.g. com.a
		// when com.ab is stored, counts as present and is not appended; the same name pushed twice
		// is stored once.
		if (urlBuffer.indexOf(data) < 0)
		{
			urlBuffer.append(data + " ");
		}
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString("APPSTORES", urlBuffer.toString());
		// commit writes synchronously, so a later getDefaultAllowedPackages call sees the new name
		// at once.
		edit.commit();

		//判断时间围栏、地点围栏和混合围栏是否存在，如果存在手动进行应用商店白名单设置
		List<String> packageList = new ArrayList<String>();
		packageList.add(data);
		List<PushModel> timeFenceModels = PolicyUtil.getGeoFenceAllowModels(context);
		List<PushModel> timeFenceModels2 = PolicyUtil.getTimeFenceAllowModels(context);
		List<PushModel> timeFenceModels3 = PolicyUtil.getMixFenceAllowModels(context);

		// Any allow-app row counts here, even one holding only NULL or an empty marker, unlike
		// hasActiveRestriction, which needs a real package name; the store package is then enabled
		// at once.
		if ((timeFenceModels != null && timeFenceModels.size() > 0) || (timeFenceModels2 != null && timeFenceModels2.size() > 0) || (timeFenceModels3 != null && timeFenceModels3.size() > 0))
		{
			DeviceAdminHelper.getInstance(context).setAppEnable(packageList, true);
		}

		//判断EMUI配置的应用模型是否存在，若存在手动调用华为插件提供的接口进行应用安装白名单设置
		List<PushModel> huaweiModels = PolicyUtil.getEmuiAppModels(context);
		// With POLICY_EMUI_CONFIG_APP rows present the store joins the install whitelist; without
		// them the whole current whitelist, not just this package, is removed.
		if (huaweiModels != null && huaweiModels.size() > 0)
		{
			HuaWeiPolicyManager.getInstance(context).addInstallPackageWhiteList(packageList);
			NsLog.d("PolicyUtil", "++applyAppStore=>exist huawei config");
		}
		else
		{
			List<String> lastInstallPackagedWhiteList = HuaWeiPolicyManager.getInstance(context).getInstallPackageWhiteList();
			HuaWeiPolicyManager.getInstance(context).removeInstallPackageWhiteList(lastInstallPackagedWhiteList);
			NsLog.d("PolicyUtil", "++applyAppStore=>not exist huawei config");

		}

	}

	public static void deleteFlowHistory(Context context, String flowNum, int type)
	{
		NsLog.d("PolicyUtil", "step 1.删除该flowNum曾下发的策略历史记录：" + flowNum + "," + type);
		// flowNum is bound as an argument while type is concatenated; rows of other types for the
		// same flow stay.
		context.getContentResolver().delete(ProviderUris.policyHistoriesUri,
				"FLOW_NUM=? and TYPE=" + type, new String[] { flowNum });
	}

	public static void addWifiHistory(Context context, String flowNum, int id, String ssid, String wifiConfig)
	{
		NsLog.d("PolicyUtil", "step 6.新增wifi历史记录数据");
		// ORGIN_ID holds the network id as text and NAME the SSID; deleteWifiConfig removes a
		// saved network only when both still match, and the deletion paths parse ORGIN_ID back
		// with Integer.parseInt.
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(wifiConfig).setType(PolicyType.POLICY_WIFI.getValue()).setOriginId(id + "").setName(ssid).getValues();
		insertHistory(context, values);
	}

	public static void addApnHistory(Context context, String flowNum, long id, String name)
	{
		NsLog.d("PolicyUtil", "addApnHistory :" + name);
		// The long id is stored as text and read back with Integer.parseInt in the APN deletion
		// paths, so an id beyond the int range would throw NumberFormatException there.
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setType(PolicyType.POLICY_APN.getValue()).setOriginId(id + "").setName(name).getValues();
		insertHistory(context, values);
	}

	public static void processGeoFenceIn(Context context, String flowNum, FenceInfoModel fence)
	{
		// Rebuilds geo state from storage before adding this fence: all geo allow-app rows and the
		// four geo maps are cleared, each stored fence that is active and has fenceInfo is handed
		// to HuaweiPolicyManager.analysisGeoFence, and only then is the entered fence recorded. A
		// null list from readGeoFences skips the rebuild and keeps the old rows and maps.
		List<FenceModel> geoFenceModels = new FenceDataReader().readGeoFences(context);
		if (geoFenceModels != null)
		{
			deleteHistoryOfType(context, PolicyType.POLICY_GEOFENCEALLOWRUNNINGAPP.getValue());

			HuaweiPolicyManager.geoFenceMessage.clear();
			HuaweiPolicyManager.geoFenceConversation.clear();
			HuaweiPolicyManager.geoFenceAllowGPS.clear();
			HuaweiPolicyManager.geoFenceForceOpenGPS.clear();
			for (FenceModel geoFenceModel : geoFenceModels)
			{
				if (geoFenceModel.fenceInfo != null && geoFenceModel.actived)
				{
					// Inactive fences and fences without fenceInfo contribute nothing to the
					// rebuilt state.
					HuaweiPolicyManager.analysisGeoFence(context, geoFenceModel);
				}
			}
		}
		// flag 1 selects the geo row type in applyFenceAppWhiteList.
		applyFenceAppWhiteList(context, flowNum, fence, 1);
		// fence and fence.huaWeiEMUIFence must be non-null here; applyFenceAppWhiteList tolerates
		// null, but these puts dereference both. Putting after the rebuild means this flow's
		// values replace any entry the analysis stored under the same key.
		HuaweiPolicyManager.geoFenceConversation.put(flowNum, fence.huaWeiEMUIFence.conversation);
		HuaweiPolicyManager.geoFenceMessage.put(flowNum, fence.huaWeiEMUIFence.message);
		HuaweiPolicyManager.geoFenceAllowGPS.put(flowNum, fence.huaWeiEMUIFence.allowGPS);
		HuaweiPolicyManager.geoFenceForceOpenGPS.put(flowNum, fence.huaWeiEMUIFence.forceOpenGPS);
		// geoFenceActive is what the time and mix exit paths test; lastGeoFence is reset here and
		// processGeoFenceOut sets it again when its count finds one active geo fence.
		HuaweiPolicyManager.geoFenceActive = true;
		HuaweiPolicyManager.lastGeoFence = false;
		// Merges the refreshed maps and rows into device restrictions and app enablement.
		executeHuaweiEmuiFence(context);
	}

	/**
	 * 应用分区策略中的白名单应用
	 */
	private static void applyFenceAppWhiteList(Context context, String flowNum, FenceInfoModel fence, int flag)
	{
		// flag 0, 1 and 2 select the time, geo and mix row types; any other flag writes nothing,
		// and so does a null fence or a null fence.huaWeiEMUIFence.
		if (fence != null && fence.huaWeiEMUIFence != null)
		{
			List<Map<String, String>> appWhiteList = fence.huaWeiEMUIFence.appWhiteList;
			if (appWhiteList == null)
			{
				// A null list is recorded as the marker NULL and an empty list as an empty string;
				// splitDesc, getDescStrings and hasValidDesc treat both as naming no package.
				switch (flag)
				{
				case 0:
					addTimeFenceAllowAppHistory(context, flowNum, "NULL");
					break;
				case 1:
					addGeoFenceAllowAppHistory(context, flowNum, "NULL");
					break;
				case 2:
					addMixFenceAllowAppHistory(context, flowNum, "NULL");
					break;
				default:
					break;
				}
				// These early returns insert without first deleting an existing row of the same
				// flow and type, unlike the non-empty branch below.
				return;
			}
			if (appWhiteList.size() == 0)
			{
				switch (flag)
				{
				case 0:
					addTimeFenceAllowAppHistory(context, flowNum, "");
					break;
				case 1:
					addGeoFenceAllowAppHistory(context, flowNum, "");
					break;
				case 2:
					addMixFenceAllowAppHistory(context, flowNum, "");
					break;
				default:
					break;
				}
				return;
			}
			// Each entry contributes its packageName value plus one space, e.g. a and b give "a b
			// "; an entry without that key contributes the text null.
			StringBuffer stringBuffer = new StringBuffer();
			for (Map<String, String> appWhite : appWhiteList)
			{
				String packageName = appWhite.get("packageName");
				stringBuffer.append(packageName + " ");
			}
			switch (flag)
			{
			case 0:
				// An earlier row for this flow is deleted first, so re-entering the same fence
				// with a package list replaces its row instead of adding another.
				List<PushModel> timeFenceAllowModelsOfFlow = PolicyUtil.getTimeFenceAllowModelsOfFlow(context, flowNum);
				if (timeFenceAllowModelsOfFlow != null && timeFenceAllowModelsOfFlow.size() > 0)
				{
					PolicyUtil.deleteFlowHistory(context, flowNum, PolicyType.POLICY_TIMEFENCEALLOWRUNNINGAPP.getValue());
				}
				addTimeFenceAllowAppHistory(context, flowNum, stringBuffer.toString());
				break;
			case 1:
				List<PushModel> geoFenceAllowModelsOfFlow = PolicyUtil.getGeoFenceAllowModelsOfFlow(context, flowNum);
				if (geoFenceAllowModelsOfFlow != null && geoFenceAllowModelsOfFlow.size() > 0)
				{
					PolicyUtil.deleteFlowHistory(context, flowNum, PolicyType.POLICY_GEOFENCEALLOWRUNNINGAPP.getValue());
				}
				addGeoFenceAllowAppHistory(context, flowNum, stringBuffer.toString());
				break;
			case 2:
				List<PushModel> mixFenceAllowModelsOfFlow = PolicyUtil.getMixFenceAllowModelsOfFlow(context, flowNum);
				if (mixFenceAllowModelsOfFlow != null && mixFenceAllowModelsOfFlow.size() > 0)
				{
					PolicyUtil.deleteFlowHistory(context, flowNum, PolicyType.POLICY_MIXFENCEALLOWRUNNINGAPP.getValue());
				}
				addMixFenceAllowAppHistory(context, flowNum, stringBuffer.toString());
				break;
			default:
				break;
			}
		}
	}

	public static void addKeywordsHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "增加UU关键字策略：" + data);
		addDataHistory(context, flowNum, data, PolicyType.POLICY_KEYWORDS.getValue());
	}

	public static void addDataHistory(Context context, String flowNum, String data, int type)
	{
		NsLog.d("PolicyUtil", "addDataHistory：" + data);
		// Shared by the keyword and restriction adders; only flow number, data and type are set
		// here.
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(data).setType(type).getValues();
		insertHistory(context, values);
	}

	public static void addBluetoothConfigHistory(Context context, String flowNum, String name, String data)
	{
		NsLog.d("PolicyUtil", "addBluetoothConfigHistory");
		// NAME is set as well, unlike addDataHistory; deleteBluetoothWhitelistHistory removes
		// these rows by flow.
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(data).setType(PolicyType.POLICY_BLUETOOTH_CONFIG.getValue()).setName(name).getValues();
		insertHistory(context, values);
	}

	public static void addHistory(Context context, String flowNum, int type)
	{
		// Writes a row carrying only flow number and type, with no DATA.
		insertHistory(context, new ContentValuesBuilder().setFlowNum(flowNum).setType(type).getValues());
	}

	public static void addHistory(Context context, String flowNum, String data, PolicyType type)
	{
		// Same as addDataHistory but takes the PolicyType itself and resolves its value here.
		NsLog.d("PolicyUtil", "addHistory：" + data);
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(data).setType(type.getValue()).getValues();
		insertHistory(context, values);
	}

	/**
	 * Order matters: rule data and the flow's POLICY_EMUI_CONFIG_APP values are read before any
	 * row is deleted, the flow's rows are walked to undo device effects and set flags, then the
	 * history, info and, when z_delete is true, rule rows are deleted, and only then do callbacks
	 * and flag-driven follow-ups run, so they see the remaining flows. callback is dereferenced
	 * without a null check whenever policyType is non-empty or a row sets one of the callback
	 * flags.
	 */
	public static void deletePolicyHistory(Context context, String flowNum, boolean z_delete, String policyType, PolicyCallback callback)
	{
		NsLog.d("PolicyUtil", "[NPLY] 开始删除历史策略：" + flowNum);

		/* 如果存在风险系统新策略 */
		deleteNewPolicyByType(policyType, flowNum, context, callback);

		// 默认应用来自该流水时，将其清空
		String dataMicroAppSwitch = DefaultAppInfo.getLastServerFlowDefaultApp();
		// The default app is cleared only when the last flow that set it is the one being deleted;
		// a default from another flow is kept.
		if (!TextUtils.isEmpty(dataMicroAppSwitch) && dataMicroAppSwitch.equals(flowNum))
		{
			DefaultAppInfo.updateDefaultApp("", "");
		}

		// 先检查是否存在围栏策略信息
		String fenceData = getFenceRuleData(context, flowNum);
		List<String> emuiAppConfigList = getEmuiAppConfigs(context, flowNum);
		NsLog.d("PolicyUtil", "先检查该策略是否有围栏策略规则：" + fenceData);
		// 是围栏策略处理方式
		if (!TextUtils.isEmpty(fenceData))
		{
			NsLog.d("PolicyUtil", "具有策略规则，需要取消激活策略");
			// The rule data goes back to PushManager2 with false; each non-empty rule kind then
			// clears its container prefs, is sent through FenceMessenger with 2, cancels its
			// browser fence and restarts the restriction service, so a flow with all three kinds
			// starts the service three times.
			PushManager2.getInstance(context).analyzeJsonByPolicyRule(fenceData, false);
			String timeRule = PushJsonUtil.getStringByTag(fenceData, "timeFencePolicy");
			String geoRule = PushJsonUtil.getStringByTag(fenceData, "geoFencePolicy");
			String mixRule = PushJsonUtil.getStringByTag(fenceData, "mixFencePolicy");
			if (!TextUtils.isEmpty(timeRule))
			{
				FenceManager.getInstance(context).clearSafeContainerPrefs(timeRule);
				FenceMessenger.sendMessage(context, timeRule, 2);
				FenceMessenger.cancelTimeFenceToBrowser(context);
				PolicyUtil.redoAllRestrictionPolicy(context);
			}
			if (!TextUtils.isEmpty(geoRule))
			{
				FenceManager.getInstance(context).clearSafeContainerPrefs(geoRule);
				FenceMessenger.sendMessage(context, geoRule, 2);
				FenceMessenger.cancelGeoFenceToBrowser(context);
				PolicyUtil.redoAllRestrictionPolicy(context);
			}
			if (!TextUtils.isEmpty(mixRule))
			{
				FenceManager.getInstance(context).clearSafeContainerPrefs(mixRule);
				FenceMessenger.sendMessage(context, mixRule, 2);
				FenceMessenger.cancelMixFenceToBrowser(context);
				PolicyUtil.redoAllRestrictionPolicy(context);
			}
		}

		NsLog.d("PolicyUtil", "继续按照正常流程删除策略");
		// 再按照正常流程删除策略
		String name, data, origindid, safeData;
		int type;
		boolean deletePwd = false;
		boolean deleteRestriction = false;
		boolean deleteEncryption = false;
		boolean deleteVpn = false;
		boolean deleteSafe = false;
		boolean deleteKnox = false;
		boolean deleteWebClip = false;
		boolean deleteKeyworks = false;
		boolean deleteSensitiveKeyworks = false;
		boolean deleteEmuiApp = false;
		boolean deleteUploadContact = false;
		boolean deleteAppPrivilege = false;
		boolean deleteSystemUpdate = false;
		boolean deleteJailCustomDesktop = false;
		Cursor cv = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "ORGIN_ID", "NAME", "TYPE", "DATA" }, "FLOW_NUM=?", new String[] { flowNum }, null);
		// data, name and safeData start as empty strings, so a callback that receives one of them
		// gets "" rather than null when no row set it.
		origindid = null;
		data = name = safeData = "";
		type = 0;
		List<String> netWhiteListConfigToDelete = new ArrayList<String>();
		if (cv != null)
		{
			while (cv.moveToNext())
			{
				origindid = cv.getString(0);
				name = cv.getString(1);
				type = cv.getInt(2);
				data = cv.getString(3);
				// 记录含有连接配置的策略数据，供Safe策略回调使用
				ConnectionSettings connectionSettings = SamsungJsonAnalyzer.parseSafePolicy(data);
				if (connectionSettings != null)
				{
					if (!(TextUtils.isEmpty(connectionSettings.getModel())
							&& TextUtils.isEmpty(connectionSettings.getToken())
							&& TextUtils.isEmpty(connectionSettings.getSessionId())
							&& TextUtils.isEmpty(connectionSettings.getServerUrl())
							&& TextUtils.isEmpty(connectionSettings.getAccountName())
							&& TextUtils.isEmpty(connectionSettings.getRegion())
							&& TextUtils.isEmpty(connectionSettings.getUdid())))
					{
						safeData = data;
					}
				}
				// 匹配到对应的策略信息
				NsLog.d("PolicyUtil", "找到对应的历史策略，orginId:" + origindid + ",name:" + name + ",type:" + type);
				// Each type either undoes its device effect right here or only raises a flag
				// handled after the rows are deleted; types with no branch are just deleted with
				// the rest.
				if (type == PolicyType.POLICY_WIFI.getValue())
				{
					if (TextUtils.isEmpty(origindid))
					{
						NsLog.e("PolicyUtil", "ORGIN_ID为空，无法删除Wifi配置");
					}
					else
					{
						// A non-numeric ORGIN_ID throws NumberFormatException out of the method
						// before any row is deleted.
						int orginId = Integer.parseInt(origindid);
						NsLog.d("PolicyUtil", "删除历史WIFI配置");
						deleteWifiConfig(context, orginId, name);
					}
				}
				else if (type == PolicyType.POLICY_APN.getValue())
				{
					if (TextUtils.isEmpty(origindid))
					{
						NsLog.e("PolicyUtil", "ORGIN_ID为空，无法删除APN配置");
					}
					else
					{
						int orginId = Integer.parseInt(origindid);
						NsLog.d("PolicyUtil", "删除历史APN配置");
						deleteApnById(context, orginId, name);
					}
				}
				else if (type == PolicyType.POLICY_VPN.getValue())
				{
					NsLog.d("PolicyUtil", "删除历史VPN配置");
					// Unlike the WIFI and APN branches, no empty-ORGIN_ID check is made;
					// deleteVpnConfig receives the raw value.
					deleteVpnConfig(context, origindid, name);
					deleteVpn = true;
				}
				else if (type == PolicyType.POLICY_PWD.getValue())
				{
					deletePwd = true;
				}
				else if (type == PolicyType.POLICY_RESTRICTION.getValue()
						|| type == PolicyType.POLICY_RESTRICTION_HUAWEI.getValue()
						|| type == PolicyType.POLICY_TYPE_TD_DUAL_RESTRICTION.getValue()
						|| type == PolicyType.POLICY_POLICE_RESTRICTION.getValue()
						|| type == PolicyType.POLICY_RESTRICTION_MIUI.getValue())
				{
					deleteRestriction = true;
				}
				else if (type == PolicyType.POLICY_ENCRYPTION.getValue())
				{
					deleteEncryption = true;
				}
				else if (type == PolicyType.POLICY_LAUNCHER.getValue())
				{
					Cursor cursor = null;
					try
					{
						// Reads the first POLICY_LAUNCHER row of any flow, not only this one; NAME
						// is expected as package,version, e.g. x,3 uninstalls package x at version
						// 3, and a NAME without a comma throws inside the try and is only logged.
						cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
								new String[] { "NAME" }, "TYPE=" + PolicyType.POLICY_LAUNCHER.getValue(), null,
								null);
						if (cursor.moveToNext())
						{
							String launcherInfo = cursor.getString(0);
							String[] split = launcherInfo.split(",");
							String packageName = split[0];
							String version = split[1];
							AppUtil.uninstallApp(context, version, packageName);
							// Both launcher tables are emptied entirely, not filtered by flow.
							context.getContentResolver().delete(ProviderUris.safeLauncherSetUri, null, null);
							context.getContentResolver().delete(ProviderUris.safeLauncherAppUri, null, null);
						}
					}
					catch (Exception e)
					{
						NsLog.e("PolicyUtil", "get launcher config exception:" + e);
					}
					finally
					{
						if (cursor != null)
						{
							cursor.close();
						}
					}
				}
				else if (type == PolicyType.POLICY_SAFE.getValue())
				{
					deleteSafe = true;
				}
				else if (type == PolicyType.POLICY_KNOX.getValue())
				{
					deleteKnox = true;
				}
				else if (type == PolicyType.POLICY_WEBCLIPS.getValue())
				{
					WebAppHelper webAppHelper = new WebAppHelper(context);
					// 清除
					webAppHelper.uninstallByFlowNum(flowNum);
					deleteWebClip = true;
				}
				else if (type == PolicyType.POLICY_KEYWORDS.getValue())
				{
					deleteKeyworks = true;
				}
				else if (type == PolicyType.POLICY_SMS_KEYWORDS.getValue())
				{
					// 短信关键字不需要做额外处理
				}
				else if (type == PolicyType.POLICY_SENSITIVE_KEYWORDS.getValue())
				{
					deleteSensitiveKeyworks = true;
				}
				else if (type == PolicyType.POLICY_EMUI_CONFIG_APP.getValue())
				{
					deleteEmuiApp = true;
				}
				else if (type == PolicyType.POLICY_EMUI_CONFIG_APP_FORBID_KILL.getValue())
				{
					NsLog.d("PolicyUtil", "删除EMUI APP防杀死配置 : " + data);
					// Reads this flow's forbid-kill packages, deletes those rows ahead of the bulk
					// delete and passes the packages to removePersistentApp and
					// removeSuperWhiteListForHwSystemManager.
					List<String> forbidKillApps = getEmuiForbidKillApps(context, flowNum);
					if (forbidKillApps != null && forbidKillApps.size() > 0)
					{
						PolicyUtil.deleteFlowHistory(context, flowNum,
								PolicyType.POLICY_EMUI_CONFIG_APP_FORBID_KILL.getValue());
						HuaWeiPolicyManager.getInstance(context).removePersistentApp(forbidKillApps);
						HuaWeiPolicyManager.getInstance(context).removeSuperWhiteListForHwSystemManager(forbidKillApps);
					}
				}
				else if (type == PolicyType.POLICY_EMUI_CONFIG_APP_FORBID_UNINSTALL.getValue())
				{
					NsLog.d("PolicyUtil", "删除EMUI APP防卸载配置 : " + data);
					// Same pattern as forbid-kill: read the packages, delete the flow's rows of
					// the type, then pass them to removeDisallowUninstallApps.
					List<String> forbidUninstallApps = getEmuiForbidUninstallApps(context, flowNum);
					if (forbidUninstallApps != null && forbidUninstallApps.size() > 0)
					{
						PolicyUtil.deleteFlowHistory(context, flowNum,
								PolicyType.POLICY_EMUI_CONFIG_APP_FORBID_UNINSTALL.getValue());
						HuaWeiPolicyManager.getInstance(context).removeDisallowUninstallApps(forbidUninstallApps);
					}
				}
				else if (type == PolicyType.POLICY_EMUI_CONFIG_APN.getValue())
				{
					NsLog.d("PolicyUtil", "删除EMUI APN配置 : " + data);
					// For this type DATA holds the APN identifier given to deleteApn.
					HuaWeiPolicyManager.getInstance(context).deleteApn(data);
				}
				else if (type == PolicyType.POLICY_EMUI_CONFIG_MAIL.getValue())
				{
					NsLog.d("PolicyUtil", "删除EMUI Exchange Email Account : " + data);
				}
				else if (type == PolicyType.POLICY_EMUI_CONFIG_NET_WHITE_LIST.getValue())
				{
					NsLog.d("PolicyUtil", "删除EMUI 网络白名单配置 : " + data);
					// Collected rather than removed one by one; the whole list goes out in a
					// single call after the history rows are gone.
					netWhiteListConfigToDelete.add(data);
				}
				else if (type == PolicyType.POLICY_EMUI_CONFIG_BLUETOOTH_WHITE_LIST.getValue())
				{
					NsLog.d("PolicyUtil", "删除EMUI 蓝牙白名单配置 : " + data);
					// DATA is JSON for a list of device identifiers, decoded as a raw List.
					HuaWeiPolicyManager.getInstance(context).removeBluetoothDevicesFromWhiteList(
							GsonUtil.jsonToBean(data, List.class));
				}
				else if (type == PolicyType.POLICY_APPLICATIONS.getValue())
				{
					NsLog.d("PolicyUtil", "删除应用配置");
					deleteAppConfigHistory(context, flowNum);
				}
				else if (type == PolicyType.POLICY_NET_ACCESS_CONTROL.getValue())
				{
					NsLog.d("PolicyUtil", "删除网络访问控制策略 : " + data);
				}
				else if (type == PolicyType.POLICY_CONFIG_NETWORK_ACCESS_WHITE_LIST.getValue())
				{
					NsLog.d("PolicyUtil", "删除网络访问白名单策略 : " + data);
					deleteNetworkWhitelistHistory(context, flowNum);
				}
				else if (type == PolicyType.POLICY_WIFI_AP_WHITELIST_CONFIG.getValue())
				{
					NsLog.d("PolicyUtil", "删除WIFI热点白名单策略 : " + data);
					// The flow's rows are deleted first, so applyWhitelist runs with this flow's
					// rows already gone.
					deleteWifiApWhitelistHistory(context, flowNum);
					WifiApWhitelistUtil.applyWhitelist(context);
				}
				else if (type == PolicyType.POLICY_BLUETOOTH_CONFIG.getValue())
				{
					NsLog.d("PolicyUtil", "删除蓝牙热点白名单策略 : " + data);
					deleteBluetoothWhitelistHistory(context, flowNum);
				}
				else if (type == PolicyType.POLICY_TYPE_UPLOAD_CONTACT.getValue())
				{
					deleteUploadContact = true;
				}
				else if (type == PolicyType.POLICY_GOOGLE_APP_PRIVILEGE.getValue())
				{
					NsLog.d("PolicyUtil", "删除google设备应用权限策略 : " + data);
					deleteAppPrivilege = true;
				}
				else if (type == PolicyType.POLICY_GOOGLE_UPDATE.getValue())
				{
					NsLog.d("PolicyUtil", "删除google更新策略 : " + data);
					deleteSystemUpdate = true;
				}
				else if (type == PolicyType.POLICY_JAIL_CUSTOM_DESKTOP_CONFIG.getValue())
				{
					NsLog.d("PolicyUtil", "删除监狱版执勤模式策略 : " + data);
					deleteJailCustomDesktop = true;
				}
				else if (type == PolicyType.POLICY_TYPE_BACKGROUND.getValue())
				{
					NsLog.d("PolicyUtil", "壁纸配置策略被删除 : " + data);
				}
			}
			// Runs once after the walk whenever the cursor opened, whatever types the flow held.
			DeviceSettingInfo.setDataMicroAppSwitch("");
			cv.close();
		}
		// 删除历史策略表
		NsLog.d("PolicyUtil", "删除历史策略表及策略信息表：" + flowNum);
		// Removes every remaining row of the flow, including types with no branch above.
		context.getContentResolver().delete(ProviderUris.policyHistoriesUri, "FLOW_NUM=?", new String[] { flowNum });
		if (netWhiteListConfigToDelete.size() > 0)
		{
			NsLog.d("PolicyUtil", "删除EMUI 网络白名单配置 个数: " + netWhiteListConfigToDelete.size());
			HuaWeiPolicyManager.getInstance(context)
					.removeNetworkAccessWhiteList(netWhiteListConfigToDelete);
		}
		// 删除信息表
		context.getContentResolver().delete(ProviderUris.policyInfosUri, "FLOW_NUM=?", new String[] { flowNum });
		// 删除围栏规则表
		if (z_delete)
		{
			// Rule rows are kept when z_delete is false, so a later getFenceRuleData for this flow
			// still finds them.
			context.getContentResolver().delete(ProviderUris.policyRuleUri, "FLOW_NUM=?", new String[] { flowNum });
		}
		// Queried after this flow's rows are gone, so the list holds other flows'
		// POLICY_EMUI_CONFIG_APP rows only.
		List<PushModel> models = PolicyUtil.getEmuiAppModels(context);
		boolean waitExecuteEMuiConfig = false;
		if (models != null && models.size() > 0)
		{
			waitExecuteEMuiConfig = true;
		}
		FenceManager2.updatePromptState(context, false, false);

		if (!TextUtils.isEmpty(fenceData))
		{
		}

		if (deletePwd)
		{
			NsLog.d("PolicyUtil", "密码策略被删除，重新配置");
			callback.onPasswordRemoved();
		}

		if (deleteRestriction)
		{
			NsLog.d("PolicyUtil", "限制策略被删除，重新配置");
			callback.onRestrictionRemoved(data);
		}
		if (deleteEncryption)
		{
			NsLog.d("PolicyUtil", "加密策略被删除，重新配置");
			callback.onEncryptionRemoved();
		}
		// 删除VPN策略
		if (deleteVpn)
		{
			NsLog.d("PolicyUtil", "Vpn被删除，进行回调");
			callback.onVpnRemoved();
		}
		if (deleteSafe)
		{
			NsLog.d("PolicyUtil", "Safe策略被删除，进行回调");
			callback.onSafeRemoved(safeData);
		}
		if (deleteKnox)
		{
			NsLog.d("PolicyUtil", "Knox策略被删除，进行回调");
			callback.onKnoxRemoved(data);
		}
		// Runs on every deletion, between the removal callbacks and the flag-driven follow-ups.
		FenceManager2.ensureFenceDetection(context);

		if (deleteWebClip)
		{
			// 通知桌面刷新
			Intent intent = new Intent("com.zenraria.mdm.broadcast.webclip.changed");
			context.sendBroadcast(intent);
		}
		if (deleteKeyworks)
		{
			NsLog.d("PolicyUtil", "  清空关键字:" + flowNum);
			// 为防止多次下发 move flow ，避免误删除关键字
			if (!TextUtils.isEmpty(flowNum)
					&& flowNum.equals(SharedPreferenceUtil.getInstance()
					.getString("last_key__flow_num_workds")))
			{
				SandBoxUtil.deleteAuditKeyworks();
				SharedPreferenceUtil.getInstance().putString("last_key__flow_num_workds", "");
				DeviceAdminHelper.resetSocialAppRestrictions();
			}
		}

		if (deleteSensitiveKeyworks)
		{
			NsLog.d("PolicyUtil", "  清空敏感词关键字:" + flowNum);
			// 为防止多次下发 move flow ，避免误删除关键字
			if (!TextUtils.isEmpty(flowNum)
					&& flowNum.equals(SharedPreferenceUtil.getInstance().getString(
					"last_sensitive_key_flow_num_workds")))
			{
				// Clears the sensitive-word list by storing an empty list under the sensitive key,
				// and turns its audit upload flag off.
				KeywordsFilterManager.getInstance().setKeywordsByPkgName(new ArrayList<String>(),
						"keywords_package_name_sensitive_key");
				SharedPreferenceUtil.getInstance().putString("last_sensitive_key_flow_num_workds", "");
				SharedPreferenceUtil.getInstance().putBoolean("enable_upload_sensitive_audit", Boolean.FALSE);
			}
		}

		if (deleteEmuiApp)
		{
			// When other flows still hold app configs the callback receives this flow's list;
			// otherwise the whole install whitelist is removed here.
			if (waitExecuteEMuiConfig)
			{
				callback.onEmuiAppsRemoved(emuiAppConfigList);
			}
			else
			{
				HuaWeiPolicyManager instance = HuaWeiPolicyManager.getInstance(context);
				instance.removeInstallPackageWhiteList(instance.getInstallPackageWhiteList());
			}
		}
		if (deleteUploadContact)
		{
			NsLog.d("PolicyUtil", "uploadContact is deleted");
			// Turns contact upload off, clears its upload day and stops the upload_contacts timer.
			DeviceSettingInfo.setEnableContact(false);
			DeviceSettingInfo.setUploadContactDay("");
			EmmAlarmManager.getInstance().stopTimer(context, "upload_contacts");
		}
		if (deleteAppPrivilege)
		{
			Cursor cursor = null;
			try
			{
				// With no matching privilege row, a runtimePermissionType of 0 is applied as the
				// default; otherwise each matching row's permission policy is applied in turn.
				cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
						new String[] { "DATA" }, "TYPE=" + PolicyType.POLICY_GOOGLE_APP_PRIVILEGE, null, origindid);
				GooglePrivilegeProcessor googlePrivilegeProcessor = new GooglePrivilegeProcessor(context);
				if (cursor == null || cursor.getCount() < 1)
				{
					NsLog.d("PolicyUtil", "没有策略恢复默认值");
					googlePrivilegeProcessor
							.applyPermissionPolicy(googlePrivilegeProcessor.parseRuntimePermissionType("{runtimePermissionType:0}"));
				}
				else
				{
					while (cursor.moveToNext())
					{
						NsLog.d("PolicyUtil", "有策略");
						String google = cursor.getString(0);
						googlePrivilegeProcessor.applyPermissionPolicy(googlePrivilegeProcessor.parseRuntimePermissionType(google));
					}
				}
			}
			catch (Exception e)
			{
				NsLog.e("PolicyUtil", "get googleAppPrivilege config exception:" + e);
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
			cv.close();
		}
		if (deleteSystemUpdate)
		{
			Cursor systemUpdateCursor = null;
			try
			{
				// Same scheme for system updates: with no matching row clearSystemUpdatePolicy
				// drops the policy, otherwise each row's update policy is applied in turn;
				// exceptions, including SecurityException from the policy call, are only logged.
				systemUpdateCursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
						new String[] { "DATA" }, "TYPE=" + PolicyType.POLICY_GOOGLE_UPDATE, null, origindid);
				SystemUpdatePolicyProcessor systemUpdatePolicyProcessor = new SystemUpdatePolicyProcessor(context);
				if (systemUpdateCursor == null || systemUpdateCursor.getCount() < 1)
				{
					NsLog.d("PolicyUtil", "没有策略恢复默认值");
					// 恢复系统更新默认策略
					clearSystemUpdatePolicy();
				}
				else
				{
					while (systemUpdateCursor.moveToNext())
					{
						NsLog.d("PolicyUtil", "有策略");
						String google = systemUpdateCursor.getString(0);
						systemUpdatePolicyProcessor
								.applyUpdatePolicy(systemUpdatePolicyProcessor.parseGoogleUpdates(google));
					}
				}
			}
			catch (Exception e)
			{
				NsLog.e("PolicyUtil", "get googleUpdate config exception:" + e);
			}
			finally
			{
				if (systemUpdateCursor != null)
				{
					systemUpdateCursor.close();
				}
			}
			cv.close();
		}
		if (deleteJailCustomDesktop)
		{
			// The jail app list is reloaded from the provider and a change broadcast sent only
			// while DeviceSettingInfo.isStateInJail() is true.
			if (DeviceSettingInfo.isStateInJail())
			{
				//更新监狱应用添加
				EmmCore.getJailAppList().clear();
				EmmCore.loadJailAppsFromProvider();
				context.sendBroadcast(new Intent("com.zenraria.emmsdk.component.fence.data.change"));
			}
		}
	}

	public static final void removeAppStoreList(Context context, List<String> packageList)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("APPSTOREINCLIENT", Context.MODE_PRIVATE);
		String urlstring = sharedPreferences.getString("APPSTORES", "");
		// Rewrites APPSTORES without the given names, e.g. "a b " minus [a] becomes "b "; an empty
		// stored value splits to one empty token and, unless the input holds an empty name, is
		// written back as a single space, which getDefaultAllowedPackages ignores.
		String[] allInstalledAppStrores = urlstring.split(" ");
		StringBuffer writeBackStringBuffer = new StringBuffer();
		if (allInstalledAppStrores.length > 0)
		{
			for (int i = 0; i < allInstalledAppStrores.length; i++)
			{
				String appStore = allInstalledAppStrores[i];
				if (!packageList.contains(appStore))
				{
					writeBackStringBuffer.append(appStore + " ");
				}
			}
		}
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString("APPSTORES", writeBackStringBuffer.length() > 0 ? writeBackStringBuffer.toString() : "");
		edit.commit();
		//获取所有时间围栏\地点围栏\混合围栏中设置的白名单应用
		List<String> appList = new ArrayList<String>();

		// Packages allowed by any geo, mix or time fence row stay enabled even though they are no
		// longer stores.
		List<String> packageList2 = getGeoFenceAllowPackages(context);
		if (packageList2 != null && packageList2.size() > 0)
		{
			appList.addAll(packageList2);
		}
		List<String> packageList6 = getMixFenceAllowPackages(context);
		if (packageList6 != null && packageList6.size() > 0)
		{
			appList.addAll(packageList6);
		}

		List<String> packageList4 = getTimeFenceAllowPackages(context);
		if (packageList4 != null && packageList4.size() > 0)
		{
			appList.addAll(packageList4);
		}

		//将需要禁用的应用从安全容器分区白名单中删除，并禁用此应用
		List<String> setPackages = new ArrayList<String>();
		// With fence allow packages present, only non-empty names outside them are disabled; with
		// none, the whole input list is disabled, empty names included. Example: input [a, b] with
		// fence allows [b] disables [a].
		if (appList.size() > 0)
		{
			for (int i = 0; i < packageList.size(); i++)
			{
				if (!appList.contains(packageList.get(i)))
				{
					if (!TextUtils.isEmpty(packageList.get(i)))
					{
						setPackages.add(packageList.get(i));
					}
				}
			}
		}
		else
		{
			// Aliases the caller's list rather than copying it.
			setPackages = packageList;
		}

		DeviceAdminHelper.getInstance(context).setAppEnable(setPackages, false);

		//判断EMUI配置的应用模型是否存在，若存在从华为插件的应用安装白名单中移除
		List<PushModel> huaweiModels = PolicyUtil.getEmuiAppModels(context);
		// Only when POLICY_EMUI_CONFIG_APP rows exist: each row's DATA is split on spaces, and
		// input names found in none of them leave the install whitelist.
		if (huaweiModels != null && huaweiModels.size() > 0)
		{
			//将不在EMUI配置中的应用从应用安装白名单中删除
			List<String> appList3 = new ArrayList<String>();
			for (PushModel model : huaweiModels)
			{
				List<String> nameList = splitDesc(model.getDesc());
				if (nameList != null && nameList.size() > 0)
				{
					appList3.addAll(nameList);
				}
			}
			List<String> setPackages2 = new ArrayList<String>();
			if (appList3.size() > 0)
			{
				for (int i = 0; i < packageList.size(); i++)
				{
					if (!appList3.contains(packageList.get(i)))
					{
						setPackages2.add(packageList.get(i));
					}
				}
			}
			else
			{
				setPackages2 = packageList;
			}
			if (setPackages2 != null && setPackages2.size() > 0)
			{
				HuaWeiPolicyManager.getInstance(context).removeInstallPackageWhiteList(setPackages2);
			}
		}
	}

	private static void deleteNewPolicyByType(String policyType, String flowNum, Context mContext,
			PolicyCallback callback)
	{
		// Only the three named types run a processor, each on a fresh instance; any other
		// non-empty type reaches the callback directly. flowNum is used only in the log.
		if (!TextUtils.isEmpty(policyType))
		{
			NsLog.d("PolicyUtil", "[NPLY] deleteNewPolicy flowNum =" + flowNum + " policyType = " + policyType);
			switch (policyType)
			{
			case "SENSITIVE_WORDS":
				SensitiveWordsProcessor sensitiveWords = new SensitiveWordsProcessor(mContext);
				sensitiveWords.onReset(policyType);
				break;
			case "APP_CONFIG":
				AppViolationProcessor app = new AppViolationProcessor(mContext);
				app.onStatus(policyType);
				break;
			case "DEVICE_VIOLATION":
				DeviceViolationProcessor device = new DeviceViolationProcessor(mContext);
				device.processFlow(policyType);
				break;
			default:
				break;
			}
			// Runs for every non-empty policyType, so callback must be non-null then.
			callback.onPolicyTypeDeleted(policyType);
		}
	}

	/* 设置限制短信接口*/
	private static boolean restrictSms(Context context, int canUseSms, FenceDisableStatus... disableStatuses)
	{
		// Returns true without acting for values other than 0 and 1, and for a request to allow
		// (1) while any given status has smsDisabled set; restricting (0) always proceeds.
		// Otherwise returns the plugin's result, or false when the plugin is inactive. Example: 1
		// with complianceDisabled.smsDisabled true leaves SMS blocked.
		NsLog.d("PolicyUtil", "running to restrictSms -- enable = " + canUseSms);
		if (canUseSms == 1 || canUseSms == 0)
		{
			// 如果当前禁用了短信，那么就不允许恢复短信
			for (FenceDisableStatus disableStatus : disableStatuses)
			{
				if (disableStatus.smsDisabled)
				{
					if (canUseSms == 1)
					{
						NsLog.d("PolicyUtil", "当前策略或合规对短信进行了限制，不允许恢复！");
						return true;
					}
				}
			}
			if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive())
			{
				return HuaWeiPolicyManager.getInstance(context).restrictSms(canUseSms != 1);
			}
		}
		else
		{
			NsLog.d("PolicyUtil", "配置值不正确，不处理!");
			return true;
		}
		return false;
	}

	/* 判断白名单描述中是否存在有效的包名 */
	private static boolean hasValidDesc(List<PushModel> models)
	{
		// True when at least one model's DATA holds a token other than an empty string or NULL.
		// Example: [NULL] and [""] give false, [NULL, "a b "] gives true. The callers' models come
		// from queryPolicyModels, which never adds a null DATA, so getDesc is not null here.
		if (models != null && models.size() > 0)
		{
			List<String> list = new ArrayList<String>();
			for (PushModel model : models)
			{
				String desc = model.getDesc();
				if (desc.equals("NULL") || desc.equals(""))
				{
					list.add(desc);
					continue;
				}
				String[] splitStr = desc.split(" ");
				if (splitStr.length > 0)
				{
					for (int i = 0; i < splitStr.length; i++)
					{
						if (!TextUtils.isEmpty(splitStr[i]))
						{
							list.add(splitStr[i]);
						}
					}
				}
			}
			if (list.size() == 1)
			{
				return !"NULL".equals(list.get(0)) && !"".equals(list.get(0));
			}
			final Iterator<String> iterator = list.iterator();
			while (iterator.hasNext())
			{
				final String entry = iterator.next();
				if (!"".equals(entry) && !"NULL".equals(entry))
				{
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Two modes: with a flow number it returns that flow's rows of the type and sets only desc;
	 * with an empty or null flow number it returns the type's rows for every flow and sets both
	 * flownum and desc. Rows with null DATA, or null FLOW_NUM in the second mode, are skipped, and
	 * the result is an empty list, never null, when nothing matches or the cursor is null.
	 */
	private static List<PushModel> queryPolicyModels(Context context, String flowNum, int type)
	{
		Cursor cursor;
		if (!TextUtils.isEmpty(flowNum))
		{
			cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri, new String[] { "DATA" },
					"FLOW_NUM=? and TYPE=" + type, new String[] { flowNum }, null);
			List<PushModel> models = new ArrayList<PushModel>();
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					String data = cursor.getString(0);
					if (data != null)
					{
						PushModel model = new PushModel();
						model.setDesc(data);
						models.add(model);
					}
				}
				cursor.close();
			}
			return models;
		}
		else
		{
			cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
					new String[] { "FLOW_NUM", "DATA" }, "TYPE = " + type, null, null);
			List<PushModel> models = new ArrayList<PushModel>();
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					String flow = cursor.getString(0);
					String data = cursor.getString(1);
					if (flow != null && data != null)
					{
						PushModel model = new PushModel();
						// This flow number is what the fence exit paths pass to
						// PushJsonUtil.getEnableApps.
						model.setFlownum(flow);
						model.setDesc(data);
						models.add(model);
					}
				}
				cursor.close();
			}
			return models;
		}
	}

	/* 分割规则，包名串获取包名列表 */
	public static List<String> splitDesc(String desc)
	{
		// Returns null for null, empty or NULL; otherwise splits on single spaces, so "a b " gives
		// [a, b] because String.split drops trailing empty tokens, while "a  b" keeps an empty
		// token between them.
		if (desc == null || desc.length() < 1 || desc.equals("NULL"))
		{
			return null;
		}
		else
		{
			List<String> list = new ArrayList<String>();
			String[] splitStr = desc.split(" ");
			if (splitStr.length > 0)
			{
				for (String s : splitStr)
				{
					list.add(s);
				}
			}
			return list;
		}
	}

	/* 取出包名列表 */
	private static List<String> getDescStrings(List<PushModel> models)
	{
		// Returns null only for a null or empty model list; rows holding NULL or an empty string
		// add nothing, so rows without packages give an empty list. Example: [NULL, "a b "] gives
		// [a, b]; duplicates across rows are kept.
		if (models != null && models.size() > 0)
		{
			List<String> list = new ArrayList<String>();
			for (PushModel model : models)
			{
				String desc = model.getDesc();
				if (desc.equals("NULL") || desc.equals(""))
				{
					continue;
				}
				String[] splitStr = desc.split(" ");
				if (splitStr.length > 0)
				{
					for (int i = 0; i < splitStr.length; i++)
					{
						if (!TextUtils.isEmpty(splitStr[i]))
						{
							list.add(splitStr[i]);
						}
					}
				}
			}
			return list;
		}
		return null;
	}

	/* 清空关联策略历史 */
	public static void deleteHistoryOfTypeAll(Context context, int type)
	{
		// Same as deleteHistoryOfTypeExcept without a kept flow: info rows of every flow that had
		// a row of this type are deleted, even though other-type history rows of those flows
		// remain.
		NsLog.d("PolicyUtil", "step 1.按策略类型删除曾下发的策略历史记录：" + type);
		List<String> flowNums = getFlowNumsByType(context, type);
		context.getContentResolver().delete(ProviderUris.policyHistoriesUri, "TYPE=" + type, null);
		if (flowNums != null && flowNums.size() > 0)
		{
			for (String s : flowNums)
			{
				NsLog.d("PolicyUtil", "flow num:" + s);
				context.getContentResolver().delete(ProviderUris.policyInfosUri, "FLOW_NUM=?",
						new String[] { s });
			}
		}
	}

	private static final void deleteApnById(Context context, int id, String apnName)
	{
		// Does nothing when EmmInternal.isPoliceIndustry() is true. When DeviceUtil.isSamsungSafe
		// is true the APN goes through the bound service and nothing happens if binding fails;
		// otherwise the carriers row whose _id equals id is deleted through DeviceAdminHelper.
		// apnName is used only in the log.
		if (!EmmInternal.isPoliceIndustry())
		{
			if (DeviceUtil.isSamsungSafe(context))
			{
				if (EmmCore.bindSamsungService())
				{
					try
					{
						EmmCore.getSamsungService().getApnPolicy().deleteApn(id);
					}
					catch (RemoteException e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				try
				{
					DeviceAdminHelper.getInstance(context.getApplicationContext())
							.deleteContentUri(Uri.parse("content://telephony/carriers"), "_id=" + id);
					NsLog.d("PolicyUtil", "已删除APN:" + id + "," + apnName);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public static void deleteAppConfigHistory(Context context, String flowNum)
	{
		// Deletes this flow's rows in the app policy table, not the history table.
		context.getContentResolver().delete(ProviderUris.appPolicyUri, "FLOW_NUM = ?",
				new String[] { flowNum });
	}

	public static void processGeoFenceOut(Context context, String flowNum, FenceInfoModel fence)
	{
		NsLog.d("PolicyUtil", "==========processGeoFenceOut=============");
		// Rebuilds geo state as processGeoFenceIn does, counting active fences on the way; a count
		// of exactly one sets lastGeoFence and clears geoFenceActive. Example: two active geo
		// fences give 2, leave both flags as they were and, with lastGeoFence false, lead to the
		// merge below.
		List<FenceModel> fences = new FenceDataReader().readGeoFences(context);
		if (fences != null)
		{
			deleteHistoryOfType(context, PolicyType.POLICY_GEOFENCEALLOWRUNNINGAPP.getValue());

			HuaweiPolicyManager.geoFenceMessage.clear();
			HuaweiPolicyManager.geoFenceConversation.clear();
			HuaweiPolicyManager.geoFenceAllowGPS.clear();
			HuaweiPolicyManager.geoFenceForceOpenGPS.clear();
			int i = 0;
			for (FenceModel fenceModel : fences)
			{
				if (fenceModel.fenceInfo != null && fenceModel.actived)
				{
					i++;
					HuaweiPolicyManager.analysisGeoFence(context, fenceModel);
				}
			}
			if (i == 1)
			{
				HuaweiPolicyManager.lastGeoFence = true;
				HuaweiPolicyManager.geoFenceActive = false;
				NsLog.d("PolicyUtil", "=====LastHuaWeiEMUIGeoFence====NotExistHuaWeiEMUIGeoRestriction=========");
			}
		}

		try
		{
			// Removes the left fence's row and map entries after the rebuild; an exception is only
			// printed and the restore or merge still runs.
			PolicyUtil.deleteFlowHistory(context, flowNum, PolicyType.POLICY_GEOFENCEALLOWRUNNINGAPP.getValue());
			HuaweiPolicyManager.geoFenceConversation.remove(flowNum);
			HuaweiPolicyManager.geoFenceMessage.remove(flowNum);
			HuaweiPolicyManager.geoFenceAllowGPS.remove(flowNum);
			HuaweiPolicyManager.geoFenceForceOpenGPS.remove(flowNum);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Full restore runs only when the last geo fence was left and no time or mix fence is
		// active; otherwise the remaining fences are merged as usual.
		if (HuaweiPolicyManager.lastGeoFence && !HuaweiPolicyManager.timeFenceActive && !HuaweiPolicyManager.mixFenceActive)
		{
			NsLog.d("PolicyUtil", "=====最后一条华为地理围栏，并且不存在华为时间围栏=========");
			HuaweiPolicyManager.lastGeoFence = false;
			DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper.getInstance(context);
			// 恢复历史下发过的应用
			deviceAdminHelper.setAppEnable(HuaweiPolicyManager.getRestrictedAppPackages(context), true);
			// Restores from the first POLICY_RESTRICTION_HUAWEI row found; voice, SMS and GPS
			// settings come from that row only, while app lists come from every row.
			List<PushModel> models = getRestrictionHuaweiModels(context);
			if (models != null && models.size() != 0)
			{
				PushModel first = models.get(0);
				int allowConversation = PushJsonUtil.getIntByTag(first.getDesc(), "allowConversation");
				int allowMessage = PushJsonUtil.getIntByTag(first.getDesc(), "allowMessage");
				int allowGps = PushJsonUtil.getIntByTag(first.getDesc(), "allowGps");
				int forceOpenGps = PushJsonUtil.getIntByTag(first.getDesc(), "forceOpenGps");

				/*收集当前的限制和禁用因素*/
				FenceDisableStatus deviceDisabled = DeviceStateUtil.getDeviceDisableStatus(context);
				// The device, compliance and fence statuses are passed to each restore call, so a
				// feature blocked by any of them is not released here.
				NsLog.d("PolicyUtil", "设备禁用情况：" + deviceDisabled);
				FenceDisableStatus complianceDisabled = DeviceStateUtil.getComplianceDisableStatus(context);
				NsLog.d("PolicyUtil", "合规禁用情况：" + complianceDisabled);
				List<FenceModel> fenceModels = new FenceDataReader().readAllFences(context);
				FenceDisableStatus fenceDisabled = new FenceStatusParser().getFenceDisableStatus(fenceModels);
				NsLog.d("PolicyUtil", "围栏禁用情况：" + fenceDisabled);

				/*限制短信*/
				restrictSms(context, allowMessage, deviceDisabled, complianceDisabled, fenceDisabled);
				/*限制通话*/
				restrictVoice(context, allowConversation, deviceDisabled, complianceDisabled, fenceDisabled);
				/*限制GPS*/
				DeviceAdminHelper.getInstance(context).restrictGps(allowGps, forceOpenGps, deviceDisabled, complianceDisabled, fenceDisabled);
				for (PushModel pushModel : models)
				{
					ArrayList<String> disabledPackages = PushJsonUtil.parseDisableApps(pushModel.getDesc());
					// Each row's disabled packages are disabled first and then the packages
					// getEnableApps derives for that flow are enabled, so a package in both lists
					// ends enabled.
					deviceAdminHelper.setAppEnable(disabledPackages, false);
					deviceAdminHelper.setAppEnable(PushJsonUtil.getEnableApps(pushModel.getFlownum(), disabledPackages), true);
				}
			}
			else
			{
				// Without restriction rows, voice and SMS are unrestricted and GPS allowed with no
				// force, without consulting the disable statuses used in the other branch.
				HuaWeiPolicyManager.getInstance(context).restrictVoice(false);
				HuaWeiPolicyManager.getInstance(context).restrictSms(false);
				DeviceAdminHelper.getInstance(context).restrictGps(1, 0);
			}
		}
		else
		{
			executeHuaweiEmuiFence(context);
		}
	}

	public static void addEmuiApnHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "addEMUIConfigApnHistory：" + data);
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(data).setType(PolicyType.POLICY_EMUI_CONFIG_APN.getValue()).getValues();
		insertHistory(context, values);
	}

	public static void addEmuiAppHistory(Context context, String flowNum, String data, int level)
	{
		NsLog.d("PolicyUtil", "addEMUIConfigAppHistory：" + data);
		// level is stored alongside the data via setLevel; no method in this class reads it back.
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(data).setLevel(level).setType(PolicyType.POLICY_EMUI_CONFIG_APP.getValue()).getValues();
		insertHistory(context, values);
	}

	public static void addVpnHistory(Context context, String flowNum, String id, String name)
	{
		NsLog.d("PolicyUtil", "addVpnHistory :" + name);
		// ORGIN_ID holds the _id of the vpn list row, which deleteVpnConfig deletes when
		// DeviceUtil.isSamsungSafe is false.
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setType(PolicyType.POLICY_VPN.getValue()).setOriginId(id).setName(name).getValues();
		insertHistory(context, values);
	}

	private static boolean hasActiveRestriction(Context context)
	{
		// True when any geo, time or mix allow-app row of any flow names a real package; rows with
		// only NULL or empty markers do not count.
		List<PushModel> geoFencePackages = getGeoFenceAllowModels(context);
		List<PushModel> timeFencePackages = getTimeFenceAllowModels(context);
		List<PushModel> mixFencePackages = getMixFenceAllowModels(context);
		return hasValidDesc(geoFencePackages) || hasValidDesc(timeFencePackages) || hasValidDesc(mixFencePackages);
	}

	/*设置限制电话接口*/
	private static boolean restrictVoice(Context context, int canUseVoice, FenceDisableStatus... disableStatuses)
	{
		NsLog.d("PolicyUtil", "running to restrictVoice -- enable = " + canUseVoice);
		// Mirror of restrictSms for calls using voiceDisabled: values other than 0 and 1 return
		// true untouched, allowing is refused while any status blocks voice, and restricting
		// proceeds whenever the plugin is active.
		if (canUseVoice == 1 || canUseVoice == 0)
		{
			// 如果当前禁用了通话，那么就不允许恢复通话
			for (FenceDisableStatus disableStatus : disableStatuses)
			{
				if (disableStatus.voiceDisabled)
				{
					if (canUseVoice == 1)
					{
						NsLog.d("PolicyUtil", "当前策略或合规对通话进行了限制，不允许恢复！");
						return true;
					}
				}
			}
			if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive())
			{
				return HuaWeiPolicyManager.getInstance(context).restrictVoice(canUseVoice != 1);
			}
		}
		else
		{
			NsLog.d("PolicyUtil", "配置值不正确，不处理!");
			return true;
		}
		return false;
	}

	public static List<String> getFlowNumsByType(Context context, int type)
	{
		List<String> list = new ArrayList<String>();
		// Returns one entry per row, so a flow with several rows of the type appears several
		// times.
		Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "ORGIN_ID", "FLOW_NUM", "TYPE" }, "TYPE='" + type + "'", null, null);
		String flowNum;
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				flowNum = cursor.getString(1);
				list.add(flowNum);
			}
			cursor.close();
		}
		return list;
	}

	private static void reapplyRestrictionDisabledApps(Context context)
	{
		NsLog.d("PolicyUtil", "启用限制策略禁用的应用");
		// Gathers disabled packages from every matching row and hands the combined list to the MDM
		// service's fillStringList with true; nothing is sent when binding fails or the cursor is
		// null.
		List<String> disableApps = new ArrayList<>();
		Cursor cursor = context.getContentResolver()
				.query(ProviderUris.policyHistoriesUri, new String[] { "DATA" }, "TYPE=" + PolicyType.POLICY_RESTRICTION, null, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String data = cursor.getString(0);
				ArrayList<String> apps = PushJsonUtil.parseDisableApps(data);
				if (apps != null)
				{
					disableApps.addAll(apps);
				}
			}
			cursor.close();
			if (EmmCore.bindMdmService())
			{
				AidlService mdmService = EmmCore.getMdmService();
				try
				{
					mdmService.fillStringList(disableApps, true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private static void deleteWifiConfig(Context context, int id, String ssid)
	{
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is switched on first when off, and this method leaves it on.
		if (!wifiManager.isWifiEnabled())
		{
			wifiManager.setWifiEnabled(true);
		}
		List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
		if (wifiConfigurations != null)
		{
			for (WifiConfiguration wifiConfiguration : wifiConfigurations)
			{
				// Both networkId and SSID must match; WifiConfiguration.SSID is usually quoted,
				// e.g. "Office" with its quotes, so NAME must have been stored in that form.
				if (wifiConfiguration.networkId == id && wifiConfiguration.SSID.equals(ssid))
				{
					NsLog.d("PolicyUtil", "在本地已保存的wifi列表中找到下发的策略，进行删除：" + wifiConfiguration.networkId + "," + ssid);
					wifiManager.removeNetwork(wifiConfiguration.networkId);
					// 该机型需要继续重新启用其余网络
					if (!"Le X820".equals(DeviceUtil.getDeviceModel()))
					{
						// On every other model the first match ends the scan; on the one model
						// checked here the scan continues and each non-matching network is enabled
						// again with disableOthers false.
						break;
					}
				}
				else
				{
					if ("Le X820".equals(DeviceUtil.getDeviceModel()))
					{
						wifiManager.enableNetwork(wifiConfiguration.networkId, false);
					}
				}
			}
		}
	}

	public static void deleteBluetoothWhitelistHistory(Context context, String flowNum)
	{
		NsLog.d("PolicyUtil", "deleteBluetoothWhitelistConfigHistory");
		// Deletes matching history rows only; no device whitelist call is made.
		context.getContentResolver().delete(ProviderUris.policyHistoriesUri,
				"FLOW_NUM=? and TYPE=" + PolicyType.POLICY_BLUETOOTH_CONFIG, new String[] { flowNum });
	}

	public static void processMixFenceIn(Context context, String flowNum, FenceInfoModel fence)
	{
		NsLog.d("PolicyUtil", "==========processMixFenceIn=============");
		// Same rebuild-then-record sequence as processGeoFenceIn on the mix rows and maps, with
		// flag 2 and analysisMixFence.
		List<FenceModel> mixFenceModels = new FenceDataReader().readMixFences(context);
		if (mixFenceModels != null)
		{
			deleteHistoryOfType(context, PolicyType.POLICY_MIXFENCEALLOWRUNNINGAPP.getValue());

			HuaweiPolicyManager.mixFenceMessage.clear();
			HuaweiPolicyManager.mixFenceConversation.clear();
			HuaweiPolicyManager.mixFenceAllowGPS.clear();
			HuaweiPolicyManager.mixFenceForceOpenGPS.clear();
			NsLog.d("PolicyUtil", "++processMixFenceIn=>clear over");
			for (FenceModel mixFenceModel : mixFenceModels)
			{
				if (mixFenceModel.fenceInfo != null && mixFenceModel.actived)
				{
					NsLog.d("PolicyUtil", "++processMixFenceIn=>analysisTimeFenceModel");
					HuaweiPolicyManager.analysisMixFence(context, mixFenceModel);
				}
			}
		}
		applyFenceAppWhiteList(context, flowNum, fence, 2);
		// As in the geo case, fence.huaWeiEMUIFence must be non-null here.
		HuaweiPolicyManager.mixFenceConversation.put(flowNum, fence.huaWeiEMUIFence.conversation);
		HuaweiPolicyManager.mixFenceMessage.put(flowNum, fence.huaWeiEMUIFence.message);
		HuaweiPolicyManager.mixFenceAllowGPS.put(flowNum, fence.huaWeiEMUIFence.allowGPS);
		HuaweiPolicyManager.mixFenceForceOpenGPS.put(flowNum, fence.huaWeiEMUIFence.forceOpenGPS);
		NsLog.d("PolicyUtil", "++processMixFenceIn=>put over  allowGPS: " + fence.huaWeiEMUIFence.allowGPS + "  forceOpenGPS:" + fence.huaWeiEMUIFence.forceOpenGPS);

		// mixFenceActive is read by the geo and time exit paths before they restore the unfenced
		// state; lastMixFence is set again only by processMixFenceOut's count.
		HuaweiPolicyManager.mixFenceActive = true;
		HuaweiPolicyManager.lastMixFence = false;

		executeHuaweiEmuiFence(context);
	}

	public static void addEmuiAppForbidKillHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "addEMUIConfigAppForbidKillHistory：" + data);
		// DATA is a space-separated package list, which getEmuiForbidKillApps splits back.
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(data).setType(PolicyType.POLICY_EMUI_CONFIG_APP_FORBID_KILL.getValue()).getValues();
		insertHistory(context, values);
	}

	public static void addWebClipsHistory(Context context, String flowNum, String name, String json)
	{
		NsLog.d("PolicyUtil", "addWebClipsHistory：" + name);
		// NAME carries the clip name and DATA its JSON; deletePolicyHistory removes clips by flow
		// through WebAppHelper rather than from this data.
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(json).setType(PolicyType.POLICY_WEBCLIPS.getValue()).setName(name).getValues();
		insertHistory(context, values);
	}

	private static List<PushModel> queryPolicyModelsByType(Context context, int type)
	{
		// A null flow number selects the all-flows mode of queryPolicyModels, which also fills
		// flownum.
		return queryPolicyModels(context, null, type);
	}

	private static void reapplyHuaweiRestrictionApps(Context context)
	{
		NsLog.d("PolicyUtil", "启用华为限制策略禁用的应用");
		// Collects disabled packages from the rows this query matches and passes them to
		// setAppDisable when the plugin is active; an inactive plugin or a null cursor sends
		// nothing.
		List<String> disableApps = new ArrayList<>();
		Cursor cursor = context.getContentResolver()
				.query(ProviderUris.policyHistoriesUri, new String[] { "DATA" }, "TYPE=" + PolicyType.POLICY_RESTRICTION_HUAWEI, null, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String data = cursor.getString(0);
				ArrayList<String> apps = PushJsonUtil.parseDisableApps(data);
				if (apps != null)
				{
					disableApps.addAll(apps);
				}
			}
			cursor.close();
			if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive())
			{
				HuaWeiPolicyManager.getInstance(context).setAppDisable(disableApps);
			}
		}
	}

	public static void deleteApnHistory(Context context, String flowNum)
	{
		NsLog.d("PolicyUtil", "step 1.删除该flowNum曾下发的APN策略：" + flowNum);
		// Removes each APN named by the matched rows, then deletes those rows; a row with an empty
		// ORGIN_ID is skipped for the device but still deleted from history.
		Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "_id", "ORGIN_ID", "NAME" }, "FLOW_NUM=? and TYPE=" + PolicyType.POLICY_APN, new String[] { flowNum }, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				int localPolicyId = cursor.getInt(0);
				String originId = cursor.getString(1);
				if (!TextUtils.isEmpty(originId))
				{
					int id = Integer.parseInt(originId);
					String name = cursor.getString(2);
					NsLog.d("PolicyUtil", "step 2.在历史记录表中，找到了相应的记录，name：" + name + ",localPolicyId:" + localPolicyId + ",orginId:"
							+ id);
					deleteApnById(context, id, name);
				}
				else
				{
					NsLog.e("PolicyUtil", "ORGIN_ID为空，无法删除APN配置！");
				}
			}
			cursor.close();
		}
		NsLog.d("PolicyUtil", "step 3.删除本地历史记录表：" + flowNum);
		context.getContentResolver().delete(ProviderUris.policyHistoriesUri,
				"FLOW_NUM=? and TYPE=" + PolicyType.POLICY_APN, new String[] { flowNum });
	}

	public static void processMixFenceOut(Context context, String flowNum, FenceInfoModel fence)
	{
		NsLog.d("PolicyUtil", "==========processMixFenceOut=============");
		FenceDataReader mixFenceDataReader = new FenceDataReader();
		// Same exit sequence as processGeoFenceOut on the mix state, plus marking the left fence's
		// policy status false; a count of exactly one active mix fence sets lastMixFence and
		// clears mixFenceActive.
		List<FenceModel> mixFenceModels = mixFenceDataReader.readMixFences(context);
		if (mixFenceModels != null)
		{
			deleteHistoryOfType(context, PolicyType.POLICY_MIXFENCEALLOWRUNNINGAPP.getValue());

			HuaweiPolicyManager.mixFenceMessage.clear();
			HuaweiPolicyManager.mixFenceConversation.clear();
			HuaweiPolicyManager.mixFenceAllowGPS.clear();
			HuaweiPolicyManager.mixFenceForceOpenGPS.clear();
			int i = 0;
			for (FenceModel mixFenceModel : mixFenceModels)
			{
				if (mixFenceModel.fenceInfo != null && mixFenceModel.actived)
				{
					i++;
					HuaweiPolicyManager.analysisMixFence(context, mixFenceModel);
				}
			}
			if (i == 1)
			{
				HuaweiPolicyManager.lastMixFence = true;
				HuaweiPolicyManager.mixFenceActive = false;
				NsLog.d("PolicyUtil", "=====LastHuaWeiEMUIMixFence====NotExistHuaWeiEMUIMixRestriction=========");
			}
		}
		try
		{
			PolicyUtil.deleteFlowHistory(context, flowNum, PolicyType.POLICY_MIXFENCEALLOWRUNNINGAPP.getValue());
			HuaweiPolicyManager.mixFenceConversation.remove(flowNum);
			HuaweiPolicyManager.mixFenceMessage.remove(flowNum);
			HuaweiPolicyManager.mixFenceAllowGPS.remove(flowNum);
			HuaweiPolicyManager.mixFenceForceOpenGPS.remove(flowNum);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// readFenceById looks the fence up by flow number; a null result skips the status update.
		FenceModel fenceById = mixFenceDataReader.readFenceById(context, flowNum);
		if (fenceById != null)
		{
			mixFenceDataReader.updatePolicyStatus(context, fenceById.id, false);
			NsLog.d("PolicyUtil", "==fenceOut==updatePolicyStatus==");
		}
		// Full restore only when the last mix fence was left and no geo or time fence is active.
		if (HuaweiPolicyManager.lastMixFence && !HuaweiPolicyManager.geoFenceActive && !HuaweiPolicyManager.timeFenceActive)
		{
			NsLog.d("PolicyUtil", "=====最后一条华为混合围栏，并且不存在华为地理or时间围栏=========");
			HuaweiPolicyManager.lastMixFence = false;
			DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper.getInstance(context);
			// 恢复历史下发过的应用
			deviceAdminHelper.setAppEnable(HuaweiPolicyManager.getRestrictedAppPackages(context), true);
			List<PushModel> models = getRestrictionHuaweiModels(context);
			if (models != null && models.size() != 0)
			{
				PushModel first = models.get(0);
				int allowConversation = PushJsonUtil.getIntByTag(first.getDesc(), "allowConversation");
				int allowMessage = PushJsonUtil.getIntByTag(first.getDesc(), "allowMessage");
				int allowGps = PushJsonUtil.getIntByTag(first.getDesc(), "allowGps");
				int forceOpenGps = PushJsonUtil.getIntByTag(first.getDesc(), "forceOpenGps");

				/*收集当前的限制和禁用因素*/
				FenceDisableStatus deviceDisabled = DeviceStateUtil.getDeviceDisableStatus(context);
				NsLog.d("PolicyUtil", "设备禁用情况：" + deviceDisabled);
				FenceDisableStatus complianceDisabled = DeviceStateUtil.getComplianceDisableStatus(context);
				NsLog.d("PolicyUtil", "合规禁用情况：" + complianceDisabled);
				List<FenceModel> fenceModels = new FenceDataReader().readAllFences(context);
				FenceDisableStatus fenceDisabled = new FenceStatusParser().getFenceDisableStatus(fenceModels);
				NsLog.d("PolicyUtil", "围栏禁用情况：" + fenceDisabled);

				/*限制短信*/
				restrictSms(context, allowMessage, deviceDisabled, complianceDisabled, fenceDisabled);
				/*限制通话*/
				restrictVoice(context, allowConversation, deviceDisabled, complianceDisabled, fenceDisabled);
				/*限制GPS*/
				DeviceAdminHelper.getInstance(context).restrictGps(allowGps, forceOpenGps, deviceDisabled, complianceDisabled, fenceDisabled);
				for (PushModel pushModel : models)
				{
					ArrayList<String> disabledPackages = PushJsonUtil.parseDisableApps(pushModel.getDesc());
					deviceAdminHelper.setAppEnable(disabledPackages, false);
					deviceAdminHelper.setAppEnable(PushJsonUtil.getEnableApps(pushModel.getFlownum(), disabledPackages), true);
				}
			}
			else
			{
				HuaWeiPolicyManager.getInstance(context).restrictVoice(false);
				HuaWeiPolicyManager.getInstance(context).restrictSms(false);
				DeviceAdminHelper.getInstance(context).restrictGps(1, 0);
			}
		}
		else
		{
			executeHuaweiEmuiFence(context);
		}
	}

	public static void addEmuiAppForbidUninstallHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "addEMUIConfigAppForbidUninstallHistory：" + data);
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(data).setType(PolicyType.POLICY_EMUI_CONFIG_APP_FORBID_UNINSTALL.getValue()).getValues();
		insertHistory(context, values);
	}

	public static void addWifiApWhitelistHistory(Context context, String flowNum, String name, String config)
	{
		NsLog.d("PolicyUtil", "addWifiApWhitelistConfigHistory");
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(config).setType(PolicyType.POLICY_WIFI_AP_WHITELIST_CONFIG.getValue()).setName(name).getValues();
		insertHistory(context, values);
	}

	private static final void deleteEmuiApnHistoryAll(Context context)
	{
		NsLog.d("PolicyUtil", "开始删除下发过的APN设置");
		// Removes the APN named by each matched row of every flow but leaves the rows themselves;
		// deleteAllPolicies wipes the history table after this runs.
		Cursor apnCursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "ORGIN_ID", "NAME" }, "TYPE=" + PolicyType.POLICY_APN, null, null);
		if (apnCursor != null)
		{
			while (apnCursor.moveToNext())
			{
				String orginId = apnCursor.getString(0);
				if (!TextUtils.isEmpty(orginId))
				{
					int id = Integer.parseInt(orginId);
					String name = apnCursor.getString(1);
					deleteApnById(context, id, name);
				}
				else
				{
					NsLog.e("PolicyUtil", "ORGIN_ID为空，无法删除APN配置！");
				}
			}
			apnCursor.close();
		}
	}

	public static void deleteEmuiApnHistory(Context context, String flowNum)
	{
		NsLog.d("PolicyUtil", "step 1.删除该flowNum曾下发的EMUI APN策略：" + flowNum);
		// DATA of these rows is the APN id passed to deleteApn; every row is sent, then the flow's
		// matching rows are deleted.
		Cursor apnCursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "DATA" }, "FLOW_NUM=? and TYPE="
						+ PolicyType.POLICY_EMUI_CONFIG_APN.getValue(),
				new String[] { flowNum }, null);
		if (apnCursor != null)
		{
			while (apnCursor.moveToNext())
			{
				String apnId = apnCursor.getString(0);
				NsLog.d("PolicyUtil", "step 2. 通过AIDL远程服务删除EMUI APN  ID:" + apnId);
				HuaWeiPolicyManager.getInstance(context).deleteApn(apnId);
			}
			apnCursor.close();
		}
		NsLog.d("PolicyUtil", "step 3.删除本地历史记录表：" + flowNum);
		context.getContentResolver().delete(ProviderUris.policyHistoriesUri,
				"FLOW_NUM=? and TYPE=" + PolicyType.POLICY_EMUI_CONFIG_APN, new String[] { flowNum });
	}

	public static void processTimeFenceIn(Context context, String flowNum, FenceInfoModel fence)
	{
		NsLog.d("PolicyUtil", "==========processTimeFenceIn=============");
		// Same rebuild-then-record sequence as processGeoFenceIn on the time rows and maps, with
		// flag 0 and analysisTimeFence.
		List<FenceModel> timeFenceModels = new FenceDataReader().readTimeFences(context);
		if (timeFenceModels != null)
		{
			deleteHistoryOfType(context, PolicyType.POLICY_TIMEFENCEALLOWRUNNINGAPP.getValue());
			HuaweiPolicyManager.timeFenceMessage.clear();
			HuaweiPolicyManager.timeFenceConversation.clear();
			HuaweiPolicyManager.timeFenceAllowGPS.clear();
			HuaweiPolicyManager.timeFenceForceOpenGPS.clear();
			NsLog.d("PolicyUtil", "++processTimeFenceIn=>clear over");
			for (FenceModel timeFenceModel : timeFenceModels)
			{
				if (timeFenceModel.fenceInfo != null && timeFenceModel.actived)
				{
					NsLog.d("PolicyUtil", "++processTimeFenceIn=>analysisTimeFenceModel");
					HuaweiPolicyManager.analysisTimeFence(context, timeFenceModel);
				}
			}
		}
		applyFenceAppWhiteList(context, flowNum, fence, 0);
		HuaweiPolicyManager.timeFenceConversation.put(flowNum, fence.huaWeiEMUIFence.conversation);
		HuaweiPolicyManager.timeFenceMessage.put(flowNum, fence.huaWeiEMUIFence.message);
		HuaweiPolicyManager.timeFenceAllowGPS.put(flowNum, fence.huaWeiEMUIFence.allowGPS);
		HuaweiPolicyManager.timeFenceForceOpenGPS.put(flowNum, fence.huaWeiEMUIFence.forceOpenGPS);
		NsLog.d("PolicyUtil", "++processTimeFenceIn=>put over  allowGPS: " + fence.huaWeiEMUIFence.allowGPS + "  forceOpenGPS:" + fence.huaWeiEMUIFence.forceOpenGPS);
		// timeFenceActive is what the geo and mix exit paths test; lastTimeFence is set again only
		// by processTimeFenceOut's count.
		HuaweiPolicyManager.timeFenceActive = true;
		HuaweiPolicyManager.lastTimeFence = false;

		executeHuaweiEmuiFence(context);
	}

	public static void addEmuiBluetoothWhiteListHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "addEMUIConfigBluetoothWhiteListHistory：" + data);
		// DATA is a JSON list of identifiers, decoded again by deleteEmuiBluetoothWhitelist.
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(data).setType(PolicyType.POLICY_EMUI_CONFIG_BLUETOOTH_WHITE_LIST.getValue()).getValues();
		insertHistory(context, values);
	}

	private static final void deleteApplicationConfigs(Context context)
	{
		// Acts only when EmmInternal.isPoliceIndustry() is true, the reverse of deleteApnById, and
		// then deletes every app policy row, not just one flow's.
		if (EmmInternal.isPoliceIndustry())
		{
			NsLog.d("PolicyUtil", "开始删除下发过的Application设置");
			deleteHistoryOfType(context, PolicyType.POLICY_APPLICATIONS.getValue());
			// 删除应用策略
			context.getContentResolver().delete(ProviderUris.appPolicyUri, null, null);
		}

	}

	public static void deleteEmuiBluetoothWhitelist(Context context, String flowNum)
	{
		NsLog.d("PolicyUtil", "step 1.查询该flowNum曾下发的EMUI 蓝牙白名单策略：" + flowNum);
		Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "DATA" }, "FLOW_NUM=? and TYPE="
						+ PolicyType.POLICY_EMUI_CONFIG_BLUETOOTH_WHITE_LIST.getValue(),
				new String[] { flowNum }, null);
		// Identifiers from every row are merged first so one removal call covers them all; rows
		// with empty DATA are skipped.
		List<String> identifierList = new ArrayList<>();
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String data = cursor.getString(0);
				NsLog.d("PolicyUtil", "step 1. 查询的EMUI蓝牙白名单：" + data);
				if (TextUtils.isEmpty(data))
				{
					continue;
				}
				List<String> resultList = GsonUtil.jsonToBean(data, List.class);
				identifierList.addAll(resultList);
			}
			cursor.close();
			NsLog.d("PolicyUtil", "step 2.删除本地历史记录表：" + flowNum);
			// History rows are deleted and the whitelist call made only when the cursor opened;
			// with a null cursor nothing changes.
			context.getContentResolver().delete(ProviderUris.policyHistoriesUri,
					"FLOW_NUM=? and TYPE="
							+ PolicyType.POLICY_EMUI_CONFIG_BLUETOOTH_WHITE_LIST,
					new String[] { flowNum });
			NsLog.d("PolicyUtil", "step 3. 通过AIDL远程服务删除EMUI蓝牙白名单");
			HuaWeiPolicyManager.getInstance(context).removeBluetoothDevicesFromWhiteList(identifierList);
		}
	}

	public static void processTimeFenceOut(Context context, String flowNum, FenceInfoModel fence)
	{
		NsLog.d("PolicyUtil", "==========processTimeFenceOut=============");
		FenceDataReader timeFenceDataReader = new FenceDataReader();
		// Same exit sequence as processMixFenceOut on the time state; a count of exactly one
		// active time fence sets lastTimeFence and clears timeFenceActive.
		List<FenceModel> timeFenceModels = timeFenceDataReader.readTimeFences(context);
		if (timeFenceModels != null)
		{
			deleteHistoryOfType(context, PolicyType.POLICY_TIMEFENCEALLOWRUNNINGAPP.getValue());

			HuaweiPolicyManager.timeFenceMessage.clear();
			HuaweiPolicyManager.timeFenceConversation.clear();
			HuaweiPolicyManager.timeFenceAllowGPS.clear();
			HuaweiPolicyManager.timeFenceForceOpenGPS.clear();
			int i = 0;
			for (FenceModel timeFenceModel : timeFenceModels)
			{
				if (timeFenceModel.fenceInfo != null && timeFenceModel.actived)
				{
					i++;
					HuaweiPolicyManager.analysisTimeFence(context, timeFenceModel);
				}
			}
			if (i == 1)
			{
				HuaweiPolicyManager.lastTimeFence = true;
				HuaweiPolicyManager.timeFenceActive = false;
				NsLog.d("PolicyUtil", "=====LastHuaWeiEMUITimeFence====NotExistHuaWeiEMUITimeRestriction=========");
			}
		}
		try
		{
			PolicyUtil.deleteFlowHistory(context, flowNum, PolicyType.POLICY_TIMEFENCEALLOWRUNNINGAPP.getValue());
			HuaweiPolicyManager.timeFenceConversation.remove(flowNum);
			HuaweiPolicyManager.timeFenceMessage.remove(flowNum);
			HuaweiPolicyManager.timeFenceAllowGPS.remove(flowNum);
			HuaweiPolicyManager.timeFenceForceOpenGPS.remove(flowNum);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		FenceModel fenceById = timeFenceDataReader.readFenceById(context, flowNum);
		if (fenceById != null)
		{
			timeFenceDataReader.updatePolicyStatus(context, fenceById.id, false);
			NsLog.d("PolicyUtil", "==fenceOut==updatePolicyStatus==");
		}
		// Full restore only when the last time fence was left and no geo or mix fence is active;
		// the restore steps match the geo and mix exits.
		if (HuaweiPolicyManager.lastTimeFence && !HuaweiPolicyManager.geoFenceActive && !HuaweiPolicyManager.mixFenceActive)
		{
			NsLog.d("PolicyUtil", "=====最后一条华为时间围栏，并且不存在华为地理围栏=========");
			HuaweiPolicyManager.lastTimeFence = false;
			DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper.getInstance(context);
			// 恢复历史下发过的应用
			deviceAdminHelper.setAppEnable(HuaweiPolicyManager.getRestrictedAppPackages(context), true);
			List<PushModel> models = getRestrictionHuaweiModels(context);
			if (models != null && models.size() != 0)
			{
				PushModel first = models.get(0);
				int allowConversation = PushJsonUtil.getIntByTag(first.getDesc(), "allowConversation");
				int allowMessage = PushJsonUtil.getIntByTag(first.getDesc(), "allowMessage");
				int allowGps = PushJsonUtil.getIntByTag(first.getDesc(), "allowGps");
				int forceOpenGps = PushJsonUtil.getIntByTag(first.getDesc(), "forceOpenGps");

				/*收集当前的限制和禁用因素*/
				FenceDisableStatus deviceDisabled = DeviceStateUtil.getDeviceDisableStatus(context);
				NsLog.d("PolicyUtil", "设备禁用情况：" + deviceDisabled);
				FenceDisableStatus complianceDisabled = DeviceStateUtil.getComplianceDisableStatus(context);
				NsLog.d("PolicyUtil", "合规禁用情况：" + complianceDisabled);
				List<FenceModel> fenceModels = new FenceDataReader().readAllFences(context);
				FenceDisableStatus fenceDisabled = new FenceStatusParser().getFenceDisableStatus(fenceModels);
				NsLog.d("PolicyUtil", "围栏禁用情况：" + fenceDisabled);

				/*限制短信*/
				restrictSms(context, allowMessage, deviceDisabled, complianceDisabled, fenceDisabled);
				/*限制通话*/
				restrictVoice(context, allowConversation, deviceDisabled, complianceDisabled, fenceDisabled);
				/*限制GPS*/
				DeviceAdminHelper.getInstance(context).restrictGps(allowGps, forceOpenGps, deviceDisabled, complianceDisabled, fenceDisabled);
				for (PushModel pushModel : models)
				{
					ArrayList<String> disabledPackages = PushJsonUtil.parseDisableApps(pushModel.getDesc());
					deviceAdminHelper.setAppEnable(disabledPackages, false);
					deviceAdminHelper.setAppEnable(PushJsonUtil.getEnableApps(pushModel.getFlownum(), disabledPackages), true);
				}
			}
			else
			{
				HuaWeiPolicyManager.getInstance(context).restrictVoice(false);
				HuaWeiPolicyManager.getInstance(context).restrictSms(false);
				DeviceAdminHelper.getInstance(context).restrictGps(1, 0);
			}
		}
		else
		{
			executeHuaweiEmuiFence(context);
		}
	}

	public static void addEmuiMailHistory(Context context, String flowNum, String config)
	{
		NsLog.d("PolicyUtil", "addEMUIConfigAppForbidKillHistory：" + config);
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(config).setType(PolicyType.POLICY_EMUI_CONFIG_MAIL.getValue()).getValues();
		insertHistory(context, values);
	}

	public static void clearBluetoothWhitelistHistory(Context context)
	{
		NsLog.d("PolicyUtil", "====deleteAllHistoryBluetoothWhiteList====");
	}

	public static void deleteEmuiNetWhitelist(Context context, String flowNum)
	{
		NsLog.d("PolicyUtil", "step 1.删除该flowNum曾下发的EMUI 网络白名单策略：" + flowNum);
		Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "DATA" }, "FLOW_NUM=? and TYPE="
						+ PolicyType.POLICY_EMUI_CONFIG_NET_WHITE_LIST.getValue(),
				new String[] { flowNum }, null);
		// Unlike the bluetooth whitelist, DATA is used as it is, one entry per row, without JSON
		// decoding.
		List<String> identifierList = new ArrayList<>();
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String data = cursor.getString(0);
				if (data != null)
				{
					identifierList.add(data);
				}
			}
			cursor.close();
			NsLog.d("PolicyUtil", "step 2.删除本地历史记录表：" + flowNum);
			context.getContentResolver().delete(ProviderUris.policyHistoriesUri,
					"FLOW_NUM=? and TYPE="
							+ PolicyType.POLICY_EMUI_CONFIG_NET_WHITE_LIST,
					new String[] { flowNum });
			NsLog.d("PolicyUtil", "step 3. 通过AIDL远程服务删除EMUI网络白名单");
			HuaWeiPolicyManager.getInstance(context).removeNetworkAccessWhiteList(identifierList);
		}
	}

	public static void addEmuiNetWhiteListHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "addEMUIConfigNetWhiteListHistory：" + data);
		// Each row holds one entry that getAllEmuiWhiteIpList and deleteEmuiNetWhitelist return
		// unchanged.
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(data).setType(PolicyType.POLICY_EMUI_CONFIG_NET_WHITE_LIST.getValue()).getValues();
		insertHistory(context, values);
	}

	private static void deleteNetworkAccessWhitelistAll(Context context)
	{
		Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "DATA" }, "TYPE=" + PolicyType.POLICY_CONFIG_NETWORK_ACCESS_WHITE_LIST.getValue(),
				null, null);
		List<String> identifierList = new ArrayList<>();
		// The cursor is closed on both branches; matching history rows are deleted only when at
		// least one existed.
		if (cursor != null && cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				String data = cursor.getString(0);
				if (TextUtils.isEmpty(data))
				{
					continue;
				}
				List<String> resultList = GsonUtil.jsonToBean(data, List.class);
				identifierList.addAll(resultList);
			}
			cursor.close();
			NsLog.d("PolicyUtil", "step 2.删除本地历史记录表：");
			context.getContentResolver().delete(ProviderUris.policyHistoriesUri,
					"TYPE=" + PolicyType.POLICY_CONFIG_NETWORK_ACCESS_WHITE_LIST, null);
			NsLog.d("PolicyUtil", "step 3. 删除网络白名单");
		}
		else if (cursor != null)
		{
			cursor.close();
		}
	}

	public static void deleteDevicePrivilegeHistory(Context context, String flowNum)
	{
		NsLog.d("PolicyUtil", "删除该flowNum曾下发的设备权限策略：" + flowNum);
		context.getContentResolver().delete(ProviderUris.policyHistoriesUri,
				"FLOW_NUM=? and TYPE=" + PolicyType.POLICY_GOOGLE_APP_PRIVILEGE, new String[] { flowNum });
	}

	public static void addEncryptionHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "增加存储加密历史策略：" + data);
		// getStorageEncryption reads the newest of these rows, so each new push takes over from
		// older ones without deleting them.
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(data).setType(PolicyType.POLICY_ENCRYPTION.getValue()).getValues();
		insertHistory(context, values);
	}

	/** The sandbox's watermark carries the user's name and phone: resend the stored config with the saved ones. */
	public static void onUserInfoSaved(Context context)
	{
		com.zenraria.emmsdk.base.model.AppDeviceViolationModel config = ViolationStore.queryViolation(context);
		// Without a stored violation config nothing is sent.
		if (config != null) {
			new AppViolationProcessor(context).sendSandboxBroadcast(config);
		}
	}

	/**
	 * 从API中删除所有配置过的策略，清理本地缓存，以便重新开始!!!
	 */
	public static final void deleteAllPolicies(Context context)
	{
		try
		{
			// Undo steps come first because they read the history rows that the table deletes
			// below remove; the whole sequence shares one try, so an exception in any step skips
			// every later step, including the table deletes.
			deleteEmuiApnHistoryAll(context);
			deleteAllVpnConfigs(context);
			deleteAllWifiConfigs(context);
			// Hands the restriction rows' package lists to the MDM service and HuaWeiPolicyManager
			// before those rows vanish, then refreshes DeviceAdminHelper state.
			reapplyAllRestrictionApps(context);
			deleteNetworkAccessWhitelistAll(context);
			deleteApplicationConfigs(context);
			clearWifiApWhitelistHistory(context);
			clearBluetoothWhitelistHistory(context);
			deleteViolationAndSensitiveWords(context);
			ContactWhiteListHistory.deleteAllHistoryContactWhiteList(context);
			NsLog.d("PolicyUtil", "delete policy history");
			// Wipes the history, info, certificate history and VPN list tables in full, whatever
			// flows they belong to.
			context.getContentResolver().delete(ProviderUris.policyHistoriesUri, null, null);
			NsLog.d("PolicyUtil", "delete policy info");
			context.getContentResolver().delete(ProviderUris.policyInfosUri, null, null);
			NsLog.d("PolicyUtil", "delete cer history");
			context.getContentResolver().delete(ProviderUris.cerHistoriesUri, null, null);
			NsLog.d("PolicyUtil", "delete vpn list");
			context.getContentResolver().delete(ProviderUris.vpnListUri, null, null);
		}
		catch (Exception e)
		{
			NsLog.e("PolicyUtil", "exception while delete policy," + e.toString() + e.getStackTrace());
		}
	}

	public static void deleteSystemUpdateHistory(Context context, String flowNum)
	{
		NsLog.d("PolicyUtil", "删除该flowNum曾下发的系统更新策略：" + flowNum);
		context.getContentResolver().delete(ProviderUris.policyHistoriesUri,
				"FLOW_NUM=? and TYPE=" + PolicyType.POLICY_GOOGLE_UPDATE, new String[] { flowNum });
	}

	public static void addRestrictionFenceHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "增加地理围栏历史策略：" + data);
		// Stored under POLICY_RESTRICTION_FENCE; deletePolicyHistory has no branch for this type,
		// so these rows are simply deleted with the flow.
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(data).setType(PolicyType.POLICY_RESTRICTION_FENCE.getValue()).getValues();
		insertHistory(context, values);
	}

	private static void reapplyAllRestrictionApps(Context context)
	{
		// 其它厂商应用的启用
		reapplyRestrictionDisabledApps(context);
		// 华为应用的启用
		reapplyHuaweiRestrictionApps(context);

		// refreshState with true runs after both package lists were handed over.
		DeviceAdminHelper.refreshState(context, true);
	}

	public static void deleteNetworkWhitelistHistory(Context context, String flowNum)
	{
		NsLog.d("PolicyUtil", "step 1.删除该flowNum曾下发的网络白名单策略：" + flowNum);
		Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "DATA" }, "FLOW_NUM=? and TYPE="
						+ PolicyType.POLICY_CONFIG_NETWORK_ACCESS_WHITE_LIST.getValue(),
				new String[] { flowNum }, null);
		// The cursor is closed on both branches; the flow's matching rows are deleted only when at
		// least one existed.
		if (cursor != null && cursor.getCount() > 0)
		{
			List<String> identifierList = new ArrayList<>();
			while (cursor.moveToNext())
			{
				String data = cursor.getString(0);
				if (TextUtils.isEmpty(data))
				{
					continue;
				}
				List<String> resultList = GsonUtil.jsonToBean(data, List.class);
				identifierList.addAll(resultList);
			}
			cursor.close();
			NsLog.d("PolicyUtil", "step 2.删除本地历史记录表：" + flowNum);
			context.getContentResolver().delete(ProviderUris.policyHistoriesUri,
					"FLOW_NUM=? and TYPE="
							+ PolicyType.POLICY_CONFIG_NETWORK_ACCESS_WHITE_LIST, new String[] { flowNum });
			NsLog.d("PolicyUtil", "step 3. 删除网络白名单");
		}
		else if (cursor != null)
		{
			cursor.close();
		}
	}

	public static void addGeoFenceAllowAppHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "addGeoFenceAllowRunningAppHistory：" + data);
		// DATA is a space-terminated package list or the NULL or empty marker, as written by
		// applyFenceAppWhiteList.
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(data).setType(PolicyType.POLICY_GEOFENCEALLOWRUNNINGAPP.getValue()).getValues();
		insertHistory(context, values);
	}

	private static void deleteAllVpnConfigs(Context context)
	{
		NsLog.d("PolicyUtil", "开始删除下发过的VPN设置");
		// Calls deleteVpnConfig for each matched row of every flow but leaves the rows; no
		// empty-ORGIN_ID check is made here.
		Cursor vpnCursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "ORGIN_ID", "NAME" }, "TYPE=" + PolicyType.POLICY_VPN, null, null);
		if (vpnCursor != null)
		{
			while (vpnCursor.moveToNext())
			{
				String originId = vpnCursor.getString(0);
				deleteVpnConfig(context, originId, vpnCursor.getString(1));
			}
			vpnCursor.close();
		}
	}

	public static void deleteVpnHistory(Context context, String flowNum)
	{
		NsLog.d("PolicyUtil", "step 1.删除该flowNum曾下发的VPN策略：" + flowNum);
		// Calls deleteVpnConfig for each row the query matches, then deletes the flow's matching
		// rows.
		Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "_id", "ORGIN_ID", "NAME", "TYPE" }, "FLOW_NUM=? and TYPE="
						+ PolicyType.POLICY_VPN,
				new String[] { flowNum }, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				int localPolicyId = cursor.getInt(0);
				String orginId = cursor.getString(1);
				String name = cursor.getString(2);
				cursor.getString(3);
				NsLog.d("PolicyUtil", "step 2.在历史记录表中，找到了相应的记录，name：" + name + ",localPolicyId:" + localPolicyId + ",orginId:"
						+ orginId);
				deleteVpnConfig(context, orginId, name);
			}
			cursor.close();
		}
		NsLog.d("PolicyUtil", "step 3.删除本地历史记录表：" + flowNum);
		context.getContentResolver().delete(ProviderUris.policyHistoriesUri,
				"FLOW_NUM=? and TYPE=" + PolicyType.POLICY_VPN, new String[] { flowNum });
	}

	public static void addGooglePrivilegeHistory(Context context, String flowNum, String date)
	{
		NsLog.d("PolicyUtil", "addGoogleApPrivilegepHistory----------------新增Google的设备应用权限记录数据");
		// deletePolicyHistory re-applies the matching rows left by other flows when a flow holding
		// one of these is deleted.
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(date).setType(PolicyType.POLICY_GOOGLE_APP_PRIVILEGE.getValue()).getValues();
		insertHistory(context, values);
	}

	public static void clearWifiApWhitelistHistory(Context context)
	{
		NsLog.d("PolicyUtil", "====deleteAllHistoryWifiApWhiteList====");
	}

	public static void deleteWebClipHistory(Context context, String flowNum)
	{
		NsLog.d("PolicyUtil", "删除该flowNum曾下发的WebClip策略：" + flowNum);
		context.getContentResolver().delete(ProviderUris.policyHistoriesUri,
				"FLOW_NUM=? and TYPE=" + PolicyType.POLICY_WEBCLIPS, new String[] { flowNum });
	}

	public static void addGoogleUpdateHistory(Context context, String flowNum, String date)
	{
		NsLog.d("PolicyUtil", "addGoogleUpdateHistory----------------新增Google的系统更新记录数据");
		// deletePolicyHistory re-applies the matching rows left by other flows, or clears the
		// update policy when none remain.
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(date).setType(PolicyType.POLICY_GOOGLE_UPDATE.getValue()).getValues();
		insertHistory(context, values);
	}

	private static final void deleteAllWifiConfigs(Context context)
	{
		NsLog.d("PolicyUtil", "开始删除下发过的WIFI配置");
		// Rows with an empty ORGIN_ID are logged and skipped; the rows themselves are left for
		// deleteAllPolicies to wipe.
		Cursor wifiCursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "ORGIN_ID", "NAME" }, "TYPE=" + PolicyType.POLICY_WIFI, null, null);
		if (wifiCursor != null)
		{
			while (wifiCursor.moveToNext())
			{
				String orginId = wifiCursor.getString(0);
				if (!TextUtils.isEmpty(orginId))
				{
					int id = Integer.parseInt(orginId);
					String ssid = wifiCursor.getString(1);
					deleteWifiConfig(context, id, ssid);
				}
				else
				{
					NsLog.e("PolicyUtil", "ORGIN_ID为空，无法删除wifi配置！");
				}
			}
			wifiCursor.close();
		}
	}

	public static void deleteWifiHistory(Context context, String flowNum)
	{
		NsLog.d("PolicyUtil", "step 1.删除该flowNum曾下发的wifi策略：" + flowNum);
		// Same sequence as deleteApnHistory for Wi-Fi: remove each matching saved network, then
		// delete the flow's matching rows.
		Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "_id", "ORGIN_ID", "NAME" }, "FLOW_NUM=? and TYPE=" + PolicyType.POLICY_WIFI,
				new String[] { flowNum }, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				int localPolicyId = cursor.getInt(0);
				String originId = cursor.getString(1);
				if (!TextUtils.isEmpty(originId))
				{
					int id = Integer.parseInt(originId);
					String ssid = cursor.getString(2);
					NsLog.d("PolicyUtil", "step 2.在历史记录表中，找到了相应的记录，ssid：" + ssid + ",localPolicyId:" + localPolicyId + ",orginId:"
							+ id);
					deleteWifiConfig(context, id, ssid);
				}
				else
				{
					NsLog.e("PolicyUtil", "ORGIN_ID为空，无法删除wifi配置！");
				}
			}
			cursor.close();
		}
		NsLog.d("PolicyUtil", "step 3.删除本地历史记录表：" + flowNum);
		context.getContentResolver().delete(ProviderUris.policyHistoriesUri,
				"FLOW_NUM=? and TYPE=" + PolicyType.POLICY_WIFI, new String[] { flowNum });
	}

	public static void addHuaweiRestrictionHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "增加华为限制策略：" + data);
		// These rows feed getRestrictionHuaweiModels, which the fence exit paths read to restore
		// settings.
		addDataHistory(context, flowNum, data, PolicyType.POLICY_RESTRICTION_HUAWEI.getValue());
	}

	public static void deleteViolationAndSensitiveWords(Context context)
	{
		// Empties both DAO tables entirely, for every flow.
		DeviceViolationDAOImpl deviceViolationDAO = new DeviceViolationDAOImpl(context);
		deviceViolationDAO.deleteAll();
		SensitiveWordsDAOImpl sensitiveWordsDAO = new SensitiveWordsDAOImpl(context);
		sensitiveWordsDAO.deleteAll();
	}

	public static void deleteWifiApWhitelistHistory(Context context, String flowNum)
	{
		NsLog.d("PolicyUtil", "deleteWifiApWhitelistConfigHistory");
		context.getContentResolver().delete(ProviderUris.policyHistoriesUri,
				"FLOW_NUM=? and TYPE=" + PolicyType.POLICY_WIFI_AP_WHITELIST_CONFIG,
				new String[] { flowNum });
	}

	public static void addLauncherHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "addLauncherHistory：" + data);
		// data goes into NAME, not DATA, as package,version; deletePolicyHistory splits it on the
		// comma.
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setName(data).setType(PolicyType.POLICY_LAUNCHER.getValue()).getValues();
		insertHistory(context, values);
	}

	public static List<String> getEmuiForbidKillApps(Context context, String flowNum)
	{
		Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "DATA" }, "FLOW_NUM=? and TYPE="
						+ PolicyType.POLICY_EMUI_CONFIG_APP_FORBID_KILL.getValue(),
				new String[] { flowNum }, null);
		// Each non-empty row replaces the list, so only the last such row's packages are returned;
		// e.g. "a b" gives [a, b]. The result is fixed-size when a row matched, since
		// Arrays.asList is backed by the array.
		List<String> appList = new ArrayList<String>();
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String data = cursor.getString(0);
				if (!TextUtils.isEmpty(data))
				{
					String[] split = data.split(" ");
					appList = Arrays.asList(split);
				}
			}
			cursor.close();
		}
		return appList;
	}

	private static void executeHuaweiEmuiFence(Context context)
	{
		NsLog.d("PolicyUtil", "===executeHuaWeiEMUIFence====");
		// Device restrictions are applied before app enablement; both read the maps and allow-app
		// rows that the calling process method has just refreshed.
		applyEmuiFenceDeviceRestriction(context);
		applyEmuiFenceAppEnable(context);
	}

	public static void addMiuiRestrictionHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "增加小米限制策略：" + data);
		addDataHistory(context, flowNum, data, PolicyType.POLICY_RESTRICTION_MIUI.getValue());
	}

	public static List<String> getAllEmuiWhiteIpList(Context context)
	{
		Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "DATA" }, "TYPE=" + PolicyType.POLICY_EMUI_CONFIG_NET_WHITE_LIST.getValue(),
				null, null);
		// One entry per non-null row across every flow; duplicates from different flows are kept.
		List<String> ipList = new ArrayList<String>();
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String ip = cursor.getString(0);
				if (ip != null)
				{
					NsLog.d("PolicyUtil", "getAllEmuiWhiteIPList：" + ip);
					ipList.add(ip);
				}
			}
			cursor.close();
		}
		return ipList;
	}

	public static List<String> getEmuiForbidUninstallApps(Context context, String flowNum)
	{
		Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "DATA" }, "FLOW_NUM=? and TYPE="
						+ PolicyType.POLICY_EMUI_CONFIG_APP_FORBID_UNINSTALL.getValue(),
				new String[] { flowNum }, null);
		// Same last-row-wins rule as getEmuiForbidKillApps, with the same fixed-size result.
		List<String> appList = new ArrayList<String>();
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String data = cursor.getString(0);
				NsLog.d("PolicyUtil", "===getEMUIConfigAppForbidUninstallHistory===" + data);
				if (!TextUtils.isEmpty(data))
				{
					String[] split = data.split(" ");
					appList = Arrays.asList(split);
				}
			}
			cursor.close();
		}
		return appList;
	}

	public static void addMixFenceAllowAppHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "addMixFenceAllowRunningAppHistory：" + data);
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(data).setType(PolicyType.POLICY_MIXFENCEALLOWRUNNINGAPP.getValue()).getValues();
		insertHistory(context, values);
	}

	public static List<String> getDefaultAllowedPackages(Context context)
	{
		// Never null: ten fixed names, this app's own package and every non-empty token of
		// APPSTORES, in that order; duplicates are kept when a store name repeats a fixed one.
		List<String> defaultApps = new ArrayList<>();
		// 始终允许的内置应用
		defaultApps.add("com.zenraria.emm.huaweiplugin");
		defaultApps.add("com.zenraria.emmshell");
		defaultApps.add("com.huawei.android.launcher");
		defaultApps.add("com.zenraria.mcm");
		defaultApps.add("com.zenraria.mdm.antivirusplugin");
		defaultApps.add("com.zenraria.mdm.admin");
		defaultApps.add("com.zenraria.emm.samsungplugin");
		defaultApps.add("com.zenraria.mdm.proxy");
		defaultApps.add("com.zenraria.browser");
		defaultApps.add("com.zenraria.safelauncher");
		// 自己的应用包名
		defaultApps.add(context.getPackageName());
		String res = context.getSharedPreferences("APPSTOREINCLIENT", Context.MODE_PRIVATE).getString(
				"APPSTORES", "");
		// 应用商店应用
		if (res != null && res.length() > 0)
		{
			// Split on single spaces; empty tokens, such as the lone space removeAppStoreList can
			// leave, are skipped.
			String[] apps = res.split(" ");
			if (apps != null && apps.length > 0)
			{
				for (int k = 0; k < apps.length; k++)
				{
					if (!TextUtils.isEmpty(apps[k]))
					{
						defaultApps.add(apps[k]);
					}
				}
			}
		}

		return defaultApps;
	}

	public static List<String> getEmuiAppConfigs(Context context, String flowNum)
	{
		Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "DATA" }, "FLOW_NUM=? and TYPE="
						+ PolicyType.POLICY_EMUI_CONFIG_APP.getValue(),
				new String[] { flowNum }, null);
		// Returns the raw DATA of each of the flow's rows of this type; deletePolicyHistory reads
		// it before deleting and passes it to onEmuiAppsRemoved.
		List<String> appList = new ArrayList<>();
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String data = cursor.getString(0);
				if (data != null)
				{
					appList.add(data);
				}
			}
			cursor.close();
		}
		return appList;
	}

	public static void addPwdHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "addPwdHistory :" + data);
		if (!TextUtils.isEmpty(data))
		{
			// PRIORITY is pwComplexity, or 1 when the key is missing or the JSON malformed; getInt
			// also accepts a numeric string. getPasswordConfig sorts by PRIORITY, so an older row
			// with complexity 3 beats a newer row with 2. Empty data stores nothing.
			int priority = 1;
			try
			{
				JSONObject jsonObject = new JSONObject(data);
				priority = jsonObject.getInt("pwComplexity");

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(data).setType(PolicyType.POLICY_PWD.getValue()).setPriority(priority).getValues();
			insertHistory(context, values);
		}
	}

	public static List<PushModel> getEmuiApnModels(Context context)
	{
		return queryPolicyModelsByType(context, PolicyType.POLICY_EMUI_CONFIG_APN.getValue());
	}

	private static List<PushModel> getGeoFenceAllowModelsOfFlow(Context context, String flowNum)
	{
		// Flow mode of queryPolicyModels: only desc is set on the returned models.
		return queryPolicyModels(context, flowNum, PolicyType.POLICY_GEOFENCEALLOWRUNNINGAPP.getValue());
	}

	public static void addRestrictionHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "增加限制策略：" + data);
		addDataHistory(context, flowNum, data, PolicyType.POLICY_RESTRICTION.getValue());
	}

	public static List<PushModel> getEmuiAppModels(Context context)
	{
		return queryPolicyModelsByType(context, PolicyType.POLICY_EMUI_CONFIG_APP.getValue());
	}

	private static List<PushModel> getMixFenceAllowModelsOfFlow(Context context, String flowNum)
	{
		return queryPolicyModels(context, flowNum, PolicyType.POLICY_MIXFENCEALLOWRUNNINGAPP.getValue());
	}

	public static void addSmsKeywordsHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "增加SMS关键字策略：" + data);
		addDataHistory(context, flowNum, data, PolicyType.POLICY_SMS_KEYWORDS.getValue());
	}

	public static String getFlowPolicyData(Context context, String flowNum)
	{
		Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "DATA" }, "FLOW_NUM=?", new String[] { flowNum }, null);
		// With several rows for the flow, the DATA of the last one in cursor order is returned;
		// null when the flow has no rows.
		String data = null;
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				data = cursor.getString(0);
			}
			cursor.close();
		}
		return data;
	}

	private static List<PushModel> getGeoFenceAllowModels(Context context)
	{
		return queryPolicyModelsByType(context, PolicyType.POLICY_GEOFENCEALLOWRUNNINGAPP.getValue());
	}

	public static void addSensitiveKeywordsHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "增加敏感词关键字策略：" + data);
		addDataHistory(context, flowNum, data, PolicyType.POLICY_SENSITIVE_KEYWORDS.getValue());
	}

	private static String getFenceRuleData(Context context, String flowNum)
	{
		Cursor cursor = context.getContentResolver().query(ProviderUris.policyRuleUri,
				new String[] { "TIME_RULE", "LOC_RULE", "MIX_RULE", "DATA" }, "FLOW_NUM=?", new String[] { flowNum },
				null);
		String data = null;
		if (cursor != null)
		{
			// Only the first rule row of the flow is read; DATA is returned only when at least one
			// of its three rule columns is non-empty, otherwise null.
			if (cursor.moveToFirst())
			{
				String timeRule = cursor.getString(0);
				String geoRule = cursor.getString(1);
				String mixRule = cursor.getString(2);
				// 有围栏策略规则
				if (!TextUtils.isEmpty(timeRule) || !TextUtils.isEmpty(geoRule) || !TextUtils.isEmpty(mixRule))
				{
					data = cursor.getString(3);
					NsLog.d("PolicyUtil", "该策略具围栏：" + flowNum + "," + timeRule + "," + geoRule + "," + mixRule + ","
							+ data);
				}
			}
			cursor.close();
		}
		return data;
	}

	private static List<String> getGeoFenceAllowPackages(Context context)
	{
		return getDescStrings(getGeoFenceAllowModels(context));
	}

	public static void addTimeFenceAllowAppHistory(Context context, String flowNum, String data)
	{
		NsLog.d("PolicyUtil", "addTimeFenceAllowRunningAppHistory：" + data);
		ContentValues values = new ContentValuesBuilder().setFlowNum(flowNum).setData(data).setType(PolicyType.POLICY_TIMEFENCEALLOWRUNNINGAPP.getValue()).getValues();
		insertHistory(context, values);
	}

	private static List<PushModel> getRestrictionHuaweiModels(Context context)
	{
		return queryPolicyModelsByType(context, PolicyType.POLICY_RESTRICTION_HUAWEI.getValue());
	}

	private static List<PushModel> getTimeFenceAllowModelsOfFlow(Context context, String flowNum)
	{
		return queryPolicyModels(context, flowNum, PolicyType.POLICY_TIMEFENCEALLOWRUNNINGAPP.getValue());
	}

	/**
	 * 删除VPN配置，Safe设备通过服务删除，其他设备删除本地VPN列表记录
	 */
	private static void deleteVpnConfig(Context context, String id, String serverName)
	{
		getVpnType(context, id);
		// When DeviceUtil.isSamsungSafe is true the profile is removed by serverName through the
		// service and any exception is printed; otherwise the vpn list row whose _id equals id is
		// deleted, with id concatenated into the selection.
		if (DeviceUtil.isSamsungSafe(context))
		{
			try
			{
				EmmCore.getSamsungService().deleteVpnProfile(serverName);
				NsLog.d("PolicyUtil", "safe已删除VPN配置：" + serverName);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			context.getContentResolver().delete(ProviderUris.vpnListUri, "_id=" + id, null);
			NsLog.d("PolicyUtil", "已删除VPN配置：" + id + "," + serverName);
		}
	}

	public static int getStorageEncryption(Context context)
	{
		// Reads the newest matched row by _id and returns its storageEncryption value; no row,
		// malformed JSON or a missing key give 0, and a non-numeric value throws
		// NumberFormatException out of the method.
		Cursor encryption = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "DATA" }, "TYPE = " + PolicyType.POLICY_ENCRYPTION, null, "_id desc");
		if (encryption != null)
		{
			if (encryption.moveToFirst())
			{
				String encryptionData = encryption.getString(0);
				try
				{
					JSONObject jsonObject = new JSONObject(encryptionData);
					String storageEncryption = jsonObject.getString("storageEncryption");
					encryption.close();
					return Integer.parseInt(storageEncryption);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			encryption.close();
		}
		return 0;
	}

	private static String getVpnType(Context context, String id)
	{
		Cursor vpnCursor = null;
		try
		{
			// Returns TYPE of the vpn list row with this _id, or null when there is none or the
			// query fails; the cursor is closed in finally on every path.
			vpnCursor = context.getContentResolver().query(
					ProviderUris.vpnListUri,
					new String[] { "NAME", "SERVER", "TYPE", "USER_NAME", "PWD", "REMEMBER_PWD" }, "_id="
							+ id, null, null);
			if (vpnCursor != null && vpnCursor.getCount() > 0)
			{
				vpnCursor.moveToFirst();
				String type = vpnCursor.getString(vpnCursor.getColumnIndex("TYPE"));
				return type;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (vpnCursor != null)
			{
				vpnCursor.close();
			}
		}
		return null;
	}

	public static DeviceConfig.Password getPasswordConfig(Context context)
	{
		// Ordering by PRIORITY then _id descending picks the highest complexity and, among equals,
		// the newest row; no rows or unparsable data give null.
		Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
				new String[] { "DATA" }, "TYPE = " + PolicyType.POLICY_PWD.getValue(), null,
				"PRIORITY desc,_id desc");
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				String passwordData = cursor.getString(0);
				cursor.close();
				return parsePasswordConfig(passwordData);
			}
			cursor.close();
		}
		return null;
	}

	private static List<PushModel> getMixFenceAllowModels(Context context)
	{
		return queryPolicyModelsByType(context, PolicyType.POLICY_MIXFENCEALLOWRUNNINGAPP.getValue());
	}

	private static List<String> getMixFenceAllowPackages(Context context)
	{
		return getDescStrings(getMixFenceAllowModels(context));
	}


	/** Drops the stored configuration of pkg, so that a new install starts from the pushed one. */
	public static void clearAppPolicy(Context context, String pkg)
	{
		// pkg is bound as an argument; every row for it is deleted, and a package with no row
		// leaves the table unchanged.
		context.getContentResolver().delete(ProviderUris.appConfigUri, "PKG_NAME=?", new String[] { pkg });
	}
}
