/*
 * Opens the rating page in a web view screen, passing the URL and a localized title as intent
 * extras.
 */
package com.alibaba.alimeeting.uisdk

import android.content.Context
import android.content.Intent
import com.alibaba.alimeeting.uisdk.others.WebViewActivity
import com.alibaba.taurus.avmeeting.impl.R

internal class RatingActivity : WebViewActivity() {
    companion object{
        private const val EXTRA_LOAD_URL = "loadUrl"
        private const val EXTRA_TITLE = "title"
        fun start(context: Context, ratingUrl: String) {
            val intent = Intent(context, RatingActivity::class.java).apply {
                putExtra(EXTRA_LOAD_URL, ratingUrl)
                // The title string is resolved from the caller's context, so it follows that
                // context's locale.
                putExtra(EXTRA_TITLE, context.getString(R.string.meeting_rating_title))
            }
            context.startActivity(intent)
        }
    }
}
