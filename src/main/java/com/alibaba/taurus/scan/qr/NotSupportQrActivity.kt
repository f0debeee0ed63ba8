/*
 * Screen shown when a scanned result is not supported; it only sets its title and supplies its
 * layout.
 */
package com.alibaba.taurus.scan.qr

import android.os.Bundle
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.scan.R

class NotSupportQrActivity : BaseActionBarActivity<IPresenter>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.scan_qr_not_support_title)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_not_support_qr
    }
}
