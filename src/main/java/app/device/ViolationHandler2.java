/*
 * Base for compliance checks: check runs beforeCheck, asks the subclass isViolation and branches
 * to onViolation or onCompliant. Both branches update the stored ViolationModel and report to the
 * server on a new thread, so violation must be set before check; the one-argument constructor
 * leaves it null. Status 1 marks compliance and -1 a violation.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.ProcessStrategyModel;
import com.zenraria.emmsdk.base.model.ViolationModel;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.Iterator;
import java.util.List;

public abstract class ViolationHandler2 {
	protected Context context;
	protected List<ProcessStrategyModel> strategies;
	protected ViolationModel violation;
	protected String name;

	public ViolationHandler2(Context context) {
		this.context = context;
	}

	public ViolationHandler2(Context context, ViolationModel violation, List<ProcessStrategyModel> strategies)
	{
		this.context = context;
		this.violation = violation;
		this.strategies = strategies;
	}

	/**
	 * Removes each strategy with action id 1 from the shared list through the iterator and marks
	 * that action restored, so the restoreStrategies call after it sees only the other actions.
	 * The list must allow removal.
	 */
	private void restoreDefaultStrategies() {
		if (this.strategies != null)
			for (Iterator<ProcessStrategyModel> it = this.strategies.iterator(); it.hasNext();) {
				ProcessStrategyModel strategy = it.next();
				if ((strategy != null) && (strategy.getProcess_action_id() == 1)) {
					NsLog.d("ViolationHandler", "ignore");
					it.remove();
					NsLog.d("ViolationHandler", "锁屏变合规，恢复动作默认执行完");
					DeviceStateUtil.markActionRestored(this.context, 1);
				}
			}
	}

	public abstract boolean isViolation();

	public abstract void beforeCheck();

	public void onCompliant() {
		NsLog.d("ViolationHandler", this.name + "  is  compliance ");

		new Thread(new Runnable() {
			public void run() {
				int violationStatus = ViolationHandler2.this.violation.getViolation_status();
				// Only a change from unknown (0) or violating (-1) to compliant updates the
				// database and restores strategies; compliance is reported either way.
				if ((0 == violationStatus) || (-1 == violationStatus)) {
					NsLog.d("ViolationHandler", ViolationHandler2.this.name + "is  compliance .The status is   the unknow or violations -- > the compliance");

					ViolationHandler2.this.violation.setViolation_status(1);
					ViolationDbHelper.updateViolation(ViolationHandler2.this.context, ViolationHandler2.this.violation);
					ViolationHandler2.this.restoreDefaultStrategies();
					DeviceStateUtil.restoreStrategies(ViolationHandler2.this.context, ViolationHandler2.this.strategies);
				}

				ViolationReportUtil.reportCompliance(ViolationHandler2.this.context, ViolationHandler2.this.violation, ViolationHandler2.this.getStatusDetail());
			}
		}).start();
	}

	public void onViolation() {
		NsLog.d("ViolationHandler", this.name + " is  violation");
		new Thread(new Runnable() {
			public void run() {
				ViolationHandler2.this.violation.setViolation_status(-1);
				ViolationDbHelper.updateViolation(ViolationHandler2.this.context, ViolationHandler2.this.violation);
				ViolationReportUtil.reportViolation(ViolationHandler2.this.context, ViolationHandler2.this.violation, ViolationHandler2.this.getViolationDetail());
			}
		}).start();

		// Runs on the caller's thread while the status update and report proceed on the new
		// thread, so their order is not fixed.
		ViolationHandlerUtil.handleViolation(this.context, this.violation, this.strategies, "");
	}

	/**
	 * Returns null unless a subclass overrides it to add detail to the report.
	 */
	protected String getViolationDetail() {
		return null;
	}

	protected String getStatusDetail() {
		return null;
	}

	public void check() {
		beforeCheck();
		if (isViolation())
			onViolation();
		else
			onCompliant();
	}
}
