/*
 * Applies and lifts the device restrictions that a fence policy carries, through one shared
 * instance that registers itself as the EmmCore fence callback when first created. restrictDevice
 * loads three disable statuses (device policy, compliance and stored fences) and passes them to
 * every camera, Bluetooth, Wi-Fi and cellular call, so that releasing one source does not override
 * a block still held by another. It then handles lock screen and call whitelists, and merges
 * custom desktop entries into the EmmCore call-rule list with per-app reference counts.
 * cancelAllRestrictions takes the same steps in reverse. The helpers for the safe container and
 * the secure browser only write preferences, kill processes or send broadcasts.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Contacts;
import android.text.TextUtils;

import com.zenraria.emm.support.util.SystemAppsUtils;
import com.zenraria.emmsdk.base.model.fence.CustomeDesktopModel;
import com.zenraria.emmsdk.base.model.fence.DeviceResModel;
import com.zenraria.emmsdk.base.model.fence.FenceInfoModel;
import com.zenraria.emmsdk.base.model.fence.FenceModel;
import com.zenraria.emmsdk.base.model.fence.MamInfoModel;
import com.zenraria.emmsdk.base.model.fence.SecureBrowser;
import com.zenraria.emmsdk.base.model.fence.TdDual;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.net.response.info.DeviceConfig;
import com.zenraria.emmsdk.component.safecontainer.app.AppConfigManager;
import com.zenraria.emmsdk.component.safecontainer.model.WrapAppInfo;
import com.zenraria.emmsdk.component.safecontainer.model.WrappConfig;
import com.zenraria.emmsdk.component.safecontainer.util.SafeContainerSharedPreferenceUtil;
import com.zenraria.emmsdk.component.yuanxin.model.YuanXinModel;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import app.device.DeviceStateUtil.FenceDisableStatus;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FenceManager implements EmmCore.FenceCallback {

	/**
	 * Used as the log tag by every instance method.
	 */
	private String className = FenceManager.class.getSimpleName();

	private Context context;

	private TdDual tdDual;

	/**
	 * Set at the end of each restrictDevice call to the fence status computed in that call.
	 */
	private FenceDisableStatus lastPolicy;

	/**
	 * Static, but assigned only in the constructor, so the instance methods that use it depend on
	 * getInstance having run first. The static helpers never touch it.
	 */
	private static DeviceAdminHelper restrictionStore;
	private static volatile FenceManager instance;
	private static final Object LOCK = new Object();

	/**
	 * Keeps the application context, so the long-lived singleton holds no Activity. Because the
	 * constructor runs once, the EmmCore callback is registered only once.
	 */
	private FenceManager(Context context) {
		super();
		this.context = context.getApplicationContext();
		restrictionStore = DeviceAdminHelper.getInstance(this.context);
		EmmCore.setCallback(this);
	}

	/**
	 * Double-checked locking on LOCK. The volatile field makes a fully built instance visible to
	 * other threads. The context argument matters only on the very first call.
	 */
	public static FenceManager getInstance(Context context) {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new FenceManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Returns true whenever the restrictions are considered handled, including the out-of-region
	 * case, which changes nothing. Only a null model gives a different result, taken from the
	 * store's own cancel-all. A non-numeric cellular or Wi-Fi value throws NumberFormatException
	 * out of this method.
	 */
	public boolean restrictDevice(FenceInfoModel fenceInfoModel, String lfidp) {

		boolean b = AppUtil.isOutRegionAndDiff(context);
		NsLog.d(className, "FenceHelper restrictionDevice isOutSafeRegion" + b);
		if (b) {
			return true;
		}
		NsLog.d(className, "restrictionDevice:" + fenceInfoModel);
		if (null == fenceInfoModel) {
			return restrictionStore.cancelAllRestrictions(null);
		}
		// All three statuses are read fresh on each call, so a status cached from an earlier
		// policy is never used.
		FenceDisableStatus deviceDisable = PushExeUtil.loadRestrictionPolicy(context);
		NsLog.d(className, "\u8bbe\u5907\u7981\u7528\u60c5\u51b5\uff1a" + deviceDisable);
		FenceDisableStatus complianceDisable = DeviceStateUtil.getComplianceDisableStatus(context);
		NsLog.d(className, "\u5408\u89c4\u7981\u7528\u60c5\u51b5\uff1a" + complianceDisable);
		List<FenceModel> fenceModel = new FenceDataReader().getFenceModels(context, lfidp);
		FenceDisableStatus fenceDisable = new FenceStatusParser().getFenceDisableStatus(fenceModel);
		NsLog.d(className, "\u56f4\u680f\u7981\u7528\u60c5\u51b5\uff1a" + fenceDisable);
		DeviceResModel deviceRestriction = fenceInfoModel.deviceRestriction;
		if (null != deviceRestriction) {
			// Here allow=1 means "apply the restriction". Only whether the configured string is
			// empty is checked, not its content.
			restrictCamera(deviceRestriction.allowCamera, 1, deviceDisable, complianceDisable,
					fenceDisable);
			restrictBluetooth(deviceRestriction.allowBluetooth, 1, deviceDisable, complianceDisable,
					fenceDisable);
			if (!TextUtils.isEmpty(deviceRestriction.allowCellular)) {
				// The configured string is parsed as an int and passed to the store, which weighs
				// it against the three statuses.
				DeviceAdminHelper.getInstance(context).restrictCellularData(
						Integer.valueOf(deviceRestriction.allowCellular).intValue(), deviceDisable, complianceDisable,
						fenceDisable);
			}
			if (!TextUtils.isEmpty(deviceRestriction.allowWifi)) {
				DeviceAdminHelper.getInstance(context).noRestriction(Integer.valueOf(deviceRestriction.allowWifi),
						deviceDisable, complianceDisable, fenceDisable);
			}
			// lfidp is forwarded as the lock flag, which lockScreen uses to look up another
			// lock-screen fence.
			lockScreen(deviceRestriction, lfidp);
			NsLog.d("callWhiteList", "restrictionDevice >>>  \u5e94\u7528\u9650\u5236\u7b56\u7565");
			addCallWhiteList(fenceInfoModel, deviceRestriction.callWhiteList);
		}
		// Adds this policy's desktop entries to the list from EmmCore.getCallRules before
		// refreshDesktopList checks them.
		applyCustomDesktopWithPolicy(fenceInfoModel, EmmCore.getCallRules());
		refreshDesktopList();
		tdDual = fenceInfoModel.TDDual;
		lastPolicy = fenceDisable;
		processTdDualRestriction();
		processYuanXinFence(fenceInfoModel.QLDual);
		return true;
	}

	private void applyTdDual(TdDual tdDual, FenceDisableStatus disable) {
	}

	private void processTdDualRestriction() {
		NsLog.d(className, "processTdDualSwitchRestriction");
	}

	/**
	 * allow=1 disables the camera. allow=0 re-enables it only when no status still has
	 * cameraDisabled; for example, if fenceDisable.cameraDisabled is true, the result is true and
	 * nothing changes. Any other value of allow re-enables the camera without that check. An empty
	 * config counts as success. Any exception, such as a null status, gives false.
	 */
	public boolean restrictCamera(String allowCamera, int allow, FenceDisableStatus deviceDisable,
			FenceDisableStatus complianceDisable, FenceDisableStatus fenceDisable) {
		boolean isSuccess = false;
		try {
			if (TextUtils.isEmpty(allowCamera)) {
				NsLog.d(className, "\u6ca1\u6709\u914d\u7f6e\u76f8\u673a\uff0c\u4e0d\u5904\u7406");
				isSuccess = true;
			} else if ((deviceDisable.cameraDisabled || complianceDisable.cameraDisabled
					|| fenceDisable.cameraDisabled) && 0 == allow) {
				// Another policy or compliance still blocks the camera, so it is not restored
				NsLog.d(className,
						"\u5f53\u524d\u7b56\u7565\u6216\u5408\u89c4\u5bf9\u76f8\u673a\u8fdb\u884c\u4e86\u9650\u5236\uff0c\u4e0d\u5141\u8bb8\u6062\u590d\uff01");
				isSuccess = true;
			} else {
				isSuccess = restrictionStore.disableCamera((1 == allow) ? true : false);
			}
		} catch (Exception e) {
			NsLog.d(className, "restrictCamera exception," + e.toString());
		}
		return isSuccess;
	}

	/**
	 * An empty config gives true with no call. Otherwise the store's result is returned, and any
	 * exception gives false.
	 */
	public boolean restrictBluetooth(String allowBluetooth, int allow, FenceDisableStatus deviceDisable,
			FenceDisableStatus complianceDisable, FenceDisableStatus fenceDisable) {
		boolean isSuccess = true;
		// The store takes the opposite sense of allow: allow 1 becomes 0 and allow 0 becomes 1.
		int bluetoothAlloc = (0 == allow) ? 1 : 0;
		try {
			if (TextUtils.isEmpty(allowBluetooth)) {
				NsLog.d(className, "\u6ca1\u6709\u914d\u7f6e\u84dd\u7259\uff0c\u4e0d\u5904\u7406");
			} else {
				isSuccess = restrictionStore.restrictBluetooth(bluetoothAlloc, deviceDisable, complianceDisable,
						fenceDisable);
			}

		} catch (Exception e) {
			NsLog.d(className, "restrictCamera exception," + e.toString());
			isSuccess = false;
		}
		return isSuccess;
	}



	/**
	 * The same whitelist is added once for each fence type the model carries: to both lists when
	 * it has a time fence and a geo fence, and to neither when it has neither.
	 */
	public void addCallWhiteList(FenceInfoModel fenceInfoModel, String[] whiteList) {
		if (null != fenceInfoModel.timeFence) {
			NsLog.d("callWhiteList", "addCallWhiteList,  timeFence, whiteList=" + Arrays.toString(whiteList));
			EmmCore.addTimeCallWhiteList(whiteList);
		}
		if (null != fenceInfoModel.geoFence) {
			NsLog.d("callWhiteList", "addCallWhiteList,  geoFence, whiteList=" + Arrays.toString(whiteList));
			EmmCore.addGeoCallWhiteList(whiteList);
		}
	}

	/**
	 * Each app map adds its "packageName" value. The pseudo-names "contact", "conversation" and
	 * "message" are added when their flags equal "1". Every entry is tagged with the policyId. A
	 * non-null customDesktop with a null apps list throws NullPointerException in the loop.
	 */
	public void applyCustomDesktopWithPolicy(FenceInfoModel model, List<EmmCore.CallRule> moblileList) {

		if (null == model) {
			return;
		}
		CustomeDesktopModel customDesktop = model.customDesktop;
		if (null == customDesktop) {
			return;
		}
		List<Map<String, String>> apps = customDesktop.apps;
		for (Map<String, String> map : apps) {
			addDesktopApp(moblileList, map.get("packageName"), model.policyId);
		}

		String contact = customDesktop.contact;
		String conversation = customDesktop.conversation;
		String message = customDesktop.message;

		if ("1".equals(contact)) {
			addDesktopApp(moblileList, "contact", model.policyId);
		}
		if ("1".equals(conversation)) {
			addDesktopApp(moblileList, "conversation", model.policyId);
		}
		if ("1".equals(message)) {
			addDesktopApp(moblileList, "message", model.policyId);
		}

		NsLog.d(className, "\u5f53\u524d\u96c6\u5408\u7684  \u5927\u5c0f \u4e3a \uff1a  " + moblileList.size());
	}

	// An app already added by another policy only gets its count raised
	private void addDesktopApp(List<EmmCore.CallRule> moblileList, String packageName, String flowNum) {
		// Skips maps that have no "packageName" value, and empty names.
		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		EmmCore.CallRule callRule;
		for (int i = 0; i < moblileList.size(); i++) {
			callRule = moblileList.get(i);
			NsLog.d(className, "\u5b9a\u5236\u684c\u9762\u73b0\u6709\u7684\u6570\u7ec4:-----" + moblileList);
			NsLog.d(className, "\u9884\u52a0\u7684app:-----" + packageName);
			NsLog.d(className, "\u684c\u9762\u5df2\u6709\u7684:-----" + callRule.number);
			NsLog.d(className, "app.flownum:-----" + callRule.reason);
			NsLog.d(className, "flownum:-----" + flowNum);
			// Names are matched without regard to case. reason keeps only the ID of the first
			// policy that added the entry. So P1 adds an app (count 1), P2 raises it to 2, and
			// applying P2 again raises it to 3, while applying P1 again leaves the count as it is.
			if (callRule.number.equalsIgnoreCase(packageName)) {
				if (!callRule.reason.equalsIgnoreCase(flowNum)) {
					callRule.type += 1;
					NsLog.d(className,
							"\u5b9a\u5236\u684c\u9762\u4e0a\u5df2\u7ecf\u5b58\u5728\u8be5\u5e94\u7528\uff0c\u5219\u8ba1\u6570\u52a01-------");
				}
				return;
			}
		}
		// New entries start at count 1. number holds either a package name or one of the three
		// pseudo-names.
		callRule = new EmmCore.CallRule();
		callRule.number = packageName;
		callRule.type = 1;
		callRule.reason = flowNum;
		moblileList.add(callRule);
	}

	/**
	 * Sends the fence data-change broadcast only when at least one entry in the current list is
	 * usable on this device.
	 */
	public void refreshDesktopList() {
		List<EmmCore.CallRule> mergeList = EmmCore.getCallRules();
		NsLog.d(className, "\u5f53\u524d\u96c6\u5408\u7684  \u5927\u5c0f  mergeList  \uff1a  " + mergeList.size());
		if (hasAvailableApp(context, mergeList)) {
			Intent intent = new Intent("com.zenraria.emmsdk.component.fence.data.change");
			context.sendBroadcast(intent);
		}
	}

	/**
	 * An entry is usable when it resolves on the device: "contact" needs a contacts viewer,
	 * "conversation" needs the telephony feature, "message" needs an SMS handler, and any other
	 * name must be an installed package. Every entry is checked before the result is given, and an
	 * empty list gives false.
	 */
	public static boolean hasAvailableApp(Context context, List<EmmCore.CallRule> mobileList) {
		List<String> appList = SystemAppsUtils.getInstalledPackageNames(context);
		int count = 0;
		if (mobileList.size() > 0) {
			for (EmmCore.CallRule mobileConfig : mobileList) {
				String packageName = mobileConfig.number;
				if ("contact".equals(packageName)) {
					boolean b = hasContactsApp(context);
					if (b) {
						count++;
					}
				} else if ("conversation".equals(packageName)) {
					boolean b = hasTelephony(context);
					if (b) {
						count++;
					}
				} else if ("message".equals(packageName)) {
					boolean b = hasSmsApp(context);
					if (b) {
						count++;
					}
				} else {
					boolean contain = appList.contains(packageName);
					if (contain) {
						count++;
					}
				}
			}
		}
		return count > 0;
	}

	/** The last known position as {latitude, longitude}, or null when none is known or allowed. */
	public static double[] getLocation(Context context) {
		android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		try {
			android.location.Location best = null;
			// Only enabled providers are asked, and the fix with the latest getTime wins. For
			// example, a GPS fix at 1000 ms loses to a network fix at 2000 ms.
			for (String provider : lm.getProviders(true)) {
				android.location.Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
			return best == null ? null : new double[]{best.getLatitude(), best.getLongitude()};
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * True when at least one activity answers a VIEW intent on the Contacts.People content URI.
	 * Flags 0 means no extra match filtering.
	 */
	public static boolean hasContactsApp(Context context) {

		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri uri = Contacts.People.CONTENT_URI;
		intent.setData(uri);

		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> lists = pm.queryIntentActivities(intent, 0);
		if (lists != null && lists.size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * True when some activity handles VIEW on an "smsto:" URI, which is taken to mean an SMS app.
	 */
	public static boolean hasSmsApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("smsto:"));
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> lists = pm.queryIntentActivities(intent, 0);
		if (lists != null && lists.size() > 0) {
			return true;
		}
		return false;
	}

	public static boolean hasTelephony(Context context) {
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			return true;
		}
		return false;
	}

	/**
	 * If this policy enables lock screen ("1"), its password is set when non-empty and the screen
	 * is locked. Otherwise a stored fence found by lockFlag may supply the lock setting and
	 * password. If no such fence enables lock screen, the method returns without locking. A null
	 * deviceRestriction on the found fence throws inside the try and is only logged.
	 */
	public void lockScreen(DeviceResModel deviceRestriction, String lockFlag) {
		try {
			DeviceAdminHelper restrictionStore = DeviceAdminHelper.getInstance(context);

			if ("1".equals(deviceRestriction.allowLockScreen)) {
				String lockScreenPwd = deviceRestriction.lockScreenPwd;
				// Logs only whether a password is present, never its value.
				NsLog.i(className, "lock screen pwd set: " + !TextUtils.isEmpty(lockScreenPwd));
				if (!TextUtils.isEmpty(lockScreenPwd)) {
					restrictionStore.resetPassword(lockScreenPwd);
				}
			} else {
				FenceInfoModel fenceModel = FenceManager2.findLockScreenFence(context, lockFlag);
				if (fenceModel != null && "1".equals(fenceModel.deviceRestriction.allowLockScreen)) {
					String lockScreenPwd = fenceModel.deviceRestriction.lockScreenPwd;
					if (!TextUtils.isEmpty(lockScreenPwd)) {
						restrictionStore.resetPassword(lockScreenPwd);
					}
				} else {
					return;
				}
			}
			restrictionStore.lockScreen();
		} catch (Exception e) {
			NsLog.d(className, "lockScreen exception," + e.toString());
		}
	}

	/**
	 * Receives the fence's allowLockScreen as lockFlag. If another stored fence for policyId still
	 * enables lock screen, the screen is locked again and the password is kept. Otherwise, only
	 * when lockFlag is "1", the stored lock-screen policy is cleared and a null password is
	 * applied. Any other flag leaves everything as it is.
	 */
	public void unLockScreen(String lockFlag, String policyId) {
		NsLog.d(className, "unLockScreen\uff1a ");
		try {
			FenceInfoModel fenceModel = FenceManager2.findLockScreenFence(context, policyId);
			DeviceAdminHelper restrictionStore = DeviceAdminHelper.getInstance(context);

			if (fenceModel != null) {
				DeviceResModel deviceRestriction = fenceModel.deviceRestriction;
				String allowLockScreen = deviceRestriction.allowLockScreen;
				String lockScreenPwd = deviceRestriction.lockScreenPwd;
				NsLog.d(className, "\u662f\u5426\u6709\u5176\u4ed6\u9501\u5c4f\u5bc6\u7801" + !TextUtils.isEmpty(lockScreenPwd));
				if ("1".equals(allowLockScreen)) {
					restrictionStore.lockScreen();
					return;
				}
			}

			if ("1".equals(lockFlag)) {
				new FenceDataReader().clearLockScreenPolicy(context, policyId);
				DeviceAdminHelper.getInstance(context).applyPassword((DeviceConfig.Password) null);

			}
		} catch (Exception e) {
			NsLog.d(className, "unLockScreen exception," + e.toString());
		}

	}

	private void processYuanXinFence(YuanXinModel qLDual) {

		NsLog.d(className, "processYuanXinFence");


	}

	private void removeYuanxinRestriction(YuanXinModel qLDual, FenceDisableStatus disable) {
		NsLog.d(className, "deleteYuanxinSwitchRestriction");
	}


	/**
	 * Parses lfidp as a FenceInfoModel in JSON. For every forbidden and allowed wrapped package,
	 * it deletes the "uemContainerEnable" key followed by the package name. An empty string does
	 * nothing, and parse errors are printed and ignored.
	 */
	public void clearSafeContainerPrefs(String lfidp) {
		if (!TextUtils.isEmpty(lfidp)) {
			FenceInfoModel fenceInfoModel;
			try {
				fenceInfoModel = GsonUtil.jsonToBean(lfidp, FenceInfoModel.class);
				if (fenceInfoModel != null) {
					MamInfoModel mamRestriction = fenceInfoModel.mamRestriction;
					if (mamRestriction != null) {
						WrappConfig wrappconfig = mamRestriction.wrappingConfig;
						if (wrappconfig != null) {
							List<WrapAppInfo> forbiddenPackages = wrappconfig.forbiddenPackages;
							List<WrapAppInfo> allowpackages = wrappconfig.allowpackages;
							if (forbiddenPackages != null && forbiddenPackages.size() > 0) {
								for (WrapAppInfo wrapapp : forbiddenPackages) {
									SafeContainerSharedPreferenceUtil.getInstance(context)
											.remove("uemContainerEnable" + wrapapp.packageName);
								}
							}

							if (allowpackages != null && allowpackages.size() > 0) {
								for (WrapAppInfo wrapapp1 : allowpackages) {
									SafeContainerSharedPreferenceUtil.getInstance(context)
											.remove("uemContainerEnable" + wrapapp1.packageName);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mirrors applyCustomDesktopWithPolicy, but unlike refreshDesktopList it always broadcasts the
	 * change, even when nothing was removed. As with adding, a null apps list throws.
	 */
	private void removeCustomDesktopApps(FenceInfoModel model) {

		CustomeDesktopModel customDesktop = model.customDesktop;
		if (null == customDesktop) {
			return;
		}
		List<Map<String, String>> apps = customDesktop.apps;

		List<EmmCore.CallRule> mobileList = EmmCore.getCallRules();

		for (Map<String, String> map : apps) {
			String packageName = map.get("packageName");
			removeDesktopApp(mobileList, packageName);
		}

		String contact = customDesktop.contact;
		String conversation = customDesktop.conversation;
		String message = customDesktop.message;
		if ("1".equals(contact)) {
			removeDesktopApp(mobileList, "contact");
		}
		if ("1".equals(conversation)) {
			removeDesktopApp(mobileList, "conversation");
		}
		if ("1".equals(message)) {
			removeDesktopApp(mobileList, "message");
		}


		Intent intent = new Intent("com.zenraria.emmsdk.component.fence.data.change");
		context.sendBroadcast(intent);
	}

	// An app still used by other policies only gets its count lowered
	private void removeDesktopApp(List<EmmCore.CallRule> mobileList, String packageName) {
		// The break right after remove means the for-each iterator never advances past the
		// removal, which avoids ConcurrentModificationException. Only the first entry that matches
		// is changed.
		for (EmmCore.CallRule callRule : mobileList) {
			NsLog.d(className, "\u5c06\u8981\u5220\u9664\u7684app\u7684\u5305\u540d\uff1a" + packageName);
			NsLog.d(className, "\u5b9a\u5236\u684c\u9762\u8981\u5220\u9664\u7684app\u5305\u540d\uff1a" + callRule.number);
			NsLog.d(className, "\u5b9a\u5236\u684c\u9762app\u7684\u6570\u91cf\uff1a" + callRule.type);
			if (callRule.number.equalsIgnoreCase(packageName)) {
				// A count of 1 or less drops the entry. A higher count, for example 3, becomes 2.
				if (callRule.type <= 1) {
					mobileList.remove(callRule);
				} else {
					NsLog.d(className, "\u591a\u6761\u7b56\u7565\u6709\u8be5\u5e94\u7528\uff0c\u5219\u8ba1\u6570\u51cf1");
					callRule.type -= 1;
				}
				break;
			}
		}
	}

	/**
	 * The two package lists play opposite roles. Outside the safe region, forbidden packages get
	 * their key set to 0 and their process killed, while allowed packages have their key removed.
	 * Inside the region, the roles swap.
	 */
	public void applySafeContainer(MamInfoModel mamRestriction, boolean isOutSafeRegion) {

		if (null == mamRestriction) {
			return;
		}
		WrappConfig wrappconfig = mamRestriction.wrappingConfig;
		if (null != wrappconfig) {

			List<WrapAppInfo> forbiddenPackages = wrappconfig.forbiddenPackages;
			List<WrapAppInfo> allowpackages = wrappconfig.allowpackages;

			if (null != forbiddenPackages && forbiddenPackages.size() > 0) {
				for (WrapAppInfo wrapapp : forbiddenPackages) {
					SafeContainerSharedPreferenceUtil util = SafeContainerSharedPreferenceUtil.getInstance(context);
					if (isOutSafeRegion) {
						util.save("uemContainerEnable" + wrapapp.packageName, 0);
						AppConfigManager.killBackProcess(wrapapp.packageName);
					} else {
						util.remove("uemContainerEnable" + wrapapp.packageName);
					}
				}
			}

			if (null != allowpackages && allowpackages.size() > 0) {
				for (WrapAppInfo wrapapp1 : allowpackages) {
					SafeContainerSharedPreferenceUtil util = SafeContainerSharedPreferenceUtil.getInstance(context);
					if (isOutSafeRegion) {
						util.remove("uemContainerEnable" + wrapapp1.packageName);
					} else {
						util.save("uemContainerEnable" + wrapapp1.packageName, 0);
						AppConfigManager.killBackProcess(wrapapp1.packageName);
					}
				}
			}

		}

		String allowSafeContainer = mamRestriction.allowSafeContainer;
		// This return skips only the finish broadcast; the wrapping settings above are already
		// written.
		if (TextUtils.isEmpty(allowSafeContainer)) {
			return;
		}

		// Only the value "0" sends the container finish broadcast. Any other non-empty value does
		// nothing more.
		if ("0".equals(allowSafeContainer)) {
			Intent intent = new Intent();
			intent.setAction("com.zenraria.sdkcontainer.finish");
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Picks the action and extra names by precedence: a time-fence change wins over a mixed fence,
	 * and the geo names are the default. For example, timeFenceChange=true with
	 * spaceInGeFenceOrTime=true uses the timeFence action with the extras timeFenceFlag and
	 * timeFence. The fence extra is "0" when mixAllows and "1" otherwise.
	 */
	public void applySecureBrowser(SecureBrowser secureBrowser, boolean timeFenceChange, boolean spaceInGeFenceOrTime,
			boolean mixAllows) {

		NsLog.d(className, "processSafeBrowerConfig");

		if (null == secureBrowser) {
			return;
		}
		String allowSecureBrowser = secureBrowser.allowSecureBrowser;
		if (TextUtils.isEmpty(allowSecureBrowser)) {
			NsLog.d(className, "processSafeBrowerConfig allowSecureBrowser = null");
			return;
		}
		// Launched before the broadcasts go out, and only when allowSecureBrowser is not empty.
		startSafeBrowserEmptyActivity();
		String intentAction = "com.zenraria.geoFence";
		String preName = "geoFenceFlag";
		String geoFenceFlag = "geoFence";
		if (timeFenceChange) {
			intentAction = "com.zenraria.timeFence";
			preName = "timeFenceFlag";
			geoFenceFlag = "timeFence";
		} else if (spaceInGeFenceOrTime) {
			intentAction = "com.zenraria.mixFence";
			preName = "mixFenceFlag";
			geoFenceFlag = "mixFence";
		}

		Intent spaceIntent = new Intent(intentAction);
		spaceIntent.putExtra(preName, allowSecureBrowser);
		spaceIntent.putExtra(geoFenceFlag, mixAllows ? "0" : "1");
		// Stopped apps still receive the broadcast.
		spaceIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		NsLog.d(className, "processSafeBrowerConfig putExtra: " + preName + "="
				+ allowSecureBrowser + "    " + geoFenceFlag + "=" + (mixAllows ? "0" : "1"));
		context.sendBroadcast(spaceIntent);

		// The same intent is also forwarded wrapped for the browser's fence receiver
		Intent privateIntent = new Intent(
				ProviderUris.actionPrefix + "com.zenraria.browser_com.zenraria.browser.receiver.FenceReceiver");
		privateIntent.putExtra("com.zenraria.space._NS_._intent", spaceIntent);
		// The wrapped intent is addressed to user 0.
		privateIntent.putExtra("com.zenraria.space._NS_._user_id", 0);
		context.sendBroadcast(privateIntent);
	}

	/**
	 * A failed launch, such as when no activity matches the action, is printed and ignored, so the
	 * broadcasts still go out.
	 */
	private void startSafeBrowserEmptyActivity() {
		Intent intent = new Intent();
		intent.setAction("com.zenraria.action.SafeBrowserEmptyActivity");
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		// A new task is required because an application context has
		// no task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * fenceInfoModel must not be null, because it is read at once. The statuses are reloaded so
	 * that a restriction still held by another source survives. allow=0 asks to restore the camera
	 * and Bluetooth, and 1 is passed for Wi-Fi and cellular. Always returns true.
	 */
	public boolean cancelAllRestrictions(FenceInfoModel fenceInfoModel, String policyId) {
		NsLog.d(className, "\u53d6\u6d88\u6240\u6709\u9650\u5236\u7b56\u7565");
		FenceDisableStatus deviceDisable = PushExeUtil.loadRestrictionPolicy(context);
		NsLog.d(className, "\u8bbe\u5907\u7981\u7528\u60c5\u51b5\uff1a" + deviceDisable);
		FenceDisableStatus complianceDisable = DeviceStateUtil.getComplianceDisableStatus(context);
		NsLog.d(className, "\u5408\u89c4\u7981\u7528\u60c5\u51b5\uff1a" + complianceDisable);
		List<FenceModel> fenceModel = new FenceDataReader().getFenceModels(context, policyId);
		FenceDisableStatus fenceDisable = new FenceStatusParser().getFenceDisableStatus(fenceModel);
		NsLog.d(className, "\u56f4\u680f\u7981\u7528\u60c5\u51b5\uff1a" + fenceDisable);

		DeviceResModel drm = fenceInfoModel.deviceRestriction;
		if (null != drm) {
			restrictCamera(drm.allowCamera, 0, deviceDisable, complianceDisable, fenceDisable);
			restrictBluetooth(drm.allowBluetooth, 0, deviceDisable, complianceDisable,
					fenceDisable);
			DeviceAdminHelper.getInstance(context).noRestriction(1, deviceDisable, complianceDisable, fenceDisable);
			DeviceAdminHelper.getInstance(context).restrictCellularData(1, deviceDisable, complianceDisable,
					fenceDisable);
			// allowLockScreen is passed as the lock flag, so the password is cleared only when
			// this fence had turned lock screen on.
			unLockScreen(drm.allowLockScreen, policyId);
			NsLog.d("callWhiteList", "cancelRestriction >>> \u53d6\u6d88\u6240\u6709\u9650\u5236\u7b56\u7565-");
			removeCallWhiteList(fenceInfoModel, drm.callWhiteList);
		}


		applyTdDual(fenceInfoModel.TDDual, fenceDisable);

		removeYuanxinRestriction(fenceInfoModel.QLDual, fenceDisable);

		// Runs even without a deviceRestriction, so desktop counts drop whenever the policy is
		// cancelled.
		removeCustomDesktopApps(fenceInfoModel);
		return true;
	}

	/**
	 * The exact opposite of addCallWhiteList: entries are removed from the time and geo lists for
	 * whichever fence types the model carries.
	 */
	private void removeCallWhiteList(FenceInfoModel fenceInfoModel, String[] whiteList) {
		if (null != fenceInfoModel.timeFence) {
			NsLog.d("callWhiteList", "removeCallWhiteList,  timeFence, whiteList=" + Arrays.toString(whiteList));
			EmmCore.removeTimeCallWhiteList(whiteList);
		}

		if (null != fenceInfoModel.geoFence) {
			NsLog.d("callWhiteList", "removeCallWhiteList,  geoFence, whiteList=" + Arrays.toString(whiteList));
			EmmCore.removeGeoCallWhiteList(whiteList);
		}
	}
}
