/*
 * Hosts the loading layout started by TaurusLoading; a touch outside cannot close it, and Back
 * goes through TaurusLoading.cancel().
 */
package com.alibaba.taurus.uikit.loading

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.dinggov.uikit.R

internal class TaurusLoadingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // disable cancel when touch out of this screen
        setFinishOnTouchOutside(false)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_taurus_loading)
    }

    override fun onBackPressed() {
        // Skips the default finish so the listener fires and the showing flag is reset.
        TaurusLoading.cancel()
    }

    override fun finish() {
        super.finish()
        // disable activity's switch animation
        overridePendingTransition(0, 0)
    }
}
