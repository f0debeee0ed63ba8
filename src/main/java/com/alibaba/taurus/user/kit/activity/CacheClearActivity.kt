/*
 * Screen that scans the cache and then clears it, driving its views from CacheCleanViewModel
 * LiveData. onResume asks the view model to calculate the cache. The state observer then switches
 * visibility, button text and the spinning loader between scanning (-1), scanned (2), cleaning (3)
 * and cleaned (4). The size, progress and size-text observers only touch views when the current
 * state matches their phase, so values arriving in other states are ignored. The button starts a
 * clear in state 2 and closes the screen in state 4.
 */
package com.alibaba.taurus.user.kit.activity

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.format.Formatter
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.vm.CacheCleanViewModel

class CacheClearActivity : BaseActionBarActivity<IPresenter>() {

    private lateinit var viewModel: CacheCleanViewModel


    private lateinit var tvScan: TextView
    private lateinit var ivLoading: ImageView
    private lateinit var tvSize: TextView
    private lateinit var ivCleaned: View
    private lateinit var tvCleaned: View
    private lateinit var tvCleanedInfo: TextView
    private lateinit var btnClean: TextView

    /**
     * The scanning and cleaning phases share this one animation; it turns about the view's center
     * every 2000 ms and repeats until clearAnimation is called.
     */
    private lateinit var rotate: RotateAnimation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvScan = findViewById(R.id.tv_scan)
        ivLoading = findViewById(R.id.iv_loading)
        tvSize = findViewById(R.id.tv_size)
        ivCleaned = findViewById<TextView>(R.id.iv_cleaned)
        tvCleaned = findViewById<TextView>(R.id.tv_cleaned)
        tvCleanedInfo = findViewById(R.id.tv_cleaned_info)
        btnClean = findViewById(R.id.btn_clean)

        rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            this.interpolator = LinearInterpolator()
            duration = 2000
            repeatCount = Animation.INFINITE
        }
        setTitle(getString(R.string.clear_away))

        // ViewModelProviders scopes the view model to this activity, so it and its LiveData values
        // outlive configuration changes such as rotation.
        viewModel = ViewModelProviders.of(this).get(CacheCleanViewModel::class.java)
        // states: -1 scanning, 2 scanned, 3 cleaning, 4 cleaned
        viewModel.getState().observe(this, Observer {
            if (null == it) return@Observer
            if (it == -1) {
                tvScan.visibility = View.VISIBLE
                ivLoading.visibility = View.VISIBLE
                tvSize.visibility = View.GONE
                ivCleaned.visibility = View.GONE
                tvCleaned.visibility = View.GONE
                tvCleanedInfo.visibility = View.GONE
                tvScan.text = getString(R.string.user_scanning)
                // The button stays disabled here; in state 2 only the cache size observer enables
                // it.
                btnClean.isEnabled = false
                btnClean.text = getString(R.string.user_clear_cache)
                ivLoading.startAnimation(rotate)
            } else if (it == 2) {
                ivLoading.clearAnimation()
                tvScan.visibility = View.VISIBLE
                ivLoading.visibility = View.GONE
                tvSize.visibility = View.VISIBLE
                ivCleaned.visibility = View.GONE
                tvCleaned.visibility = View.GONE
                tvCleanedInfo.visibility = View.GONE
                tvScan.text = getString(R.string.user_deletable_cache)
                btnClean.text = getString(R.string.user_clear_cache)
            } else if (it == 3) {
                tvScan.visibility = View.VISIBLE
                ivLoading.visibility = View.VISIBLE
                tvSize.visibility = View.GONE
                ivCleaned.visibility = View.GONE
                tvCleaned.visibility = View.GONE
                tvCleanedInfo.visibility = View.GONE
                btnClean.isEnabled = false
                btnClean.text = getString(R.string.user_cleaning)
                ivLoading.startAnimation(rotate)
            } else if (it == 4) {
                ivLoading.clearAnimation()
                tvScan.visibility = View.GONE
                ivLoading.visibility = View.GONE
                tvSize.visibility = View.GONE
                ivCleaned.visibility = View.VISIBLE
                tvCleaned.visibility = View.VISIBLE
                tvCleanedInfo.visibility = View.VISIBLE
                btnClean.isEnabled = true
                btnClean.text = getString(R.string.done)
            }
        })

        viewModel.getCacheSize().observe(this, Observer {
            if (null == it) return@Observer
            // Size updates apply only in state 2: a positive byte count enables the button, while
            // a count of 0 leaves it disabled.
            if (viewModel.getState().value != null && 2 == viewModel.getState().value!!) {
                tvSize.text = Formatter.formatFileSize(this@CacheClearActivity, it)
                btnClean.isEnabled = it > 0
            }
        })

        viewModel.getProgress().observe(this, Observer {
            if (null == it) return@Observer
            if (viewModel.getState().value != null && 3 == viewModel.getState().value!!) {
                // The progress value is multiplied by 100 with no rounding before the percent sign
                // is appended.
                val progress = "${(it * 100)}%"
                tvScan.text = getString(R.string.user_cleaning_with_progress, progress)
            }
        })

        viewModel.getCacheSizeText().observe(this, Observer {
            if (null == it) return@Observer
            if (viewModel.getState().value != null && 4 == viewModel.getState().value!!) {
                // The emitted text only triggers this block; the message is built from the cache
                // size value, which must already be set for the non-null assertion to hold.
                val cleanedSize: Long = viewModel.getCacheSize().value!!
                val cleanedSizeStr = Formatter.formatFileSize(this@CacheClearActivity, cleanedSize)
                tvCleanedInfo.text = getString(R.string.user_clear_cache_for_you, cleanedSizeStr)
                val spanned = SpannableString(tvCleanedInfo.text)
                val foregroundColorSpan = ForegroundColorSpan(this@CacheClearActivity.resources.getColor(R.color.taurusColorBlue))
                // This finds the formatted size inside the localized sentence so that only those
                // characters, exactly cleanedSizeStr.length long, are colored blue.
                val start = tvCleanedInfo.text.indexOf(cleanedSizeStr)
                spanned.setSpan(foregroundColorSpan, start, start + cleanedSizeStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                tvCleanedInfo.text = spanned
            }
        })

        btnClean.setOnClickListener {
            // The state is read at click time, and only states 2 and 4 have an action; clicks in
            // any other state do nothing.
            if (null == viewModel.getState().value) return@setOnClickListener
            when (viewModel.getState().value!!) {
                2 -> {
                    viewModel.clearCache(this)
                }
                4 -> {
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just the first, so coming back to the screen asks for a
        // new calculation.
        viewModel.calculateCache(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared rotation once the screen is destroyed.
        ivLoading.clearAnimation()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cache_clear
    }
}
