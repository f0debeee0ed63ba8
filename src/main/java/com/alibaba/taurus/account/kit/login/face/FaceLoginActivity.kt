/*
 * Runs a two-step face login. The first step is an input fragment, and the second is a
 * verification fragment built by FaceVerifyService, and both replace each other in R.id.root. The
 * activity and its fragment share one FaceLoginViewModel. The verification callback passes the
 * captured bytes to viewModel.login and posts failures to verifyError. Observers on that model
 * show progress, navigate home on success, or show retry dialogs that restart the stored
 * controller. The fields stage and leftClicked decide whether back returns to the input step or
 * leaves the activity.
 */
package com.alibaba.taurus.account.kit.login.face

import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.components.MyAlertDialog
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.dinggov.ui.widget.header.HeaderWidget
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.verify.face.FaceVerifyEvent
import com.alibaba.taurus.face.interfaze.FaceVerifyController
import com.alibaba.taurus.face.interfaze.FaceVerifyErrorType
import com.alibaba.taurus.face.interfaze.FaceVerifyService
import com.alibaba.taurus.utils.ProgressHelper

class FaceLoginActivity : BaseActionBarActivity<IPresenter>() {
    private lateinit var viewModel: FaceLoginViewModel
    /**
     * Set only by the header's left item and never reset, so once it is true every back press goes
     * to the default handling.
     */
    private var leftClicked = false

    companion object {
        const val STAGE_INPUT = 1
        const val STAGE_VERIFY = 2
    }

    /**
     * Holds the controller from the latest onReady and is cleared again in onStart; while it is
     * null, the dialogs' retry buttons skip the restart.
     */
    private var verifyController: FaceVerifyController? = null
    private var stage = STAGE_INPUT
    /**
     * Passed to the verify fragment in startVerify; it connects the verification component to this
     * activity's view model and controller field.
     */
    private val verifyCallback = object : FaceVerifyService.FaceVerifyCallback{
        override fun onReady(controller: FaceVerifyController) {
            verifyController = controller
        }
        override fun onError(type: FaceVerifyErrorType, msg: String, controller: FaceVerifyController): Boolean {
            // "40001" marks a timeout, "-1" any other verification failure
            val returnMsg = when(type){
                FaceVerifyErrorType.TIME_OUT ->{
                    getString(R.string.account_operation_time_out_tips) to  "40001"
                }
                else ->{
                    getString(R.string.account_verify_failed_tips) to "-1"
                }
            }
            // The message/code pair is wrapped as an event, so the verifyError observer below
            // shows it once.
            viewModel.verifyError.value = FaceVerifyEvent.Error(BaseErrorMessage(returnMsg.second, returnMsg.first))
            return true
        }

        override fun onResult(bitmap: ByteArray, ext: Bundle, controller: FaceVerifyController) {
            // Only the byte array is used here; ext and the controller argument are ignored.
            viewModel.login(bitmap)
        }

        override fun onStart() {
            verifyController = null
        }
    }

    override fun onBackPressed() {
        // From the verify step, back returns to the input step unless the close button was used
        if(stage != STAGE_INPUT && !leftClicked){
            // Shows a fresh input fragment rather than popping a back stack, since neither
            // transaction calls addToBackStack.
            showInputFragment()
        }else{
            super.onBackPressed()
        }
    }

    /**
     * A new fragment is made on each call, so its Next listener must be attached here every time.
     */
    private fun showInputFragment(){
        stage = STAGE_INPUT
        val frag = FaceLoginFragment()
        frag.setListener(object : FaceLoginFragment.Listener{
            override fun onNextClicked() {
                startVerify()
            }
        })
        supportFragmentManager.beginTransaction().replace(R.id.root, frag).commit()
    }

    private fun startVerify(){
        stage = STAGE_VERIFY
        // If no FaceVerifyService is registered, the !! throws a NullPointerException here.
        val service = BundlePlatform.getService(FaceVerifyService::class.java)!!
        val frag = service.createFragment(FaceVerifyService.Params().setCallback(verifyCallback))
        supportFragmentManager.beginTransaction().replace(R.id.root, frag).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(FaceLoginViewModel::class.java)
        // The progress dialog can be dismissed with back but not by touching outside it.
        progressOption.isCancelable = true
        progressOption.isCanceledOnTouchOutside = false
        val leftIcon = IconFontImageView(this)
        leftIcon.setIconFont(getString(R.string.taurus_icon_close))
        leftIcon.setIconFontColor(ContextCompat.getColor(this, R.color.taurusColorDark))
        val leftContainer = FrameLayout(this)
        // The close icon sits in a 24dp by 24dp container, converted to pixels for this context.
        val layoutParams = ViewGroup.LayoutParams(AndroidUtil.dpToPx(this, 24f), AndroidUtil.dpToPx(this, 24f))
        leftContainer.addView(leftIcon, layoutParams)
        setLeftCustomView(leftContainer)
        setHeaderMenuClickListener(headerClickListener)
        viewModel.loading.observe(this, Observer {
            // A null loading value changes nothing, so the dialog keeps its current state.
            if(it == null){
                return@Observer
            }
            if(it){
                progressHelper.show(this, progressOption)
            }else{
                progressHelper.dismiss()
            }
        })
        viewModel.loginEvent.observe(this, Observer {
            // The observer goes on only when getContentIfNotHandled returns non-null; the content
            // is then read through peekContent.
            it?.getContentIfNotHandled() ?: return@Observer
            if(it.peekContent().isSuccess){
                // On success it opens the home route with isLoginIn set to true, then finishes
                // every tracked activity, this one included.
                ARouter.getInstance().build("/common/home.html")
                .withBoolean("isLoginIn", true)
                .navigation(this)
                AppStateTracker.getInstance().finishAllActivities();
            }else{
                // The failure dialog takes the activity title; retry restarts verification in
                // place, and the other button closes this activity.
                MyAlertDialog.Builder(this).setTitle(title).setMessage(it.peekContent().errorMsg).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(getString(R.string.account_try_again), DialogInterface.OnClickListener { dialog, which ->
                    dialog?.dismiss()
                    verifyController?.restart()
                }).setNegativeButton(getString(R.string.account_other_ways), DialogInterface.OnClickListener { dialog, which ->
                    dialog?.dismiss()
                    finish()
                })
                        .create().show()
            }
        })
        viewModel.verifyError.observe(this, Observer {
            it?.getContentIfNotHandled() ?: return@Observer
            // The code comes from onError above. For example, TIME_OUT posts "40001" and gets the
            // time-out title, while every other code gets the generic failure title.
            val title = when(it.peekContent().errorCode){
                "40001" ->{
                    getString(R.string.account_operation_time_out)
                }
                else ->{
                    getString(R.string.account_face_verify_failed)
                }
            }
            MyAlertDialog.Builder(this).setTitle(title).setMessage(it.peekContent().errorMsg).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(getString(R.string.account_try_again), DialogInterface.OnClickListener { dialog, which ->
                dialog?.dismiss()
                verifyController?.restart()
            }).setNegativeButton(getString(R.string.account_other_ways), DialogInterface.OnClickListener { dialog, which ->
                dialog?.dismiss()
                finish()
            }).create().show()
        })
        // Every launch starts at the input step, with stage set to STAGE_INPUT.
        showInputFragment()
    }

    override fun needActionBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_face_login
    }

    private val progressHelper = ProgressHelper()
    private val progressOption = ProgressHelper.ProgressOption()
    private val headerClickListener = HeaderWidget.OnItemClickListener { view, tag ->
        if(tag == "left"){
            leftClicked = true
            onBackPressed()
            true
        }else{
            false
        }
    }
}
