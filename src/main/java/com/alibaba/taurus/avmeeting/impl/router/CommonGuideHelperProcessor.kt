/*
 * Handles the common-guide route by filling a flavor-configured URL template with the device
 * brand, OS release and flavor name, then handing the result to the WebService. shouldDegrade
 * matches postcards whose URI path equals commonGuidePath. onDegrade logs the call, records a
 * trace event, formats the template and passes the URL on.
 */
package com.alibaba.taurus.avmeeting.impl.router

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor
import com.alibaba.taurus.web.service.WebService

class CommonGuideHelperProcessor : ARouterDegradeProcessor{

    private val tag : String = "CommonGuideHelperProcessor"

    override fun shouldDegrade(context: Context, postcard: Postcard): Boolean {
        return postcard.uri != null && TextUtils.equals(commonGuidePath, postcard.uri.path)
    }

    override fun onDegrade(context: Context, postcard: Postcard) {

        MeetingLogger.logInfo(tag, "process route $context")
        TraceUtils.logNamedEvent("avmeeting", "av_click_goto_common_guide")
        var url = FlavorConfigUtils.getStringConfig(R.string.im_chat_push_message_guide)
        val server: WebService? = BundlePlatform.getService(WebService::class.java)
        // If formatting throws, for example because the template has more placeholders than the
        // three arguments, url keeps the raw template and that value is still passed on.
        try {
            url = String.format(
                url,
                Build.BRAND,
                Build.VERSION.RELEASE,
                FlavorConfigUtils.getStringConfig(R.string.flavor_name)
            )
        } catch (t: Throwable) {
            MeetingLogger.logException(tag, "format exception $url", t)
        }
        MeetingLogger.logInfo(tag, "jump url = $url")
        // When BundlePlatform returns no WebService, closeUrl is never called and the URL appears
        // only in the log above.
        server?.closeUrl(url)
    }
}
