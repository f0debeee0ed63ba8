/*
 * Redirects router requests whose URI path exactly matches the special attention list action to
 * the /contact/concern_list.html route, navigating from the given context.
 */
package com.alibaba.taurus.user.kit.processor

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor

class SpecialAttentionDegradeProcessor : ARouterDegradeProcessor {
    private val attentionListPath = "/action/contact/specialAttentionList"
    override fun shouldDegrade(context: Context, postcard: Postcard): Boolean {
        // A postcard built without a URI is left to normal routing.
        val data = postcard.uri ?: return false
        return TextUtils.equals(attentionListPath, data.path)
    }

    override fun onDegrade(context: Context, postcard: Postcard) {
        ARouter.getInstance().build("/contact/concern_list.html")
                .navigation(context)
    }
}
