/*
 * Carries out one process strategy for one recorded violation on whichever thread runs it. run
 * first confirms that the violation still holds, either through DeviceStateUtil.isViolated or, in
 * the police-industry build, through recheckCondition. It then dispatches on the strategy's
 * process action id, writes strategy status 3 and, except for condition 401, sends the outcome as
 * request 3118. When the violation is gone, it either restores device state or writes status 4,
 * and then reports in both cases. Because recheckCondition sleeps for a minute, a run that
 * rechecks blocks its thread for at least that long.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.zenraria.emm.support.util.PreferenceStore;
import com.zenraria.emm.support.util.TimeUtil;
import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.base.db.dao.DaoFactory;
import com.zenraria.emmsdk.base.db.dao.iface.IProcessStrategyDAO;
import com.zenraria.emmsdk.base.model.ProcessStrategyModel;
import com.zenraria.emmsdk.base.model.ViolationModel;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.consts.DeviceAction;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

public class ProcessStrategyRunnable implements Runnable {
	private Context context;
	private ProcessStrategyModel strategy;
	private ViolationModel violation;
	/**
	 * Sent unchanged as ViolationValue in every report this runnable makes.
	 */
	private String violationValue;

	public ProcessStrategyRunnable(Context ctx, ViolationModel violation, ProcessStrategyModel strategy, String violationValue) {
		this.context = ctx;
		this.violation = violation;
		this.strategy = strategy;
		this.violationValue = violationValue;

	}

	private void onConditionChanged(int condition) {
	}

	/**
	 * Builds request 3118 through RequestBuilder3, adds the violation and strategy identifiers to
	 * its ContentValues and sends it with a null Handler, so no result comes back to this class.
	 * Numeric ids become strings by concatenation with an empty string.
	 */
	private void reportViolation(Context context) {
		NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "上报违规处理信息");

		RequestProcessor requestPreprocessor = new RequestProcessor(context);
		ContentBundle requestParams = RequestBuilder3.createRequest(context, 3118);

		ContentValues values = requestParams.values;
		values.put("VioliationId", "" + violation.getViolation_id());
		values.put("ConditionType", "" + violation.getCondition_type());
		values.put("ConditionId", "" + violation.getCondition_id());
		values.put("ConditionValue", violation.getCondition_value());
		values.put("ProcessStrategyId", "" + violation.getProcessstrategy_id());
		values.put("ViolationValue", violationValue);
		values.put("ProcessActionId", strategy.getProcess_action_id());
		values.put("ProcessDelayTime", strategy.getProcess_delay_time());

		requestPreprocessor.execute(3118, requestParams, (Handler) null);

	}

	/**
	 * Writes the status for this strategy's id through a DAO opened for this call and closed right
	 * after. run passes 3 after an action and 4 when a recheck finds no violation and the last
	 * status was not -1.
	 */
	private void updateStatus(int status) {
		IProcessStrategyDAO dao = DaoFactory.getProcessStrategyDAOImpl(context);
		dao.updateStatus(strategy.getId(), status);
		dao.close();
	}

	private void lockScreen() {
		String pwd = strategy.getLockScreenPwd();
		// TextUtils.isEmpty treats null and an empty string alike, so either one falls back to the
		// default lock password before lockInPage runs.
		if (TextUtils.isEmpty(pwd)) {
			pwd = DeviceStateUtil.getDefaultLockPassword();
		}

		DeviceStateUtil.lockInPage(context, pwd);

	}

	private void lockWithPassword() {
		String pwd = strategy.getLockScreenPwd();
		if (TextUtils.isEmpty(pwd)) {
			pwd = DeviceStateUtil.getDefaultLockPassword();
		}
		// Same fallback as lockScreen, but the password goes to lockDevice instead of lockInPage.
		DeviceStateUtil.lockDevice(context, pwd);
	}

	/**
	 * Runs on a new thread. It sends request 3108, then requests a factory reset with true, then
	 * sends the WIPE code through controlMem, in that order and without checking any result.
	 */
	private void wipeDevice(){
		new Thread() {
			@Override
			public void run() {
				RequestProcessor processor = new RequestProcessor(context);
				ContentBundle params = RequestBuilder3.createRequest(context, 3108);
				processor.execute(3108, params, (Handler) null);
				DeviceAdminHelper.getInstance(context).factoryReset(true);
				RemoteControlHelper.getInstance(context).controlMem("", DeviceAction.WIPE.getCode());
			}
		}.start();

	}

	/**
	 * Returns true when the violation still applies. It sleeps sixty seconds first; an interrupt
	 * is only logged and the check goes on. Condition 104 asks DeviceInfoMonitor whether the IMSI
	 * saved at violation time differs from the current one. Any condition other than 104 and 401
	 * returns true.
	 */
	public boolean recheckCondition() {
		try {
			/* 延迟60秒后才开始检查 */
			Thread.sleep(1000 * 60);
		} catch (Exception e) {
			NsLog.e(ProcessStrategyRunnable.class.getSimpleName(), e.getMessage());
		}
		// 检查是否插卡违规和未上传日志时长
		if (violation.getCondition_id() == 104) {

			String originalImsi = DeviceSettingInfo.getViolationImsi();
			String currentImsi = DeviceUtil.getImsi(context);
			return DeviceInfoMonitor.getInstance(context).isValueChanged(originalImsi, currentImsi);
		} else if (violation.getCondition_id() == 401) {

			// With a condition value of 24, 30 elapsed hours gives true and 10 gives false. Zero
			// elapsed hours always gives false, even when the threshold is 0. A non-numeric value
			// makes parseInt throw NumberFormatException, which is not caught here.
			long hours = TimeUtil.getElapsedHours(DeviceSettingInfo.getLastTime());
			String thresh = violation.getCondition_value();
			if ((hours > 0) && (hours >= Integer.parseInt(thresh))) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	@Override
	public void run() {

		// A null strategy ends the run before any check, action, status update or report.
		if (strategy == null) {
			return;
		}

		NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "重新检查是否违规");
		boolean recheck = (violation.getCondition_id() == 104)
				|| (violation.getCondition_id() == 401);

		// The || short-circuits. In the police-industry build, a 104 or 401 violation enters this
		// branch without isViolated being called; otherwise isViolated decides.
		if ((EmmInternal.isPoliceIndustry() && recheck) || DeviceStateUtil.isViolated(context, violation)) {
			// In the police-industry build, every path that enters here rechecks, which costs the
			// sixty-second sleep even for other conditions, where recheckCondition then returns
			// true. A false recheck returns before any action, status write or report.
			if (EmmInternal.isPoliceIndustry() && !recheckCondition()) {
				return;
			}

			onConditionChanged(violation.getCondition_id());
			final int actionId = strategy.getProcess_action_id();
			DeviceAdminHelper helper = DeviceAdminHelper.getInstance(context);
			RemoteControlHelper rcHelper = RemoteControlHelper.getInstance(context);
			// Ids -1, 5 and 16 only log, and unknown ids fall through to default; all of them
			// still get the status update and the report below.
			switch (actionId) {

				case 8:
					NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "禁用企业应用商店");
					context.sendBroadcast(new Intent("com.zenraria.mdm.broadcast.disablemam"));
					break;

				case 9:
					NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "禁用MCM");
					rcHelper.controlMcm("", DeviceAction.DISABLE.getCode());
					break;

				case 10:
					NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "禁用SD卡");
					DeviceAdminHelper.restrictSdCard(context, true);
					break;

				case 12:
					NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "禁用UEM客户端");
					// When MDM is already recorded as disabled, the flag, broadcast and preference
					// are all skipped, so repeating action 12 does not broadcast again.
					if (!DeviceSettingInfo.isMdmDisabled()) {
						PushExeUtil.setEnterpriseFlag(true);
						context.sendBroadcast(new Intent("com.zenraria.mdm.broadcast.disablemdm"));
						PreferenceStore.getInstance().putBoolean("is_uem_disable", Boolean.TRUE);
					}
					break;

				case 11:
					helper.disableCamera(true);
					break;

				case 14:
					NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "禁用移动数据");
					DeviceAdminHelper.getInstance(context).setMobileDataEnabled(false);
					break;

				case 4:
					NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "删除配置");
					PolicyUtil.deleteAllPolicies(context);
					break;

				case -1:
					NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "空操作");
					break;

				case 5:
					NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "删除企业应用");
					break;

				case 3:
					NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "全部擦除");
					wipeDevice();
					break;

				case 2:
					NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "企业擦除");
					DeviceWipeHelper.saveWipeConfig(14, null, "");
					DeviceWipeHelper.removeDevice(context);
					break;

				case 6:
					NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "擦除邮件数据");
					rcHelper.controlMem("", DeviceAction.WIPE.getCode());
					break;

				case 7:
					NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "禁止企业邮件");
					rcHelper.controlMem("", DeviceAction.DISABLE.getCode());
					break;

				case 1:
					NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "锁定设备");
					lockWithPassword();
					break;

				case 15:
					NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "锁定在指定界面");
					lockScreen();
					break;

				case 16:
					NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "公安关闭设备");
					break;

				default:
					break;
			}

			// Status 3 is written whatever the action id was, including ids whose case did
			// nothing.
			updateStatus(3);
			// After an action, condition 401 skips the report and every other condition reports.
			if(401 != violation.getCondition_id()) {
                NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "违规处理动作执行结束,开始上传处理结果");
                reportViolation(context);
            }
		} else {
			NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "重新检查后发现没有违规");
			NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "上次此条合规状态"+violation.getViolation_status());
			// A last status of -1 builds a restorer from a list holding only this strategy; any
			// other value only writes status 4. Both branches still send the report afterwards.
			if (-1 == violation.getViolation_status()){
				NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "开始恢复设备状态");
				List<ProcessStrategyModel> strategies = new ArrayList<ProcessStrategyModel>();
				strategies.add(strategy);
				DeviceStateUtil.createRestorer(context, violation, strategies).restore();
			}else{
				NsLog.d(ProcessStrategyRunnable.class.getSimpleName(), "取消违规处理惩罚");
				updateStatus(4);
			}

			reportViolation(context);
		}
	}
}
