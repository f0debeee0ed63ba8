/*
 * Asks the user to confirm app downloads pushed to the device and starts them on confirmation. The
 * intent extra "type" picks the source: 1 reads pending records from the push-app DAO, and 2 reads
 * a parcelable list under "push_list". Any other value, a missing intent or an empty source closes
 * the page at once. Both paths show a dialog that outside touches cannot dismiss. Cancel only
 * finishes, and continue hands the apps to AppUtil.
 */
package com.zenraria.emmsdk.component.ui.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.db.dao.DaoFactory;
import com.zenraria.emmsdk.base.db.dao.iface.IPushAppliInfoTipDAO;
import com.zenraria.emmsdk.base.model.PushAppInfoModel;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

public class AlertPushWifiTipActivity extends Activity{
	private final String tag = AlertPushWifiTipActivity.class.getSimpleName();
	/**
	 * Set in onCreate before either dialog is built. The AppUtil calls in both dialogs receive
	 * this instead of the activity.
	 */
	private Context appContext;
	
	/**
	 * Converts every stored pending record into an AppInfo, copying id, package name, url,
	 * version, class and Knox flag, and deletes each record as it is copied. The deletion happens
	 * before the dialog appears, so the records are gone whichever button is pressed. On continue,
	 * the whole array goes to startForceAppListUpdate in one call.
	 */
	private void showPendingAppTip(){
		final IPushAppliInfoTipDAO dao = DaoFactory.getPushAppliInfoTipDAOImpl(appContext);
		if(dao == null){
			finish();
			return;
		}
		final List<PushAppInfoModel> list = dao.findAll();
		// An empty store still closes the DAO before finishing.
		if(list == null || list.size() <= 0){
			dao.close();
			finish();
			return;
		}
		final AppInfo[] appInfos = new AppInfo[list.size()];
		for(int i = 0; i< list.size();i++){
			final AppInfo appInfo = new AppInfo();
			final PushAppInfoModel model = list.get(i);
			appInfo.appId=model.getId();
			appInfo.packageName=model.getPakname();
			appInfo.url = model.getUrl();
			appInfo.version = model.getVersion();
			appInfo.appClass = model.getAppClass();
			appInfo.inKnox = model.getInKnox();
			appInfos[i] = appInfo;
			dao.delete(model);
		}
		dao.close();
		final Dialog alert = new AlertDialog.Builder(
				AlertPushWifiTipActivity.this)
				.setTitle(R.string.zenraria_wifi_download_tip_title)
				.setMessage(R.string.zenraria_wifi_download_tip_content)
				.setNegativeButton(
						R.string.zenraria_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						})
				.setPositiveButton(R.string.zenraria_btn_continue,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								AppUtil.startForceAppListUpdate(appContext, appInfos);
								finish();
							}
						}).create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}
	
	/**
	 * Unlike the pending path, continue logs each item and then starts one download per item
	 * through startDownload with false.
	 */
	private void showDownloadTip(final ArrayList<PushAppInfoModel> list){
		final Dialog alert = new AlertDialog.Builder(
				AlertPushWifiTipActivity.this)
				.setTitle(R.string.zenraria_wifi_download_tip_title)
				.setMessage(R.string.zenraria_wifi_download_tip_content)
				.setNegativeButton(R.string.zenraria_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						})
				.setPositiveButton(R.string.zenraria_btn_continue,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								for(PushAppInfoModel item : list){
									NsLog.d(tag, "dealInstallAppTip" + item.toString());
									AppUtil.startDownload(appContext, item.toAppInfo(), false);
								}
								finish();
							}
						}).create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		if(this.getIntent() == null){
			finish();
			return;
		}
		
		// -1 is the default when the extra is absent, so a missing type also finishes without a
		// dialog.
		int type = this.getIntent().getIntExtra("type", -1);
		NsLog.d(tag, "type = " + type);
		if(type == -1){
			finish();
			return;
		}
		if(type == 1){
			//操作延迟更新
			showPendingAppTip();
			return;
		}else if(type == 2){
			// Type 2 without the push_list extra, or with a null or empty list, finishes without a
			// dialog.
			if(this.getIntent().hasExtra("push_list")){
				ArrayList<PushAppInfoModel> list = this.getIntent().getParcelableArrayListExtra("push_list");
				if(list == null || list.size() <= 0){
					finish();
					return;
				}
				showDownloadTip(list);
				return;
			}
			finish();
			return;
		}else{
			finish();
			return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
}
