/*
 * Pairs a ding list view with its presenter and reloads the latest data whenever a local broadcast
 * with the action "dinglist_refresh" arrives. The receiver is registered in the constructor and
 * removed in onComponentUnMounted, so a component goes on receiving refreshes until it is
 * unmounted.
 */
package com.alibaba.taurus.android.ding.components.dinglist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dinggov.ui.components.BaseComponent;

public class DingListComponent extends BaseComponent<DingListComponentView, DingListComponentPresenter> {
	private DingListComponentView dingListComponentView;
	private DingListComponentPresenter dingListComponentPresenter;
	LocalBroadcastManager localBroadcastManager;
	/**
	 * Only the refresh action triggers loadLatestData, on the presenter created in the
	 * constructor.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals("dinglist_refresh", intent.getAction())){
				dingListComponentPresenter.loadLatestData();
			}
		}
	};

	public DingListComponent(Activity context) {
		dingListComponentView = new DingListComponentView(context);
		dingListComponentPresenter = new DingListComponentPresenter();
		// The same LocalBroadcastManager instance is kept so that unregistering in
		// onComponentUnMounted targets the manager the receiver was registered with.
		localBroadcastManager = LocalBroadcastManager.getInstance(context);
		localBroadcastManager.registerReceiver(receiver, new IntentFilter("dinglist_refresh"));
	}

	@Override
	public DingListComponentView getView() {
		return dingListComponentView;
	}

	@Override
	public DingListComponentPresenter getPresenter() {
		return dingListComponentPresenter;
	}

	@Override
	public void onComponentUnMounted(Context context) {
		super.onComponentUnMounted(context);
		// Runs after the base unmount; without it the manager would keep a reference to this
		// receiver and its presenter.
		localBroadcastManager.unregisterReceiver(receiver);
	}
}
