/*
 * Redirects router requests whose URI path is exactly /action/contact/friend_apply_list to the
 * /contact/friend_apply_list route. Postcards without a URI are never degraded.
 */
package com.alibaba.taurus.user.kit.processor

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor

class FriendApplyDegradeProcessor : ARouterDegradeProcessor {

    override fun shouldDegrade(context: Context, postcard: Postcard): Boolean {
        val data = postcard.uri ?: return false
        // The comparison is case-sensitive and needs an exact match.
        return TextUtils.equals("/action/contact/friend_apply_list", data.path)
    }

    override fun onDegrade(context: Context, postcard: Postcard) {
        ARouter.getInstance().build("/contact/friend_apply_list").navigation(context)
    }

}
