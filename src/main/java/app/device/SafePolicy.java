/*
 * Applies device restriction, browser, application, password, APN and power policies through the
 * service returned by EmmCore.getSamsungService(). Operations that use that service first call
 * EmmCore.bindSamsungService() and return false when it fails. One process-wide instance keeps the
 * context from the first getInstance() call. applySafeRestrictions() walks the parallel arrays
 * policyKeys and safeTypes, reads each key's flag from a configuration string with
 * BaseJsonAnalyzer.getFlag(), and checks saved restriction histories through isPolicyRestricted()
 * before enabling an item. clearSafeRestrictions() resets every type listed in safeTypes.
 */
package app.device;

import android.content.Context;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.knox.param.NAPNSettings;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import java.util.List;

public class SafePolicy {

	private Context context;
	/**
	 * Volatile so that the double-checked locking in getInstance() publishes a fully built
	 * instance to other threads.
	 */
	private static volatile SafePolicy instance;

    /**
     * Configuration keys read from a restriction string. Entry i pairs with safeTypes[i], so both
     * arrays must keep the same order and length (43 entries each).
     */
    private static final String[] policyKeys = {
		//SD卡使用(0)
		"allowSDCard",
		"allowBluetooth",
		"allowWifi",
		"allowUSB",  //usb端口(3)
		"allowMicroPhone",
		"allowNFC",
		"allowGPS",
		"allowVPN",
		"allow3G", // 移动网络使用(8)
		"allowOSUpdate",
		"allowSetting",
		//本地浏览器(11)
		"allowNativeBrowser",
		"allowCamera",
		"allowFactoryRest",
		"allowPowerOff",// 关机(14)
		"allowDevelopmentMode",
		"allowUSBDebuggingMode",
		"allowMockLocationMode",
		"allowSVoice",
		"allowRecordingVideo", //(19)
		"allowRecordingAudio",
		"allowMTP",
		"allowUSBHostStorage",
		"allowInternalStorageEncryption",  //内部存储器加密(23)
		"allowLocation",
		"allowChangeDateTime",
		"allowBrowsercookies",
		"allowAutoFill",
		"allowJavascript",
		"allowPopups",
		"allowUnknownSources", //未知来源(30)
		"allowCCMode",
		"allowAuditLog",
		"allowCertRevocation", //证书消除(33)
		"allowIncomingSMS",
		"allowIncomingMMS",
		"allowOutgoingSMS",
		"allowOutgoingMMS",
		"allowSetEmergencyCallOnly",
		"allowGooglePlay",
		"allowFastEncryption",  //快速加密(40)
		"allowScreenCapture", // 屏幕截图
		"allowFirmwareRecovery", //固件恢复
    };

	/**
	 * Restriction types passed to setRestriction(). applySafeRestrictions() indexes this array
	 * with the policyKeys position, so inserting into one array without the other shifts every
	 * later mapping.
	 */
	private static final RestrictionType[] safeTypes = {
			RestrictionType.SDCARD,
			RestrictionType.BLUETOOTH,
			RestrictionType.WIFI,
			RestrictionType.USB,
			RestrictionType.MICROPHONE,// (4)
			RestrictionType.NFC,
			RestrictionType.GPS,
			RestrictionType.VPN,
			RestrictionType.NET,// 移动网络使用(8)
			RestrictionType.OSUPDATE,
			RestrictionType.SETTING,
			RestrictionType.NATIVEBROWSER,// 本地浏览器(11)
			RestrictionType.CAMERA,
			RestrictionType.FactoryRest,
			RestrictionType.PowerOff,//关机(14)
			RestrictionType.DevelopmentMode,
			RestrictionType.USBDebuggingMode,
			RestrictionType.MockLocation,
			RestrictionType.SVoice,
			RestrictionType.RecordingVideo,
			RestrictionType.RecordingAudio,
			RestrictionType.MTP,
			RestrictionType.UsbHostStorage,
			RestrictionType.InternalStorageEncryption, // 终端内部存储加密(23)
			RestrictionType.Location,
			RestrictionType.ChangeDate,
			RestrictionType.BrowserCookies,
			RestrictionType.AutoFill,
			RestrictionType.JavaScript,
			RestrictionType.Popups,
			RestrictionType.UnknownSources,// 未知来源(30)
			RestrictionType.CCMode,
			RestrictionType.AuditLog,
			RestrictionType.CertRevocation, // 证书消除(33)
			RestrictionType.IncomingSms,
			RestrictionType.IncomingMms,
			RestrictionType.OutgoingSms,
			RestrictionType.OutgoingMms,
			RestrictionType.EmergencyCall,
			RestrictionType.GooglePlay,
			RestrictionType.FastEncryption,// 终端快速加密(40)
			RestrictionType.ScreenCapture,// 屏幕截图(41)
			RestrictionType.FirmwareRecovery,// 固件恢复(42)
    };

    private SafePolicy(Context aContext) {
    	this.context = aContext;
    }

    public static SafePolicy getInstance(Context context) {
        // Only the first call's context is stored; contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (SafePolicy.class) {
                if (instance == null) {
                    instance = new SafePolicy(context);
                }
            }
        }
        return instance;
    }

    /**
     * 关闭wifi
     */
    private void disableWifi(){
    	WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    	// Turns Wi-Fi off only when it is currently on.
    	if (wifiManager.isWifiEnabled()) {
    		wifiManager.setWifiEnabled(false);
    	}
    }

    /**
     * 注册Safe许可证
     * @param licenseKey：appKey
     */
    public static boolean registerLicense(Context context,String licenseKey)
    {
	    // An empty or null key returns false before the service is bound.
	    if (TextUtils.isEmpty(licenseKey)) {
	    	return false;
	    }
    	if (EmmCore.bindSamsungService()) {
    		try {
    			NsLog.d("SafeUtil","开始注册SAFE的License");
    			int result=EmmCore.getSamsungService().activateLicense(licenseKey);
    			// Only a result code of 0 counts as success; any other code falls through to
    			// false.
    			if (result == 0) {
    				return true;
    			}
    		} catch (Exception e) {
    			NsLog.e("SafeUtil","exception:"+e);
    			NsLog.e("SafeUtil","注册SAFE的License时发生异常： " + e);
    			return false;
    		}
    	}
    	return false;
    }



    /**
     * 判断该策略项是否被已保存的限制策略禁用
     */
    public boolean isPolicyRestricted(String policyName) {
    	// Reads the DATA column of every saved history row whose TYPE is the restriction policy
    	// value.
    	Cursor cursor = context.getContentResolver().query(
				ProviderUris.policyHistoriesUri,
				new String[]{"DATA"},
				"TYPE= ?",
				new String[]{PolicyType.POLICY_RESTRICTION.getValue()+ ""},
				null);
    	if (cursor!=null) {
    		while (cursor.moveToNext()) {
    			String content = cursor.getString(0);
    			NsLog.d("SafeUtil", "config from db:" + content);
    			// A row restricts the item only if it contains the allowSDCard key at all and its
    			// flag for policyName is 0. The cursor is closed before the early return as well
    			// as after the loop.
    			if (isSdCardAllowed(content) && 0 == BaseJsonAnalyzer.getFlag(content, policyName)){
    				cursor.close();
    				return true;
    			}
    		}
    		cursor.close();
    	}
    	return false;
    }

        /**
     * 设置浏览器黑白名单
     *
     * @param type 2为黑名单，否则为白名单
     */
    public boolean setWhiteList(String type,List<String> aWhitelist) {
		try {
			// A null or empty list returns false without calling the service; type "2" goes to
			// updateBlacklist and any other value to updateWhitelist.
			if (aWhitelist != null && aWhitelist.size() != 0) {
				if (EmmCore.bindSamsungService()) {
					// A null type throws here and is caught, giving false.
					if (type.equals("2")) {
						return EmmCore.getSamsungService().browserPolicy().updateBlacklist(aWhitelist);
					}else{
						return EmmCore.getSamsungService().browserPolicy().updateWhitelist(aWhitelist);
					}
				}
			}
		} catch (Exception e) {
			NsLog.e("SafeUtil","处理SAFE浏览器黑白名单异常："+e);
		}
		return false;
    }

	/**
     * 添加浏览器黑白名单
     *
     * @param type 2为黑名单，否则为白名单
     */
	public boolean setBrowserList(String type,List<String> list) {
		try {
			// Same selection and empty-list rule as setWhiteList(), but calls the add methods
			// instead of the update methods.
			if (list != null && list.size() != 0) {
				if (EmmCore.bindSamsungService()) {
					if (type.equals("2")) {
						return EmmCore.getSamsungService().browserPolicy().addBlacklist(list);
					}else{
						return EmmCore.getSamsungService().browserPolicy().addWhitelist(list);
					}
				}
			}
		} catch (Exception e) {
			NsLog.e("SafeUtil","处理SAFE浏览器黑白名单异常："+e);
		}
		return false;
	}

    public boolean mergeWhiteLists(List<String> oldList, List<String> newMergeList){
		return false;
    }

    /**
     * 设置浏览器黑名单，列表为空时清空黑名单
     */
    public boolean setBrowserBlacklist( List<String> vList) {
    	if (EmmCore.bindSamsungService()) {
    		try {
    			// Unlike setBrowserList(), a null or empty list is not rejected: it clears the
    			// blacklist.
    			if (vList != null && vList.size() != 0) {
    				NsLog.d("SafeUtil","添加SAFE浏览器黑名单");
    				return EmmCore.getSamsungService().browserPolicy().addBlacklist(vList);
    			} else {
    				// 清空黑名单
    				NsLog.d("SafeUtil","删除SAFE浏览器黑名单");
    				return EmmCore.getSamsungService().browserPolicy().clearBlacklist();
    			}
    		} catch (Exception e) {
    			NsLog.e("SafeUtil","exception:"+e);
    			NsLog.e("SafeUtil","处理SAFE浏览器黑名单异常："+e);
    			return false;
    		}
    	}
    	return false;
    }

    public boolean mergeLists(List<String> oldList, List<String> newMergeList){
	   return false;
    }

    /**
     * 添加或删除应用黑白名单：action为1时添加，否则删除；type为2时为黑名单，否则为白名单
     */
    public boolean updateListEntries( List<String> list, String type, int action) {
        if (EmmCore.bindSamsungService()) {
            try {
                // action 1 adds and every other value removes; type "2" selects the application
                // blacklist and any other value the whitelist.
                if (action == 1) {
                    if (type.equals("2")) {
                        // 黑名单
                        for(String pkg : list){
                            NsLog.d("SafeUtil", "添加黑名单" + pkg + "结果为：" + EmmCore.getSamsungService().addAppBlacklist(pkg));
                        }
                    } else {
                        // 白名单
                        for(String pkg : list){
                            NsLog.d("SafeUtil", "添加白名单" + pkg + "结果为：" + EmmCore.getSamsungService().addAppWhitelist(pkg));
                        }
                    }
                } else {
                    if (type.equals("2")) {
                        // 黑名单
                        for(String pkg : list){
                            NsLog.d("SafeUtil", "删除黑名单" + pkg + "结果为：" + EmmCore.getSamsungService().removeAppBlacklist(pkg));
                        }
                    } else {
                        // 白名单
                        for(String pkg : list){
                            NsLog.d("SafeUtil", "删除白名单" + pkg + "结果为：" + EmmCore.getSamsungService().removeAppWhitelist(pkg));
                        }
                    }
                }
                // Per-package results are only logged, so true comes back even if single calls
                // report failure. A thrown exception stops the loop, leaves later packages
                // unchanged and returns false.
                return true;
            } catch (Exception e) {
            	NsLog.e("SafeUtil","exception:"+e);
            	NsLog.e("SafeUtil","设置应用黑白名单时异常 :" + e.getMessage());
            	return false;
            }
        }
        return false;
    }

    /**
     * 设置app是否可卸载
     * @param packageNames 包名
     * @param isUnistall 是否可卸载
     * @return 服务可用时返回true，否则返回false
     */
    public boolean setAppUninstallable(List<String> packageNames,boolean isUnistall) {
    	NsLog.d("SafeUtil","设置应用是否可卸载");
    	if (EmmCore.bindSamsungService()) {
    		// An exception for one package is logged and the loop moves on, so the result only
    		// says whether the service bound, not whether each call worked.
    		for (String aPackageName : packageNames) {
    			try {
					EmmCore.getSamsungService().applicationPolicy().setUninstallable(aPackageName,isUnistall);
    			} catch (Exception e) {
    				NsLog.e("SafeUtil","exception:"+e);
    				NsLog.e("SafeUtil","设置应用是否可卸载时异常 :" + e.getMessage());
    			}
    		}
    		return true;
    	}
    	return false;
    }

    public boolean applyPasswordMode(PasswordPolicy aPasswordPolicy) {
    	try {
    		if (EmmCore.bindSamsungService()) {
    		// A null policy skips every setter but still returns true while the service is bound.
    		if (aPasswordPolicy != null) {
    		NsLog.d("SafeUtil","PasswordMode:"+aPasswordPolicy.toString());
    		// A value of -1 leaves the matching setting untouched; visibility has no such marker
    		// and is always written.
    		int histroyCount=aPasswordPolicy.getHistory();
    		if (histroyCount != -1) {
    			EmmCore.getSamsungService().passwordPolicy().setPasswordHistory(histroyCount);
    			}
    		boolean isEnable=aPasswordPolicy.isVisibility();
    			EmmCore.getSamsungService().passwordPolicy().setPasswordVisible(isEnable);
    		if (aPasswordPolicy.getMaxCharacterOccurrences() != -1) {
    			EmmCore.getSamsungService().passwordPolicy()
    			.setMaxCharacterOccurrences(aPasswordPolicy.getMaxCharacterOccurrences());
    		}
    		if (aPasswordPolicy.getMaxCharacterSequenceLength() != -1) {
    			EmmCore.getSamsungService().passwordPolicy()
    			.setMaxCharacterSequenceLength(aPasswordPolicy.getMaxCharacterSequenceLength());
    		}
    		if (aPasswordPolicy.getMaxNumericSequenceLength() != -1) {
    			EmmCore.getSamsungService().passwordPolicy()
    			.setMaxNumericSequenceLength(aPasswordPolicy.getMaxNumericSequenceLength());
    		}
    		if (aPasswordPolicy.getExpires() != -1) {
    			EmmCore.getSamsungService().passwordPolicy().setPasswordExpires(aPasswordPolicy.getExpires());
    		}
    			// apply() is called once, after all setters have run.
    			EmmCore.getSamsungService().passwordPolicy().apply();
    		}
    		return true;
    		}
    	} catch (Exception e) {
    		NsLog.e("SafeUtil","exception:" + e);
    		NsLog.e("SafeUtil","设置密码配置时发生异常： " + e);
    	}
    	return false;
    }

	/**
	 * SD卡加密设置
	 */
    public boolean setSdCardEncryption(boolean enables) {
    	try {
    		if (EmmCore.bindSamsungService()) {
				// Returns whatever the service reports; false also covers an unbound service and
				// any exception.
				return EmmCore.getSamsungService().restrictionPolicy().setSdCardEncryption(enables);
    		}
    	} catch (Exception e) {
    		NsLog.e("SafeUtil","exception:" + e);
    		NsLog.e("SafeUtil","设置SD卡加密时发生异常： " + e);
    	}
		return false;
    }

    /**
     * 判断配置中是否包含SD卡策略项
     * @return 结果
     */
    public boolean isSdCardAllowed(String safeConfig) {
    	// True whenever getFlag() gives anything but -1 for allowSDCard, the value this class
    	// treats as an absent key; a flag of 0 still yields true.
    	return BaseJsonAnalyzer.getFlag(safeConfig,policyKeys[0]) != -1;
    }

    /**
     * 设备关机
     */
    public boolean powerOff() {
    	NsLog.i("SafeUtil","设备关机...");
		if (EmmCore.bindSamsungService()) {
			try {
				// true means only that the call returned without an exception.
				EmmCore.getSamsungService().restrictionPolicy().powerOff();
				return true;
			} catch (Exception e) {
				NsLog.e("SafeUtil","exception:"+e);
				NsLog.e("SafeUtil","设备关机时异常 :" + e.getMessage());
				return false;
			}
		}
    	return false;
    }

    /**
     * 设备重启
     */
	public boolean rebootDevice() {
		NsLog.i("SafeUtil","重启设备...");
		if (EmmCore.bindSamsungService()) {
			try {
				// Passes an empty string to reboot(); true means the call returned without an
				// exception.
				EmmCore.getSamsungService().deviceControl().reboot("");
				return true;
			} catch (Exception e) {
				NsLog.e("SafeUtil","exception:"+e);
				NsLog.e("SafeUtil","重启设备时异常 :" + e.getMessage());
				return false;
			}
		}
		return false;
	}

	/**
     * 取消Safe限制
     */
    public boolean clearSafeRestrictions(){
    	NsLog.d("SafeUtil","开始取消Safe限制...");
		if (EmmCore.bindSamsungService()) {
			// 目前所有的SAFE策略可用
			for (RestrictionType item : safeTypes) {
				try {
					// Every type is passed true except EmergencyCall, which is passed false. The
					// first exception aborts the pass and returns false, leaving the types after
					// it unchanged.
					int safeType = item.getValue();
					boolean enables = safeType == RestrictionType.EmergencyCall.getValue() ? false : true;
					EmmCore.getSamsungService().setRestriction(safeType, enables);
				} catch (Exception e) {
					NsLog.e("SafeUtil","exception:"+e);
					NsLog.e("SafeUtil","取消safe限制时发生异常："+e.getMessage());
					return false;
				}
			}
			return true;
		}
    	return false;
    }

    /**
     * 应用Safe限制
     */
    public boolean applySafeRestrictions(String msafeConfig){
    	NsLog.d("SafeUtil","开始设置Safe限制..." + msafeConfig);
		if (EmmCore.bindSamsungService()) {
			for (int i = 0; i < policyKeys.length; i++) {
				String policyKey = policyKeys[i];
				// Per key, -1 means the key is absent and the item is skipped, 1 enables the item,
				// and any other value disables it.
				int valuePos = BaseJsonAnalyzer.getFlag(msafeConfig,policyKey);
				if (valuePos == -1) {
					// 下发策略中不包括该策略项,忽略,策略标识
					NsLog.d("SafeUtil","下发策略中不包含该策略项,忽略,策略标识" + policyKey);
					continue;
				}
				// 该策略项被禁用，不能启用
				boolean isDisabled = isPolicyRestricted(policyKey);
				NsLog.d("SafeUtil","该设备类型是否禁用:" + isDisabled);
				// A saved restriction blocks only re-enabling. For example, allowCamera at 1 is
				// skipped when a history row holds allowSDCard and has allowCamera at 0, while
				// allowCamera at 0 is still applied. Each key present costs one database query.
				if (isDisabled && valuePos == 1) {
					NsLog.d("SafeUtil","该设备类型被其他策略禁用，不允许启用");
					continue;
				}
				// 取字符串中对应的值
				boolean enables = (valuePos == 1) ? true : false;
				// 启用对应的Safe配置
				try {
					int safeType = safeTypes[i].getValue();
					// In vacation mode, an item that would be disabled is skipped, and later keys
					// are still applied.
					if(EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && !enables){
						continue;
					}
					// For Wi-Fi, the radio is switched off before the restriction is set, so
					// disabling also turns off Wi-Fi that is already on.
					if (safeType == RestrictionType.WIFI.getValue() && !enables) {
						disableWifi();
					}
					EmmCore.getSamsungService().setRestriction(safeType, enables);
					NsLog.d("SafeUtil","enables:"+enables+",safeType:"+safeType);
				} catch (Exception e) {
					// An exception on one item is logged and later keys are still applied; the
					// method returns true whenever the service bound.
					NsLog.e("SafeUtil","exception:"+e);
					NsLog.e("SafeUtil","设置safe限制时发生异常："+e.getMessage());
				}
			}
			return true;
		}
    	return false;
    }

	/**
	 *
	 * 移动网络配置
	 */
	public boolean addApn(String attribute, ApnConfig apnConfig) {
		// Nothing is attempted unless DeviceUtil.isKnoxAvailable() is true; the configuration
		// fields are then copied one by one into NAPNSettings.
		boolean apkKNOXState = DeviceUtil.isKnoxAvailable(context);
		if( apkKNOXState ) {
			NAPNSettings napn = new NAPNSettings();
			napn.name = apnConfig.name;
			napn.apn = apnConfig.apn;
			napn.mcc = apnConfig.mcc;
			napn.server = apnConfig.server;
			napn.mnc = apnConfig.mnc;
			napn.user = apnConfig.user;
			napn.password = apnConfig.password;
			napn.id = apnConfig.id;
			napn.proxy = apnConfig.proxy;
			napn.port = apnConfig.port;
			napn.mmsc = apnConfig.mmsc;
			napn.mmsProxy = apnConfig.mmsProxy;
			napn.mmsPort = apnConfig.mmsPort;
			napn.type = apnConfig.type;
			try {
				if (EmmCore.bindSamsungService()) {
					// 添加APN
					long apnId = EmmCore.getSamsungService().apnPolicy().addApn(napn);
					NsLog.d("SafeUtil", "add apn,apnId:" + apnId);
					// An id of -1 marks a failed add. Only a real id is recorded with
					// PolicyUtil.addApnHistory() under the given attribute and the APN name, and
					// the same test gives the return value.
					if (apnId != -1) {
						PolicyUtil.addApnHistory(context, attribute, apnId,napn.name);
					}
					return apnId != -1;
				}
			} catch (Exception e) {
				NsLog.d("SafeUtil", "add apn exception:" + e);
			}
		}
		return false;
	}
}
