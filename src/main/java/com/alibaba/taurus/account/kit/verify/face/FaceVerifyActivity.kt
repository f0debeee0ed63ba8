/*
 * Runs a two-step face verification in R.id.root: first a form fragment, then a face-capture
 * fragment from a FaceVerifyService. The activity-scoped FaceVerifyViewModel drives the screen
 * through three observed values: loading shows or hides a progress dialog, success returns the
 * result with RESULT_OK and finishes, and error opens a try-again-or-exit dialog. The service
 * callback sends captured face bytes to the view model and turns capture errors into error events.
 * It also stores the controller used for retries. The state field decides whether back leaves the
 * screen or returns to the form.
 */
package com.alibaba.taurus.account.kit.verify.face

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.components.MyAlertDialog
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.dinggov.ui.widget.header.HeaderWidget
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.face.interfaze.FaceVerifyController
import com.alibaba.taurus.face.interfaze.FaceVerifyErrorType
import com.alibaba.taurus.face.interfaze.FaceVerifyService
import com.alibaba.taurus.utils.ProgressHelper
import com.alibaba.taurus.account.kit.widget.PrivacyAgreementDialog

class FaceVerifyActivity : BaseActionBarActivity<IPresenter>(){
    companion object{
        const val STATE_PRE_VERIFY:Int=1
        const val STATE_VERIFYING:Int=2
    }

    private lateinit var viewModel:FaceVerifyViewModel
    /**
     * Set by the callback's onReady and cleared in onStart; while null, the error dialog's retry
     * button only dismisses the dialog.
     */
    private var controller:FaceVerifyController?=null
    /**
     * STATE_PRE_VERIFY while the form is shown and STATE_VERIFYING once the capture fragment
     * replaces it; onBackPressed reads it.
     */
    private var state:Int= STATE_PRE_VERIFY
    /**
     * Set only by the header close icon and never reset, so a later back press finishes the
     * activity even from the capture step.
     */
    private var exiting=false
    private val progressHelper= ProgressHelper()
    private val progressOption= ProgressHelper.ProgressOption()

    override fun needActionBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so FaceVerifyPreFragment gets this same instance through
        // ViewModelProviders.of(activity).
        viewModel=ViewModelProviders.of(this).get(FaceVerifyViewModel::class.java)
        // The progress dialog can be dismissed with back but not by tapping outside it.
        progressOption.cancelable=true
        progressOption.canceledOnTouchOutside=false
        val closeIcon= IconFontImageView(this)
        closeIcon.setIconFont(getString(R.string.taurus_icon_close))
        closeIcon.setIconFontColor(ContextCompat.getColor(this,R.color.taurusColorDark))

        val frameLayout=FrameLayout(this)
        val params=ViewGroup.LayoutParams(AndroidUtil.dpToPx(this,24f), AndroidUtil.dpToPx(this,24f))
        frameLayout.addView(closeIcon,params)
        setLeftCustomView(frameLayout)
        // headerClickListener treats the "left" key as a close request.
        setHeaderMenuClickListener(headerClickListener)

        viewModel.loading.observe(this, Observer {
            if(it==null){
                return@Observer
            }
            if(it){
                progressHelper.show(this,progressOption)
            }else{
                progressHelper.dismiss()
            }
        })

        viewModel.success.observe(this, Observer {
            // Continues only when getContentIfNotHandled returns content; peekContent then reads
            // it again for the result.
            if(it==null|| it.getContentIfNotHandled()==null){
                return@Observer
            }
            // The success content goes into this activity's own intent under "KEY_SUCCESS", and
            // that intent is returned as the result.
            intent.putExtra("KEY_SUCCESS",it.peekContent())
            setResult(Activity.RESULT_OK,intent)
            finish()
        })

        viewModel.error.observe(this, Observer {
            if(it==null|| it.getContentIfNotHandled()==null){
                return@Observer
            }
            // "40001" is the code onError assigns to TIME_OUT, so a timeout gets the timeout title
            // and any other code gets the generic failure title; errorMsg becomes the body.
            val msg=when(it.peekContent().errorCode){
                "40001"-> getString(R.string.account_operation_time_out)
                else-> getString(R.string.account_enable_face_verify_failed)
            }
            MyAlertDialog.Builder(this)
                .setTitle(msg)
                .setMessage(it.peekContent().errorMsg)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(getString(R.string.account_try_again), DialogInterface.OnClickListener { dialog, which ->
                    dialog?.dismiss()
                    // Uses the controller from onReady; if onStart has cleared it, nothing is
                    // retried.
                    controller?.retry()
                })
                .setNegativeButton(getString(R.string.account_exit),DialogInterface.OnClickListener{dialog, which ->
                    dialog?.dismiss()
                    finish()
                })
                .create().show()
        })

        showPreFragment()
        // onCreate already runs on the UI thread, so the block runs at once and the privacy dialog
        // opens over the form.
        runOnUiThread {
            showPrivacyAgreementDialog()
        }
    }


    private fun showPreFragment(){
        state= STATE_PRE_VERIFY
        val fragment=FaceVerifyPreFragment.newInstance()
        fragment.setListener(object: FaceVerifyPreFragment.Listener{
            override fun onNextClicked() {
                startVerify()
            }
        })
        // replace removes whatever fragment is in root, including the capture fragment. No
        // back-stack entry is added, so back navigation depends on state.
        supportFragmentManager.beginTransaction().replace(R.id.root,fragment).commit()
    }

    private fun startVerify(){
        state= STATE_VERIFYING
        // Throws NullPointerException if no FaceVerifyService is registered.
        val faceVerifyService=BundlePlatform.getService(FaceVerifyService::class.java)!!
        val params=FaceVerifyService.Params()
        // The params carry the tip text and verifyCallback, which is how capture events reach this
        // activity.
        val fragment=faceVerifyService.createFragment(params.setText(getString(R.string.face_verify_tips)).setCallback(verifyCallback))
        supportFragmentManager.beginTransaction().replace(R.id.root,fragment).commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_face_verify
    }

    override fun onBackPressed() {
        // Example: in the capture step with exiting false, back shows the form again; after the
        // close icon sets exiting, back finishes.
        if(state== STATE_PRE_VERIFY){
            super.onBackPressed()
        }
        else if(exiting){
            super.onBackPressed()
        }
        else{
            showPreFragment()
        }
    }

    private val headerClickListener= object: HeaderWidget.OnItemClickListener{
        override fun onItemClick(view: View?, iconKey: String?): Boolean {
            when(iconKey){
                "left"->{
                    // Must be set before onBackPressed so that closing from the capture step exits
                    // instead of returning to the form.
                    exiting=true
                    onBackPressed()
                    return true
                }
            }
            // Keys other than "left" are reported as unhandled.
            return false
        }
    }

    private val verifyCallback= object: FaceVerifyService.FaceVerifyCallback {
        override fun onReady(controller: FaceVerifyController) {
            this@FaceVerifyActivity.controller=controller
        }

        override fun onError(
            type: FaceVerifyErrorType,
            msg: String,
            controller: FaceVerifyController
        ): Boolean {
            val errorCode:String
            // This local msg shadows the service's msg, so the dialog shows a local hint string
            // instead; errorCode and hint are chosen together by type.
            val msg=when(type){
                FaceVerifyErrorType.TIME_OUT->{
                    errorCode="40001"
                    getString(R.string.account_operation_time_out_tips)
                }
                else->{
                    errorCode="-1"
                    getString(R.string.account_verify_failed_tips)
                }
            }
            // Posting the event triggers the error observer in onCreate, which opens the dialog.
            viewModel.error.setValue(FaceVerifyEvent.Error(BaseErrorMessage(errorCode,msg)))
            return true
        }

        override fun onResult(bitmap: ByteArray, ext: Bundle, controller: FaceVerifyController) {
            // Only the captured bytes are passed on; ext and controller are not used here.
            viewModel.verifyFace(bitmap)
        }

        override fun onStart() {
            // Clears the stored controller, so a retry does nothing until onReady delivers a new
            // one.
            controller=null
        }
    }

    private fun showPrivacyAgreementDialog() {
        val builder = PrivacyAgreementDialog.Builder(this)
        // Disagreeing closes the whole activity, while agreeing only dismisses the dialog.
        builder.setOnDisagreeListener(DialogInterface.OnClickListener{dialog, which ->
            dialog.dismiss()
            finish()
        })
            .setOnAgreeListener(DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            })
        val dialog = builder.create()
        // 设置不能点击空白区域触发取消事件
        dialog.setCanceledOnTouchOutside(false)
        // 设置不能点击返回键
        dialog.setCancelable(false)
        dialog.show()
    }

}
