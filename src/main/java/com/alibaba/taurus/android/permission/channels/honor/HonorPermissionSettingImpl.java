/*
 * Honor implementation that talks to a system content provider through ContentResolver.call: an
 * IMQuery call reads the app-control, alert-window, head-sub and lock-screen settings, and an
 * IMModify call writes them. getPermissionStatus summarizes the query into a code and a
 * PrivatePermissionInfo and records in pendingChannels which configured channels the device
 * reported; enableFeature later writes grants for exactly those channels, so it must follow a
 * status query to include per-channel settings. The channel list comes from flavor config,
 * overridable through ConfigService, with one built-in default.
 */
package com.alibaba.taurus.android.permission.channels.honor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.permission.R;
import com.alibaba.taurus.android.permission.channels.PermissionServiceImpl;
import com.alibaba.taurus.android.permission.inter.model.PrivatePermissionInfo;
import com.alibaba.taurus.android.permission.inter.utils.PermissionLogger;
import com.alibaba.taurus.android.permission.utils.DataHelper;
import com.alibaba.taurus.android.permission.utils.PermissionUtils;
import com.alibaba.taurus.config.ConfigService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class HonorPermissionSettingImpl extends PermissionServiceImpl {
    private static final String TAG = "HonorPermissionSettingImpl";
    private static final String HEAD_LOCK_CHANNELS_KEY = "permission_head_lock_channels";
    private static final String DEFAULT_CHANNEL = "avmeeting_av_call2";
    private static final String PROVIDER_URI = "content://com.hihonor.systemmanager.EnterpriseAbilityProvider";
    private static final String METHOD_QUERY = "IMQuery";
    private static final String METHOD_MODIFY = "IMModify";
    private static final String LOCK_SCREEN_KEY = "lockScreen";
    private static final String HEAD_SUB_KEY = "headSub";
    private static final String APP_CONTROL_KEY = "appControl";
    private static final String ALERT_WINDOW_KEY = "alertWindow";
    private static final int STATUS_DENIED = 0;
    private static final int STATUS_GRANTED = 1;
    /**
     * Channels found in the last query's headSub or lockScreen bundles; cleared at the start of
     * every non-downgraded query and read by enableFeature.
     */
    private HashSet<String> pendingChannels = new HashSet<>();
    /**
     * Detail of the last successful query; it keeps an earlier call's value when a later query
     * returns early.
     */
    public PrivatePermissionInfo permissionInfo = null;

    @Override
    public int getPermissionStatus(Context context) {
        if (context == null) {
            PermissionLogger.logError(TAG, "isPermissionGranted:context is null");
            // Both -1 and 0 lead checkPermission to report isTargetVersion 0.
            return -1;
        } else if (PermissionUtils.getInstance().isDowngradeEnabled()) {
            PermissionLogger.logInfo(TAG, "checkAndShowTips:getPermissionStatus is gownGrade");
            return 0;
        } else {
            this.pendingChannels.clear();
            String[] queryValuesString = {LOCK_SCREEN_KEY, HEAD_SUB_KEY, APP_CONTROL_KEY, ALERT_WINDOW_KEY};
            Bundle queryValues = new Bundle();
            // The provider receives the four item names under "prop", with this package name as
            // the call argument.
            queryValues.putStringArray("prop", queryValuesString);

            Bundle result;
            try {
                result = context.getContentResolver().call(Uri.parse(PROVIDER_URI), METHOD_QUERY, context.getPackageName(), queryValues);
            } catch (Exception e) {
                PermissionLogger.logError(TAG, "isPermissionGranted:PERMISSION_UNSUPPORT:" + e.getMessage());
                e.printStackTrace();
                // Any exception from the call returns 0, the same code as the downgrade case.
                return 0;
            }

            if (result != null && !result.isEmpty()) {
                PermissionLogger.logInfo(TAG, "isPermissionGranted:Query result:" + DataHelper.toMap(result));
                this.permissionInfo = new PrivatePermissionInfo();
                // Missing keys read as 0, which counts as not granted below.
                int appControlStatus = result.getInt(APP_CONTROL_KEY, 0);
                this.permissionInfo.appControlStatus = appControlStatus;
                int alertWindowStatus = result.getInt(ALERT_WINDOW_KEY, 0);
                this.permissionInfo.alertWindowStatus = alertWindowStatus;
                Bundle headSub = result.getBundle(HEAD_SUB_KEY);
                Bundle lockScreen = result.getBundle(LOCK_SCREEN_KEY);
                // Both per-channel bundles must be present and non-empty; otherwise the result is
                // 12 and the channel fields stay unset.
                if (headSub != null && lockScreen != null && !headSub.isEmpty() && !lockScreen.isEmpty()) {
                    Map<String, Object> headSubMap = DataHelper.toMap(headSub);
                    if (headSubMap != null) {
                        this.permissionInfo.headSubStatusValue = JSON.toJSONString(headSubMap);
                    }

                    Map<String, Object> lockScreenMap = DataHelper.toMap(lockScreen);
                    if (lockScreenMap != null) {
                        this.permissionInfo.lockScreenStatusValue = JSON.toJSONString(lockScreenMap);
                    }

                    // Counts channels whose status is anything but 1; channels absent from a
                    // bundle are neither counted nor added to pendingChannels.
                    int lockScreenUnTrust = 0;
                    int headSubUnTrust = 0;
                    boolean noAllTrust = false;
                    // The channel list is read from config again on each query.
                    ArrayList<String> channels = this.getDefaultChannels();

                    for (int i = 0; i < channels.size(); ++i) {
                        String channel = channels.get(i);
                        if (headSub.containsKey(channel)) {
                            this.pendingChannels.add(channel);
                            int headSubStatus = headSub.getInt(channel, 0);
                            if (headSubStatus != 1) {
                                ++headSubUnTrust;
                                noAllTrust = true;
                            }
                        }

                        if (lockScreen.containsKey(channel)) {
                            this.pendingChannels.add(channel);
                            int lockScreenStatus = lockScreen.getInt(channel, 0);
                            if (lockScreenStatus != 1) {
                                ++lockScreenUnTrust;
                                noAllTrust = true;
                            }
                        }
                    }

                    // Summary code per bundle: 1 when none is untrusted, 3 when none is untrusted
                    // but no configured channel appeared in either bundle, 0 when every configured
                    // channel is untrusted, 2 for a mix. With channels [a, b] and headSub {a:1,
                    // b:0}, headSubUnTrust is 1, so headSubStatus is 2.
                    if (headSubUnTrust == 0) {
                        this.permissionInfo.headSubStatus = 1;
                        if (this.pendingChannels.size() == 0) {
                            this.permissionInfo.headSubStatus = 3;
                        }
                    } else if (headSubUnTrust == channels.size()) {
                        this.permissionInfo.headSubStatus = 0;
                    } else {
                        this.permissionInfo.headSubStatus = 2;
                    }

                    if (lockScreenUnTrust == 0) {
                        this.permissionInfo.lockScreenStatus = 1;
                        if (this.pendingChannels.size() == 0) {
                            this.permissionInfo.lockScreenStatus = 3;
                        }
                    } else if (lockScreenUnTrust == channels.size()) {
                        this.permissionInfo.lockScreenStatus = 0;
                    } else {
                        this.permissionInfo.lockScreenStatus = 2;
                    }

                    // Any denied app control, alert window or channel yields 10, which makes
                    // checkPermission enable or ask; 11 means all are granted.
                    if (appControlStatus != 1) {
                        return 10;
                    } else if (alertWindowStatus != 1) {
                        return 10;
                    } else if (noAllTrust) {
                        return 10;
                    }  else {
                       return 11;
                    }
                } else {
                    PermissionLogger.logInfo(TAG, "isPermissionGranted:headSub or lockScreen is empty,return PERMISSION_SUPPORT_UNPUPPORT_FLAVOR");
                    return 12;
                }
            } else {
                PermissionLogger.logInfo(TAG, "isPermissionGranted:result is null or empty");
                return 12;
            }
        }
    }

    @Override
    public boolean enableFeature(Context context, boolean isEnable) {
        if (context == null) {
            PermissionLogger.logError(TAG, "setPermission:context is null");
            return false;
        } else {
            Bundle setDatas = new Bundle();
            if (isEnable) {
                setDatas.putInt(APP_CONTROL_KEY, STATUS_GRANTED);
                setDatas.putInt(ALERT_WINDOW_KEY, STATUS_GRANTED);
            } else {
                setDatas.putInt(APP_CONTROL_KEY, STATUS_DENIED);
                setDatas.putInt(ALERT_WINDOW_KEY, STATUS_DENIED);
            }

            if (this.pendingChannels != null && this.pendingChannels.size() > 0) {
                Bundle headSubBundle = new Bundle();
                Bundle lockScreenBundle = new Bundle();
                Iterator<String> channelIterator = this.pendingChannels.iterator();

                while(channelIterator.hasNext()) {
                    String channel = channelIterator.next();
                    if (isEnable) {
                        headSubBundle.putInt(channel, STATUS_GRANTED);
                        lockScreenBundle.putInt(channel, STATUS_GRANTED);
                    } else {
                        headSubBundle.putInt(channel, STATUS_DENIED);
                        lockScreenBundle.putInt(channel, STATUS_DENIED);
                    }
                }

                setDatas.putBundle(LOCK_SCREEN_KEY, lockScreenBundle);
                setDatas.putBundle(HEAD_SUB_KEY, headSubBundle);
            }

            return this.setHonorData(context, setDatas);
        }
    }

    /**
     * Reports success only when the reply holds result 0; a thrown call, a null reply or a missing
     * key (read as -1) gives false.
     */
    private boolean setHonorData(Context context, Bundle setData) {
        PermissionLogger.logInfo(TAG, "setHonorData:setData" + JSON.toJSONString(DataHelper.toMap(setData)));
        Bundle result = null;

        try {
            result = context.getContentResolver().call(Uri.parse(PROVIDER_URI), METHOD_MODIFY, context.getPackageName(), setData);
        } catch (Exception e) {
            PermissionLogger.logError(TAG, "setHonorData:call error:" + e.getMessage());
            e.printStackTrace();
        }

        if (result != null) {
            PermissionLogger.logError(TAG, "setHonorData:set result:" + JSON.toJSONString(DataHelper.toMap(result)));
            if (result.getInt("result", -1) == 0) {
                PermissionLogger.logInfo(TAG, "setHonorData:success");
                return true;
            } else {
                PermissionLogger.logError(TAG, "setHonorData:fail");
                return false;
            }
        } else {
            PermissionLogger.logError(TAG, "setHonorData:set result is null");
            return false;
        }
    }

    @Override
    public PrivatePermissionInfo getPermissionInfo(Context context) {
        if (this.permissionInfo != null) {
            this.getPermissionStatus(context);
        }

        return this.permissionInfo;
    }

    /**
     * Reads a comma-separated list from flavor config, lets the app_config value of
     * permission_head_lock_channels override it when ConfigService exists, and adds the same
     * string as DEFAULT_CHANNEL if the list ends up empty. For example "a,b" gives [a, b]; entries
     * are not trimmed.
     */
    private ArrayList<String> getDefaultChannels() {
        String channelValue = FlavorConfigUtils.getStringConfig(R.string.permission_head_lock_channels);
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (null != configService) {
            channelValue = configService.getStringConfigWithFallback("app_config", HEAD_LOCK_CHANNELS_KEY, channelValue);
        }

        PermissionLogger.logInfo(TAG, "getDefaultChannelValue:channelValue:" + channelValue);
        ArrayList<String> channels = new ArrayList();
        if (channelValue != null) {
            try {
                channels.addAll(Arrays.asList(channelValue.split(",")));
            } catch (Exception e) {
                PermissionLogger.logError(TAG, "getDefaultChannelValue:error:" + e.getMessage());
            }
        }

        if (channels.isEmpty()) {
            channels.add("avmeeting_av_call2");
        }

        return channels;
    }
}
