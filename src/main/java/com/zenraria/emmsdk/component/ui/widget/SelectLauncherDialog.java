/*
 * Shows the launchers in a list dialog and highlights the current default. A tap makes the tapped
 * launcher the default, closes the dialog and tells the listener. onCreateView captures the
 * activity before initView builds the adapter. The list is reloaded both at setup and on every
 * resume.
 */
package com.zenraria.emmsdk.component.ui.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.api.SettingManager;
import com.zenraria.emmsdk.consts.NsLog;

import app.device.LauncherListAdapter;
import app.device.LauncherUtil2;

public class SelectLauncherDialog extends DialogFragment {

	private ListView listView = null;

	private LauncherListAdapter adapter = null;
	private Activity activity = null;
	private SettingManager.OnChooseLauncherListener chooseListener = null;

	private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.listView);

		// refreshList relies on this adapter, so calling it before onCreateView would hit a null
		// adapter.
		adapter = new LauncherListAdapter(activity);
		listView.setAdapter(adapter);

		refreshList();

		String currentDefaultPackageName = LauncherUtil2
				.getDefaultLauncher(activity);
		// An empty or null result leaves nothing preselected.
		if (!TextUtils.isEmpty(currentDefaultPackageName))
			adapter.setSelectedId(currentDefaultPackageName);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					LauncherUtil2.setDefaultLauncher(adapter.getLauncherItem(position).id);
					// Dismissal and the callback run only after setting the default succeeds; a
					// throw skips both and keeps the dialog open.
					dismiss();
					if (chooseListener != null) {
						chooseListener.onChoose();
					}

				} catch (Exception e) {
					e.printStackTrace();
					NsLog.i("SelectLauncherDialog", "exception:" + e);
				}
			}
		});

	}

	public void refreshList() {
		adapter.setDataSource(LauncherUtil2.getLauncherInfos(activity));
		adapter.notifyDataSetChanged();
	}

	public void setChooseListener(
			SettingManager.OnChooseLauncherListener listener) {
		chooseListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		// The no-title feature must be requested before the dialog's content is set, which happens
		// after this method returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.zenraria_launcher_list, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshList();
	}

}
