/*
 * Creates the view and presenter for the group contact selection list, and turns each row tap into
 * an "EVENT_MY_CONTACT_CLICK" event. The event data is the adapter's own selection set, not a
 * copy, so a handler that keeps it sees it change after later taps.
 */
package com.alibaba.taurus.contactselect.components.selectgroupcontactlist;

import android.app.Activity;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.dinggov.ui.components.events.Event;

import java.util.Set;

public class SelectGroupContactListComponent extends BaseComponent<SelectGroupContactListView, SelectGroupContactListPresenter> {

	private SelectGroupContactListView mySelectGroupContactListView;
	private SelectGroupContactListPresenter mySelectGroupContactListPresenter;

	public SelectGroupContactListComponent(Activity activity) {
		mySelectGroupContactListView = new SelectGroupContactListView(activity, (v, selectedContacts) -> {
			Event<Set<String>> event = new Event<Set<String>>("EVENT_MY_CONTACT_CLICK");
			event.data = selectedContacts;
			dispatchEvent(event);
		});
		mySelectGroupContactListPresenter = new SelectGroupContactListPresenter();
	}

	@Override
	public SelectGroupContactListView getView() {
		return mySelectGroupContactListView;
	}

	@Override
	public SelectGroupContactListPresenter getPresenter() {
		return mySelectGroupContactListPresenter;
	}
}
