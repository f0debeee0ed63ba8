/*
 * Wraps a message window view with a presenter and a list adapter, and forwards item clicks from
 * the adapter to the presenter. The init block wires the presenter to the view, then attaches an
 * adapter that starts with an empty list, so rows can appear only after refresh starts the
 * presenter.
 */
package com.alibaba.taurus.im.notification.bannerv2.view

import android.content.Context
import android.view.View
import com.alibaba.taurus.im.notification.banner.model.MessageBoxVO
import com.alibaba.taurus.im.notification.banner.view.MessageBoxView
import com.alibaba.taurus.im.notification.banner.view.MessageWindowView
import com.alibaba.taurus.im.notification.banner.view.MessageWindowViewAdapter
import com.alibaba.taurus.im.notification.bannerv2.presenter.TopBarPresenter

class TopBarComponent(context: Context) : MessageWindowViewAdapter.OnBannerItemViewClickListener {
    private val messageWindowView: MessageWindowView = MessageWindowView(context)
    private val presenter: TopBarPresenter

    init {
        presenter = TopBarPresenter(messageWindowView)
        val adapter = MessageWindowViewAdapter(context, ArrayList())
        adapter.setOnItemClickListener(this)
        messageWindowView.setAdapter(adapter)
    }

    fun refresh() {
        presenter.start()
    }

    fun getView(): View {
        return messageWindowView
    }

    override fun onItemClick(view: MessageBoxView?, vo: MessageBoxVO?) {
        presenter.onItemClick(view, vo)
    }
}
