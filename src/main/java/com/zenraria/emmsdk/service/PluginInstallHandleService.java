/*
 * Re-applies or revokes stored device restriction policies, chosen by the operateType extra: 0,
 * which is also the default, re-applies, and 1 cancels. Both paths walk six policy types in the
 * same order: generic, Huawei, TD dual, MIUI, Knox, then SAFE. For each type, PolicyUtil supplies
 * the flow numbers of the stored policies and the policy data for each number, which is handed to
 * the matching helper. Each path runs inside a single try block, so an exception in one type stops
 * the types after it.
 */
package com.zenraria.emmsdk.service;

import android.app.IntentService;
import android.content.Intent;

import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

import app.device.ClientCredentials;
import app.device.ConnectionSettings;
import app.device.DeviceAdminHelper;
import app.device.KnoxManager;
import app.device.PolicyType;
import app.device.PolicyUtil;
import app.device.PushExeUtil;
import app.device.SafePolicy;
import app.device.SamsungJsonAnalyzer;
import app.device.SamsungPushManager;

public class PluginInstallHandleService extends IntentService {
    public PluginInstallHandleService() {
        super("PluginInstallHandleService");
    }

    /**
     * Ignores its argument and uses the same worker thread name as the no-argument constructor.
     */
    public PluginInstallHandleService(String name) {
        super("PluginInstallHandleService");
    }

    /**
     * 设备插件
     * 取消所有配
     */

    private void cancelAllRestrictions() {
        NsLog.d("PluginInstallHandleService", "cancelAllRestriction");
        cancelRestrictionsByType(PolicyType.POLICY_RESTRICTION.getValue());
        cancelRestrictionsByType(PolicyType.POLICY_RESTRICTION_HUAWEI.getValue());
        cancelRestrictionsByType(PolicyType.POLICY_TYPE_TD_DUAL_RESTRICTION.getValue());
        cancelRestrictionsByType(PolicyType.POLICY_RESTRICTION_MIUI.getValue());
        cancelRestrictionsByType(PolicyType.POLICY_KNOX.getValue());
        cancelRestrictionsByType(PolicyType.POLICY_SAFE.getValue());
    }

    /**
     * For each flow number of the type, Knox data goes to revokeKnoxPolicy and SAFE data to
     * revokeSafePolicy. Every other type calls PushExeUtil.startVpn with the flow number, null and
     * true, without using the fetched policy data. A null or empty list is logged and the method
     * returns.
     */
    private void cancelRestrictionsByType(int type) {
        List<String> flowNums = PolicyUtil.getFlowNumsByType(this, type);
        if (flowNums == null || flowNums.size() <= 0) {
            NsLog.d("PluginInstallHandleService", "getAllPolicyFlowNumByType is empty");
            return;
        }

        for (String num : flowNums) {
            String policyData = PolicyUtil.getFlowPolicyData(this, num);
            SamsungPushManager pushManager = SamsungPushManager.getInstance(this);
            if (type == PolicyType.POLICY_KNOX.getValue()) {

                pushManager.revokeKnoxPolicy(policyData);
            } else if (type == PolicyType.POLICY_SAFE.getValue()) {

                pushManager.revokeSafePolicy(policyData);
            } else {

                PushExeUtil.startVpn(this, num, null, true);
            }
        }
    }

    private void reDoAllRestrictions() {
        NsLog.d("PluginInstallHandleService", "reDoAllRestrictions");
        reDoRestrictionsByType(PolicyType.POLICY_RESTRICTION.getValue());
        reDoRestrictionsByType(PolicyType.POLICY_RESTRICTION_HUAWEI.getValue());
        reDoRestrictionsByType(PolicyType.POLICY_TYPE_TD_DUAL_RESTRICTION.getValue());
        reDoRestrictionsByType(PolicyType.POLICY_RESTRICTION_MIUI.getValue());
        reDoRestrictionsByType(PolicyType.POLICY_KNOX.getValue());
        reDoRestrictionsByType(PolicyType.POLICY_SAFE.getValue());
    }

    /**
     * The helpers are fetched before the empty check, so they are obtained even when the type has
     * no stored policies. Generic and Huawei restrictions pass the flow number along with the
     * data, while TD dual and MIUI pass only the data.
     */
    private void reDoRestrictionsByType(int type) {
        DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper.getInstance(this);
        List<String> flowNums = PolicyUtil.getFlowNumsByType(this, type);
        SafePolicy manager = SafePolicy.getInstance(this);
        KnoxManager knoxHelper = KnoxManager.getInstance(this);
        if (flowNums == null || flowNums.size() <= 0) {
            NsLog.d("PluginInstallHandleService", "getAllPolicyFlowNumByType is empty");
            return;
        }
        if (type == PolicyType.POLICY_RESTRICTION.getValue()) {
            for (String num : flowNums) {
                String policyData = PolicyUtil.getFlowPolicyData(this, num);
                deviceAdminHelper.applyRestrictionConfig(num, policyData);
            }
        } else if (type == PolicyType.POLICY_RESTRICTION_HUAWEI.getValue()) {
            for (String num : flowNums) {
                String policyData = PolicyUtil.getFlowPolicyData(this, num);
                deviceAdminHelper.applyHuaweiRestrictions(num, policyData);
            }
        } else if (type == PolicyType.POLICY_TYPE_TD_DUAL_RESTRICTION.getValue()) {
            for (String num : flowNums) {
                String policyData = PolicyUtil.getFlowPolicyData(this, num);
                deviceAdminHelper.applyTdDualRestrictions(policyData);
            }
        } else if (type == PolicyType.POLICY_RESTRICTION_MIUI.getValue()) {
            for (String num : flowNums) {
                String policyData = PolicyUtil.getFlowPolicyData(this, num);
                deviceAdminHelper.applyXiaomiRestrictions(policyData);
            }
        } else if (type == PolicyType.POLICY_KNOX.getValue()) {
            for (String num : flowNums) {
                String policyData = PolicyUtil.getFlowPolicyData(this, num);
                ClientCredentials knoxModel = SamsungJsonAnalyzer.parseKnoxSettings(policyData);
                // A Knox row that fails to parse is skipped, and the Knox rows after it are still
                // applied.
                if (knoxModel == null) {
                    NsLog.d("PluginInstallHandleService", "knoxModel is null");
                    continue;
                }
                // On a device without Knox support, a parsed row is skipped without logging; only
                // the user id from the parsed credentials is passed on.
                if (DeviceUtil.isKnoxSupported()) {
                    knoxHelper.setKnoxPermissions(knoxModel.getUserId());
                }
            }
        } else if (type == PolicyType.POLICY_SAFE.getValue()) {
            for (String num : flowNums) {
                String policyData = PolicyUtil.getFlowPolicyData(this, num);
                ConnectionSettings safeModel = SamsungJsonAnalyzer.parseSafePolicy(policyData);
                // As with Knox, a SAFE row that fails to parse is skipped and the remaining
                // SAFE rows are still applied.
                if (safeModel == null) {
                    NsLog.d("PluginInstallHandleService", "safeModel is null");
                    continue;
                }
                // In the same way, nothing is applied without SAFE support, and only the udid from
                // the parsed settings is used.
                if (DeviceUtil.isSafeSupported(this)) {
                    manager.applySafeRestrictions(safeModel.getUdid());
                }
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // For example, an intent without this extra reads 0 and re-applies all six types. Values
        // other than 0 and 1 are logged and otherwise ignored.
        int operateType = intent.getIntExtra("operateType", 0);
        NsLog.d("PluginInstallHandleService", "operateType=" + operateType);
        if (operateType == 0) {
            try {
                reDoAllRestrictions();
            } catch (Exception e) {
                NsLog.e("PluginInstallHandleService", "exception on execute PluginInstallHandleService reDoAllRestrictions:" + e);
            }
        } else if (operateType == 1) {
            try {
                cancelAllRestrictions();
            } catch (Exception e) {
                NsLog.e("PluginInstallHandleService", "exception on execute PluginInstallHandleService cancelAllRestriction:" + e);
            }
        }
    }
}
