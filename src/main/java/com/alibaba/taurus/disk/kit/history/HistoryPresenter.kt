/*
 * Loads the version history of one document for an IHistoryView and reports progress, results and
 * errors back to it. setDentryId must be called before loadHistories, or the request goes out with
 * an empty id. loadHistories fetches the list from DiskApi on the shared IO pool and passes it
 * through HistoriesMapper to attach creators. It then delivers the outcome on the Android main
 * thread. destroy disposes the subscriptions and drops the view reference, so late callbacks do
 * nothing.
 */
package com.alibaba.taurus.disk.kit.history

import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.disk.core.api.DiskApi
import com.alibaba.taurus.disk.core.model.HistoryItem
import com.alibaba.taurus.disk.core.model.HistoryVersionResponse
import com.alibaba.taurus.framework.exp.TaurusServerException

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HistoryPresenter(view: IHistoryView) : IPresenter {
    /**
     * Nullable so destroy can release the view; every callback reaches it through safe calls and
     * becomes a no-op afterwards.
     */
    private var view: IHistoryView? = view
    private val disposables = CompositeDisposable()
    private val histories: MutableList<HistoryItem>
    private var dentryId: String

    init {
        this.histories = ArrayList()
        this.dentryId = ""
    }

    fun setDentryId(dentryId: String) {
        this.dentryId = dentryId
    }

    fun loadHistories() {
        view?.showProgress()

        Observable.create<Any> { emitter ->
            try {
                val response: BaseServiceResponse<*> = DiskApi.listDocHistoryVersions(dentryId)
                // On success, only the data payload goes downstream; the return skips the error
                // branch, and finally still completes the stream.
                if (response.isSuccess) {
                    emitter.onNext(response.data)
                    return@create
                }

                // A non-success response becomes a TaurusServerException built from its error,
                // which the view shows as a toast with its message.
                emitter.onError(TaurusServerException(response.error))
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }.flatMap(HistoriesMapper)
                .subscribeOn(Schedulers.from(ThreadPool.getInstance().ioPool))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    // Registering each subscription lets destroy cancel a request that is still in
                    // flight.
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }


                    // The list is shown before progress is hidden; on error, the order is
                    // reversed, hiding progress first and then showing the error.
                    private fun handleResponse(res: HistoryVersionResponse) {
                        view?.showHistories(res)
                        view?.hideProgress()
                    }

                    // The upstream is typed Any, so the value is cast back to the HistoriesMapper
                    // output type.
                    override fun onNext(t: Any) {
                        handleResponse(t as HistoryVersionResponse)
                    }

                    override fun onError(e: Throwable) {
                        view?.hideProgress()
                        view?.showError(e)
                    }

                    override fun onComplete() {
                    }
                })
    }

    override fun destroy() {
        disposables.clear()
        view = null
        histories.clear()
    }

    override fun observeLifecycle() {
    }
}
