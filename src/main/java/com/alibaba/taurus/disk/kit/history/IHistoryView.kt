/*
 * Callbacks a history screen implements so HistoryPresenter can show progress, the loaded versions
 * or an error.
 */
package com.alibaba.taurus.disk.kit.history

import com.alibaba.taurus.disk.core.model.HistoryVersionResponse

interface IHistoryView {

    fun showProgress()

    fun showHistories(res: HistoryVersionResponse)

    fun showError(throwable: Throwable)

    fun hideProgress()
}
