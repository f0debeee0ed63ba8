/*
 * Shows a fragment as pop content. render builds an empty FrameLayout with a generated id and
 * hands it to the callback as the content view. It then puts either the preset fragment, or one
 * created from params.className, into that container through a fragment transaction. The activity
 * and fragment that render stores are what dismiss later uses to remove the fragment, so dismiss
 * does nothing until a render has reached its commit.
 */
package com.taobao.android.abilitykit.ability.pop.render

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.AKAbilityError
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.ability.pop.model.AKNativeParams
import com.taobao.android.abilitykit.utils.AKExceptionUtil
import com.taobao.android.abilitykit.utils.Utils

/**
 * fragment弹框
 */
open class AKFragmentPopRender<P : AKNativeParams, CONTEXT : AKUIAbilityRuntimeContext>(private val presetFragment: Fragment?) : IAKPopRender<P, CONTEXT> {

    /**
     * Set only after the transaction is committed, and cleared by dismiss, so a second dismiss is
     * a no-op.
     */
    private var activity: FragmentActivity? = null
    private var container: ViewGroup? = null
    private var fragment: Fragment? = null
    protected fun getActivity(): FragmentActivity? {
        return activity
    }


    protected fun setActivity(activity: FragmentActivity?) {
        this.activity = activity
    }
    protected fun setContainer(container: ViewGroup?) {
        this.container = container
    }

    protected fun getContainer(): ViewGroup? {
        return container
    }

    override fun render(abilityRuntimeContext: CONTEXT, params: P, view: View?, callback: IAKPopRenderCallback) {
        val context = abilityRuntimeContext.context
        if (context is FragmentActivity) {
            // View.generateViewId needs API 17, so older systems get error 10000 instead.
            if (Build.VERSION.SDK_INT >= 17) {
                var container: ViewGroup = FrameLayout(context)
                var containerId: Int = View.generateViewId()
                container.setId(containerId)
                this.container = container
                callback.onSuccess(container);
                try {
                    val beginTransaction = context.supportFragmentManager.beginTransaction()
                    // A fragment passed to the constructor wins. Otherwise params.className must
                    // name a Fragment subclass with a no-arg constructor, or reflection or the
                    // cast throws into the catch below.
                    val foreground = presetFragment ?: Class.forName(params.className).newInstance() as Fragment
                    fragment = foreground
                    var args = Utils.toBundle(foreground.getArguments(), params.args)
                    // A non-blank url is stored under the "url" key after the arguments are built
                    // from the fragment's current arguments and params.args.
                    if (!params.url.isNullOrBlank()) {
                        args.putString("url", params.url)
                    }
                    foreground.setArguments(args)
                    // Allowing state loss lets the commit go through even after the activity has
                    // saved its state.
                    beginTransaction.replace(containerId, foreground, "StdPopFragment").commitAllowingStateLoss()
                    this.activity = context
                } catch (e: Throwable) {
                    callback.onError(AKAbilityError(10000, "FragmentPop exp:${AKExceptionUtil.format(e)}"), null)
                }
                return
            }
            callback.onError(AKAbilityError(10000, "OsVer not support"), null)
        } else {
            callback.onError(AKAbilityError(10015, "Not FragmentActivity"), null)
        }
    }

    override fun updateParams(params: JSONObject?) {
    }

    override fun onContainerSizeChanged(width: Int, height: Int) {
        container?.requestLayout()
    }

    override fun onBackPressed(contentView: View, keyCode: Int): Boolean {
        return false
    }

    override fun dismiss(view: View?) {
        val activity = activity
        if (activity != null) {
            fragment?.apply {
                activity.supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            }
            this.activity = null
        }
    }
}
