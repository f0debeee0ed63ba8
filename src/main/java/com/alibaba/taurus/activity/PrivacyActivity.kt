/*
 * Shows a privacy agreement on launch and loops the user through dialogs until they agree or quit.
 * Agreeing starts SecurityUtils, hands the application context to MpaasInitService or broadcasts
 * locally when none is registered, then finishes. Disagreeing leads to a tip dialog, then an exit
 * prompt. From either one the user can go back to the same agreement dialog or end the process.
 * Every dialog refuses back-press and outside taps, so only their buttons move the flow on.
 */
package com.alibaba.taurus.activity

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.taurus.R
import com.alibaba.taurus.account.kit.widget.PrivacyAgreementDialog
import com.alibaba.taurus.account.kit.widget.TaurusCustomDialog
import com.alibaba.taurus.mpaas.service.MpaasInitService
import com.alibaba.taurus.utils.SecurityUtils
import kotlin.system.exitProcess

class PrivacyActivity : BaseActivity() {
	/**
	 * Assigned in showPrivacyDialog before it is shown; the later dialogs reuse this one instance
	 * instead of building a new one.
	 */
	private lateinit var agreementDialog: Dialog
	
	override fun onCreate(savedInstanceState: Bundle?) {
		// The flag is added before super.onCreate so the window is translucent from the start.
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
		super.onCreate(savedInstanceState)
		showPrivacyDialog(this)
	}
	
	private fun showPrivacyDialog(context: Context) {
		val builder = PrivacyAgreementDialog.Builder(context)
		builder.setOnDisagreeListener(DialogInterface.OnClickListener { di, i ->
			agreementDialog.dismiss()
			showDisagreeDialog(context)
		}).setOnAgreeListener(DialogInterface.OnClickListener { di, i ->
			//agree privacy agreement
			SecurityUtils.init()
			SecurityUtils.start()
			di.dismiss()
			
			val service = BundlePlatform.getService(MpaasInitService::class.java)
			if (service != null) {
				service.attachContext(context.applicationContext)
			} else {
				// 无 MpaasInitService 时改为发送广播通知
				LocalBroadcastManager.getInstance(applicationContext)
					.sendBroadcast(Intent("com.alibaba.taurus.user.agreement.done"))
			}
			
			// Ends this activity only; the dialogs offer no other way out besides exiting the
			// process.
			finish()
		})
		
		// Built after both listeners are attached; they can only fire once the dialog is shown, by
		// which time this field is set.
		agreementDialog = builder.create()
		
		agreementDialog.setCanceledOnTouchOutside(false)
		agreementDialog.setCancelable(false)
		agreementDialog.show()
	}
	
	private fun showDisagreeDialog(context: Context) {
		val builder = TaurusCustomDialog.Builder(context)
		builder.setTitle(R.string.account_privacy_agreement_tip_title)
			.setMessage(R.string.account_privacy_agreement_tip_msg)
			.setNegativeButton(R.string.account_still_not_agree_with, DialogInterface.OnClickListener { di, i ->
				di.dismiss()
				showExitDialog(context)
			}).setPositiveButton(DinggovAppContext.getApplication().getString(R.string.account_see_agreen), DialogInterface.OnClickListener { di, i ->
				di.dismiss()
				// Re-shows the dismissed agreement dialog with the listeners it already has.
				agreementDialog.show()
			})
		val dialog = builder.create()
		dialog.setCanceledOnTouchOutside(false)
		dialog.setCancelable(false)
		dialog.show()
	}
	
	private fun showExitDialog(context: Context) {
		val builder = TaurusCustomDialog.Builder(context)
		builder.setTitle(R.string.account_confirm_the_exit)
			.setNegativeButton(R.string.account_exit_app, DialogInterface.OnClickListener { di, i ->
				if (agreementDialog.isShowing) {
					agreementDialog.dismiss()
				}
				di.dismiss()
				// Kills the process with status 0 rather than just finishing the activity.
				exitProcess(0)
			})
			.setPositiveButton(R.string.account_look_again_at, DialogInterface.OnClickListener { di, i ->
				di.dismiss()
				agreementDialog.show()
			})
		val dialog = builder.create()
		dialog.setCanceledOnTouchOutside(false)
		dialog.setCancelable(false)
		dialog.show()
	}
}
