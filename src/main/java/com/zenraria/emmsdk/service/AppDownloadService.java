/*
 * Downloads files described by AppInfo on the IntentService worker thread and reacts to how each
 * download ends. onHandleIntent dispatches on the integer "action" extra to start, cancel, pause
 * or bulk-retry. startDownload hands a FileEntry to the shared TaskManager, and one
 * DownloadCallback per download forwards status codes and progress to an optional listener. On
 * completion, fileType 1 is installed through AppInstallTask, while types 2 and 3 send a
 * broadcast. Failed apps go into failedApps, and a ReDownloadTask retries each one 10 seconds
 * later on the handler, unless retryFailedDownloads has already taken the set over.
 */
package com.zenraria.emmsdk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.zenraria.emm.support.util.NetworkUtil;
import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.db.dao.DaoFactory;
import com.zenraria.emmsdk.base.db.dao.iface.IPushAppliInfoDAO;
import com.zenraria.emmsdk.base.model.AppInfoModel;
import com.zenraria.emmsdk.base.util.ToastUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.device.AppInstallTask;
import app.device.ErrorCodeException;
import app.device.EmmShellUtil;
import app.device.FileEntry;
import app.device.PushExeUtil;
import app.device.SandboxCallback;
import app.device.TaskManager;

/**
 * <p>
 * 功能描述：APP下载服务
 */
public class AppDownloadService extends IntentService {

	private static final String TAG = AppDownloadService.class.getSimpleName();
	/**
	 * The TaskManager singleton, where tasks are keyed by the app id as a string.
	 */
	private TaskManager downloader;
	private File downloadDir;
	private DownloadStatusListener listener;
	/**
	 * Apps whose download failed and that are waiting for a retry. Access is guarded by
	 * synchronizing on the set itself.
	 */
	private Set<AppInfo> failedApps;
	/**
	 * Created in onCreate, which runs on the main thread, so ReDownloadTask is posted to and runs
	 * on the main looper.
	 */
	private Handler handler;
	/**
	 * The last reported percent, shared by every callback. It is used only to log each 10% step
	 * once and is reset to 0 on pause and on completion.
	 */
	private int progress;

	public AppDownloadService() {
		super("AppDownloadService");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadBinder();
	}

	public class DownloadBinder extends Binder {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloadDir = this.getDir("download", Context.MODE_PRIVATE);
		downloader = TaskManager.getInstance();
		failedApps = new HashSet<>();
		handler = new Handler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (downloader != null) {
			// Cancels every task in the TaskManager and drops any retry still waiting on the
			// handler.
			downloader.cancelAll();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// With no network, nothing is done, not even a cancel or pause; only a toast is shown.
		if (!NetworkUtil.isConnectNet(this)) {
			ToastUtil.showToast(this, getString(R.string.zenraria_web_tip_error));
			return;
		}
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		int action = bundle.getInt("action");
		NsLog.d(TAG, "============onStartCommand============action:" + action);
		// Action codes are 1 to start, 2 to cancel, 3 to pause and 9 to hand failed apps to
		// PushExeUtil; any other value is only logged.
		if (action == 1) {
			startFileDownload(intent);
		} else if (action == 2) {
			cancelDownload(intent);
		} else if (action == 3) {
			pauseDownload(intent);
		} else if (action == 9) {
			retryFailedDownloads();
		} else {
			NsLog.e(TAG, "未知状态：" + action);
		}
	}

	private void startDownload(AppInfo appInfo) {
		NsLog.d(TAG, "startDownload fileName：" + appInfo.fileName + "   url:"
				+ appInfo.url+"     fileHash : "+appInfo.fileHash);
		File saveFile = null;
		// Type 1 is saved into the private download directory, and only if fileName stays inside
		// it. Other types are saved under appInfo.filePath as given.
		if(appInfo.fileType==1) {
			if (!isInsideDir(downloadDir, appInfo.fileName)) {
				NsLog.e(TAG, "startDownload invalid fileName：" + appInfo.fileName);
				return;
			}
			saveFile = downloadDir;
		}else {
			saveFile = new File(appInfo.filePath);
		}
		FileEntry fileSample = new FileEntry.Builder().setFile(saveFile).setLabel(appInfo.fileName).setName(appInfo.url)
				.build();
		// The app id string becomes the task key that cancelTask and pauseTask later use.
		downloader.startTask(fileSample, appInfo.appId + "", new DownloadCallback(appInfo));
	}

	/**
	 * Resolves dir/name canonically and requires the result to sit strictly below dir. For a base
	 * of /data/app_download, "x.apk" gives /data/app_download/x.apk and passes, while "../x.apk"
	 * resolves to /data/x.apk and fails. An IOException also counts as outside.
	 */
	private boolean isInsideDir(File dir, String name) {
		try {
			String base = dir.getCanonicalPath();
			String path = new File(dir, name).getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	class DownloadCallback implements SandboxCallback {
		private final File targetFile;
		private AppInfo appInfo;
		private File sourceFile;

		DownloadCallback(AppInfo info) {
			appInfo = info;
			// Both files are built from fileName, one under filePath and one under the download
			// directory, and both are handed to AppInstallTask on completion.
			sourceFile = new File(info.filePath, info.fileName);
			targetFile = new File(downloadDir, info.fileName);
		}

		@Override
		public void onStop() {
			// Forwards status 101 to the listener. onPause sends 107 and onResume sends 106, the
			// same codes that cancelDownload and pauseDownload report.
			NsLog.d(TAG, "DownloadCallback onStarted");
			if (listener != null) {
				listener.onStatusChanged(101, appInfo.appId + "");
			}
		}

		@Override
		public void onProgress(long total, final long readLen, int percent) {
			if(listener!=null) {
				listener.onProgressChanged(percent, appInfo.appId+"");
			}
			// Logs only when the percent is a multiple of 10 and differs from the last one: 20
			// after 19 is logged, a repeated 20 is not.
			if (percent % 10 == 0 && percent != progress) {
				NsLog.d(TAG, "====onProgress====: " + percent);
			}
			progress = percent;
		}

		@Override
		public void onPause() {
			NsLog.d(TAG, "DownloadCallback onCanceled");
			if (listener != null) {
				listener.onStatusChanged(107, appInfo.appId + "");
			}
			progress = 0;
		}

		@Override
		public void onResume() {
			NsLog.d(TAG, "DownloadCallback onPaused");
			if (listener != null) {
				listener.onStatusChanged(106, appInfo.appId + "");
			}
		}

		@Override
		public void onEvent(final ErrorCodeException e) {
			// Every failure records the app and schedules a retry. Whether the retry actually
			// downloads depends on the app still being in failedApps when it runs.
			NsLog.d(TAG, "DownloadCallback onFailed : " + e.getErrorMessage());
			e.printStackTrace();

			addFailedToList(appInfo);
			
			reDownloadOnFailed(appInfo);
		}

		@Override
		public void onStart() {
			NsLog.d(TAG, "DownloadCallback onCompleted type=" + (appInfo == null ? "null" : appInfo.fileType));
			if(appInfo==null){
				return;
			}
			// Handling depends on fileType: 1 installs, 2 and 3 broadcast, and any other type only
			// resets progress.
			if(appInfo.fileType==1 ){
				//如果是emmshell 的apk,需要将下载完成的文件复制到沙盒的数据目录下
				if("com.zenraria.emmshell".equals(appInfo.packageName)){
					NsLog.d(TAG, "copy emm shell to data dir:"+targetFile.getName());
					EmmShellUtil.cacheApkToShellDir(targetFile);
				}


				//放入emm包名映射列表中
				Map<String, AppInfo> apps = EmmCore.getInstalledApps();
				// Records the package in EmmCore's installed-apps map before installation starts.
				// Installation then runs on the AsyncTask thread pool, off the thread that
				// delivered this callback.
				apps.put(appInfo.packageName, appInfo);

				//执行安装
				new AppInstallTask(AppDownloadService.this,
						sourceFile, targetFile, appInfo.fileHash,appInfo, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}else if(appInfo.fileType==2){
				NsLog.d(TAG, "DownloadCallback onCompleted sendBroadcast ACTION_BG_CHANGED");
				sendBroadcast(new Intent("com.zenraria.safelauncher.bgchanged"));
			}else if(appInfo.fileType==3){
				NsLog.d(TAG, "DownloadCallback onCompleted sendBroadcast ACTION_CUSTOM_DESKTOP_BG_CHANGED");
				sendBroadcast(new Intent("com.zenraria.launchActivity.changeBG"));
			}
			progress =  0;
		}
	}

	/**
	 * Stores a record under the numeric app id, so id must parse as an int or parseInt throws. The
	 * DAO is closed after the single insert.
	 */
	private void saveAppInfo(Context context, String id, String pkgName){
		IPushAppliInfoDAO dao = DaoFactory.getPushAppliInfoDAOImpl(context);
		AppInfoModel appInfoModel = new AppInfoModel();
		appInfoModel.setId(Integer.parseInt(id));
		appInfoModel.setPakname(pkgName);
		appInfoModel.setS_class(3);
		dao.addAppInfo(appInfoModel);
		dao.close();
	}

	/**
	 * Cancels the task under the "id" extra and reports 107 unconditionally; pauseDownload does
	 * the same with pauseTask and 106.
	 */
	private void cancelDownload(Intent intent) {
		Bundle args = intent.getExtras();
		if (args == null) {
			return;
		}
		String id = args.getString("id");
		if (downloader != null) {
			downloader.cancelTask(id);
		}
		if (listener != null) {
			listener.onStatusChanged(107, id);
		}
	}

	private void pauseDownload(Intent intent) {
		Bundle args = intent.getExtras();
		if (args == null) {
			return;
		}
		String id = args.getString("id");
		if (downloader != null) {
			downloader.pauseTask(id);
		}
		if (listener != null) {
			listener.onStatusChanged(106, id);
		}
	}


	public interface DownloadStatusListener {
		void onStatusChanged(int status, String appId);

		void onProgressChanged(int progress, String appId);
	}
	
	
	/**
	 * A duplicate is ignored, so an app that keeps failing appears in the set only once.
	 */
	private void addFailedToList(AppInfo info ){
		NsLog.d(TAG,"======addFailedToList======="+
				(info.packageName)+"==contains: "+(failedApps==null?"false":failedApps.contains(info)));
		if (failedApps == null) {
			return;
		}
		synchronized (failedApps) {
			if(failedApps.contains(info)){
				return;
			}
			failedApps.add(info);
		}
	}
	
	private void reDownloadOnFailed(AppInfo info){
		NsLog.d(TAG,"======reDownloadOnFailed======="+
				"10s后尝试重新下载==pkg name:"+info.packageName);
		// Each failure posts its own delayed task, so two failures of one app queue two retries;
		// only the first to remove the app from failedApps downloads.
		ReDownloadTask redownloadTask = new ReDownloadTask(info);
		//10s后才重新下载
		handler.postDelayed(redownloadTask,10*1000);
	}

	class ReDownloadTask implements Runnable{
		private AppInfo appInfo;
		ReDownloadTask(AppInfo appInfo){
			this.appInfo = appInfo;
		}

		@Override
		public void run() {
			
			// The retry proceeds only when the device is online and removeFailed succeeds, and
			// removeFailed both checks and consumes the entry.
			NsLog.d(TAG,"======ReDownloadTask======="+
					"run start===pkg name: "+appInfo.packageName);
			//先判断是否联网，如果联网，则重新下载
			if (NetworkUtil.isConnectNet(EmmCore.getContext())&&
					removeFailed(appInfo)) {
				
				NsLog.d(TAG,"======ReDownloadTask=======start reDownload");
				startDownload(appInfo);
				saveAppInfo(getApplicationContext(), appInfo.appId + "", appInfo.packageName);
				NsLog.d(TAG,"ReDownloadTask startDownload==   ==上传下载开始的状态");
				
				AppUtil.reportAppStatus(getApplicationContext(), appInfo.appId + "", 3);
			}else{
				NsLog.d(TAG,"======ReDownloadTask=======run over===no net connect or app is ReDownloading====");
				// When offline, removeFailed is skipped, so the app stays in failedApps for a
				// later retry; in both failing cases 107 is reported.
				if (listener != null) {
					listener.onStatusChanged(107, appInfo.appId + "");
				}
			}
		}
	}

	private boolean removeFailed(AppInfo info) {
		synchronized (failedApps) {
			return failedApps.remove(info);
		}
	}

	private void retryFailedDownloads() {
		NsLog.d(TAG, "=====startReDownloadFailedTask=====mReDownloadSet size:" + (failedApps == null ? 0 : failedApps
				.size()));
		// Takes a snapshot and clears the set under the lock, then calls PushExeUtil outside the
		// lock.
		AppInfo[] requirement = null;
		if (failedApps != null) {
			synchronized (failedApps) {
				if (failedApps.size() != 0) {
					requirement = new AppInfo[failedApps.size()];
					failedApps.toArray(requirement);
					failedApps.clear();
				}
			}
		}
		if (requirement != null) {
			// All failed apps are handed over in one call. Clearing the set makes pending
			// ReDownloadTasks report 107 instead of downloading.
			PushExeUtil.syncAppInfos(this, requirement);

			NsLog.d(TAG, "======startReDownloadFailedTask finished  mReDownloadSet clear=======");
		}
	}

	/**
	 * Follows the same sequence as ReDownloadTask: start the download, save the record, then
	 * report status 3 for the app.
	 */
	private void startFileDownload(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		AppInfo appInfo = (AppInfo) bundle.getSerializable("appInfo");
		if (appInfo == null) {
			return;
		}
		String packageName = appInfo.packageName;
		NsLog.d(TAG, "============doStartFileDownload============packageName:" + packageName);
		startDownload(appInfo);
		saveAppInfo(getApplicationContext(), appInfo.appId + "", packageName);
		AppUtil.reportAppStatus(getApplicationContext(), appInfo.appId + "", 3);
	}
}
