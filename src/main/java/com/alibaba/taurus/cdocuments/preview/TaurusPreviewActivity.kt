package com.alibaba.taurus.cdocuments.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.taurus.cdocuments.api.model.PreviewModel
import com.alibaba.taurus.cdocuments.localpreview.DocDownloadDialogActivity
import com.alibaba.taurus.cdocuments.preview.model.SpaceFilePreviewModel
import com.alibaba.taurus.cdocuments.preview.presenter.SpaceFilePreviewPresenter
import com.alibaba.taurus.cdocuments.preview.view.ITaurusPreviewView
import com.alibaba.taurus.disk.interfaze.model.DentryPermission
import com.alibaba.taurus.disk.interfaze.model.DiskFile

/**
 * Previews a space file through SpaceFilePreviewPresenter: the preview extension's fragment when
 * one claims the file, otherwise a tip that offers the download. The presenter names the file
 * through showError.
 */
class TaurusPreviewActivity : BaseActivity(), ITaurusPreviewView {

    private lateinit var presenter: SpaceFilePreviewPresenter
    private lateinit var previewModel: SpaceFilePreviewModel
    private lateinit var titleView: TextView
    private lateinit var tipView: TextView
    private lateinit var actionView: Button
    private lateinit var progressView: ProgressBar
    private lateinit var fragmentContainer: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = intent.getParcelableExtra<SpaceFilePreviewModel>(EXTRA_PREVIEW_MODEL)
        if (model == null) {
            finish()
            return
        }
        previewModel = model

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        titleView = TextView(this)
        tipView = TextView(this)
        actionView = Button(this)
        actionView.visibility = View.GONE
        progressView = ProgressBar(this)
        progressView.visibility = View.GONE
        fragmentContainer = FrameLayout(this)
        fragmentContainer.id = View.generateViewId()
        root.addView(titleView)
        root.addView(progressView)
        root.addView(tipView)
        root.addView(actionView)
        root.addView(fragmentContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)

        presenter = SpaceFilePreviewPresenter(previewModel)
        presenter.attachView(this)
        if (presenter.checkNetwork() && presenter.openPreview()) {
            presenter.loadPreview()
        }
    }

    override fun onDestroy() {
        if (this::presenter.isInitialized) {
            presenter.detachView()
        }
        super.onDestroy()
    }

    override fun showLoading() {
        progressView.visibility = View.GONE
    }

    override fun showFragment(fragment: Fragment?) {
        if (fragment == null || isFinishing) {
            return
        }
        supportFragmentManager.beginTransaction().replace(fragmentContainer.id, fragment).commitAllowingStateLoss()
    }

    /**
     * Mode 10 downloads the file and 30 opens a copy already on the device; both go through the
     * download screen, which opens the file once it is local.
     */
    override fun showFile(file: DiskFile?, position: Int) {
        DocDownloadDialogActivity.start(
            PreviewModel.create(previewModel.spaceFileDo, PreviewModel.OperateType.PREVIEW, previewModel.bizType), this
        )
    }

    override fun showFilePermissions(file: DiskFile?, permissions: List<DentryPermission>?) {
    }

    override fun showError(errorCode: String?) {
        titleView.text = errorCode ?: ""
    }

    override fun showTipBar(title: String?, message: String?, closable: Boolean?, actionText: String?, listener: View.OnClickListener?) {
        tipView.text = message ?: ""
        if (!actionText.isNullOrEmpty() && listener != null) {
            actionView.text = actionText
            actionView.setOnClickListener(listener)
            actionView.visibility = View.VISIBLE
        } else {
            actionView.visibility = View.GONE
        }
    }

    override fun setProgressVisible(visible: Boolean) {
        progressView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        private const val EXTRA_PREVIEW_MODEL = "preview_model"

        @JvmStatic
        fun start(model: SpaceFilePreviewModel, context: Context?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, TaurusPreviewActivity::class.java)
            intent.putExtra(EXTRA_PREVIEW_MODEL, model as Parcelable)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
