/*
 * Reports app install and uninstall status changes to the server, with one queue and one worker
 * thread per package id. onStartCommand validates the "id" and "appStatus" extras, appends a
 * SyncItem to that id's queue and starts a SyncThread when needed. The thread works through the
 * queue, sending request 1006 for status 9 and 1007 for any other status. pendingQueues and
 * threads are shared and changed only under queuesLock, and a thread that finishes when both maps
 * are empty stops the service.
 */
package com.zenraria.emmsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import app.device.CancelableThread;
import app.device.ContentBundle;
import app.device.RequestProcessor;
import app.device.ResultCode;

/**
 * Emm app状态同步服务
 *
 */
public class AppStatusSyncService extends Service {

	/**
	 * Per package id, the statuses not yet sent, kept in arrival order.
	 */
	private Map<String, Queue<SyncItem>> pendingQueues = new HashMap<>();
	private Object queuesLock = new Object();
	/**
	 * The latest thread started for each package id. The entry is removed when that thread finds
	 * nothing left to send.
	 */
	private Map<String,Thread> threads = new HashMap<>();
	private SyncBinder binder = new SyncBinder();

	public AppStatusSyncService() {
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class SyncBinder extends Binder{

	}

	@Override
	public void onCreate(){
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		if(intent==null){
			NsLog.d("AppStatusSyncService","没有参数，不执行动作");
			// START_STICKY is returned on every path, including rejected input.
			return Service.START_STICKY;
		}
		String packageId = intent.getStringExtra("id");
		int status = intent.getIntExtra("appStatus",-1);
		NsLog.d("AppStatusSyncService","准备同步应用状态：" + packageId +
				","+status);
		if(TextUtils.isEmpty(packageId)||status ==-1){
			NsLog.e("AppStatusSyncService","ID或状态不正确，忽略本次同步");
			return Service.START_STICKY;
		}
		synchronized (queuesLock) {
			Queue<SyncItem> queue = pendingQueues.get(packageId);
			// An empty queue is replaced with a new list rather than reused.
			if(queue ==null||queue.isEmpty()){
				queue = new LinkedList<SyncItem>();
				pendingQueues.put(packageId,queue);
			}
			queue.add(new SyncItem(packageId,status));

			Thread syncThread = threads.get(packageId);
			// Status 4 starts another SyncThread even while one is alive, so two threads may then
			// poll the same queue.
			if (status == 4//状态为4时立即同步
					|| syncThread == null || !syncThread.isAlive()) {//或线程不存在
				Thread t = new SyncThread(packageId);//则新起一个线程
				threads.put(packageId,t);
				t.start();
			}
		}
		return Service.START_STICKY;
	}

	class SyncThread extends CancelableThread{

		private String packageId ;

		public SyncThread(String packageId) {
			super(AppStatusSyncService.this.getApplicationContext());
			this.packageId =packageId;
		}

		@SuppressWarnings("ConstantConditions")
		@Override
		public void run(){
			// A thread started for an id with no queue finds no item and goes straight to the
			// cleanup below.
			Queue<SyncItem> queue;
			SyncItem item = null ;
			synchronized (queuesLock) {
				queue = pendingQueues.get(packageId);
				item = queue != null ? queue.poll() : null;
			}
			int retryTime = 1;
			while(item !=null){
				// A failed sync is retried once, after 3 seconds, and only for statuses 9, 7, 4
				// and 10. retryTime starts at 1: the first failure passes 1 < 2 and raises it to
				// 2, so the same item is sent again. A second failure fails 2 < 2 and the item is
				// dropped. On success, the increment is skipped by short-circuit evaluation.
				if (!syncStatus(client,packageId,item) && retryTime++ < 2 &&
						(item.status == 9
								|| item.status == 7
								|| item.status == 4
								|| item.status == 10)) {//仅这些状态在失败后重试一次
					//如果同步失败，则暂停3秒后重新同步
					NsLog.d("AppStatusSyncService", "状态同步失败，等待3秒后重试");
					try {
						Thread.sleep(3000L);
					} catch (InterruptedException e) {
						NsLog.e("AppStatusSyncService", "exception:" + e);
					}
					// continue keeps the current item instead of polling the next one.
					continue;
				}
				synchronized (queuesLock) {
					item = queue != null ? queue.poll() : null ;
				}
				retryTime = 1;
			}
			// Items added after the last poll get a successor thread here, so they are still sent;
			// otherwise the id's entries are removed.
			synchronized (queuesLock) {
				Queue<SyncItem> current = pendingQueues.get(packageId);
				if (current != null && !current.isEmpty()) {
					Thread t = new SyncThread(packageId);
					threads.put(packageId, t);
					t.start();
					return;
				}
				pendingQueues.remove(packageId);
				threads.remove(packageId);
				// The service stops only when no package has a queue or a thread left.
				if (pendingQueues.size() == 0 && threads.size() == 0) {
					NsLog.d("AppStatusSyncService", "所有队列均已处理完，停止服务");
					AppStatusSyncService.this.stopSelf();
				}
			}
		}
	}

	/**
	 * 同步应用状态
	 * @param processor 网络处理服务
	 * @param packageId 包ID
	 * @param item 状态封装类
	 * @return 是否成功
     */
	private boolean syncStatus(RequestProcessor processor, String packageId, SyncItem item) {
		// Status 9 selects the uninstall request. Every other status uses the install request,
		// which also sends the Status value.
		if(item.status != 9){
			return syncInstallStatus(processor, packageId, item);
		}else{
			return syncUninstallStatus(processor, packageId, item);
		}
	}

	private boolean syncUninstallStatus(RequestProcessor processor, String packageId, SyncItem item) {
		NsLog.e("AppStatusSyncService", "同步卸载状态：" + "id:" + packageId + ", stauts = " + item);
		ContentBundle params = new ContentBundle();
		params.values.put("AppId", packageId);
		params.values.put("flow_num_key", "0");
		String user = UserPrefs.getUserId();
		params.values.put("user_id", user);
		ReplyInfo reply = processor.execute(1006, params, (Handler) null);
		boolean success = false;
		if (reply == null) {
			String error = "同步程序卸载状态时网络错误！";
			NsLog.e("AppStatusSyncService", error);
		} else {
			// Success means ResultCode has no message for the reply's result code; a null reply
			// counts as failure.
			String err = ResultCode.getMessageByCode(reply.operInfo.result);
			if (err == null) {
				success = true;
			} else {
				String error = "同步程序卸载状态时出错:" + err;
				NsLog.e("AppStatusSyncService", error);
			}
		}
		if (success) {
			NsLog.d("AppStatusSyncService", "同步程序卸载状态成功");
		}
		return success;
	}

	private boolean syncInstallStatus(RequestProcessor processor, String packageId, SyncItem item) {
		NsLog.e("AppStatusSyncService", "同步安装状态：" + "id:" + packageId + ", stauts = " + item);
		ContentBundle params = new ContentBundle();
		params.values.put("AppId", packageId);
		params.values.put("flow_num_key", "0");
		String user = UserPrefs.getUserId();
		params.values.put("user_id", user);
		params.values.put("Status", Integer.valueOf(item.status));
		ReplyInfo reply = processor.execute(1007, params, (Handler) null);
		boolean success = false;
		if (reply == null) {
			String error = "同步程序安装状态时网络错误！ id = " + packageId + ", stauts = " + item.status;
			NsLog.e("AppStatusSyncService", error);
		} else {
			String err = ResultCode.getMessageByCode(reply.operInfo.result);
			if (err == null) {
				success = true;
			} else {
				String error = "同步程序安装状态时出错: (id = " + packageId + ", stauts = " + item.status + ")"
						+ err;
				NsLog.e("AppStatusSyncService", error);
			}
		}
		if (success) {
			NsLog.d("AppStatusSyncService", "同步程序安装状态成功 (id = " + packageId + ", stauts = " + item.status + ")");
		}
		return success;
	}


	/**
	 * One pending status report; appId holds the same id as the queue key.
	 */
	class SyncItem{
		public String appId;
		public int status;

		public SyncItem(String id, int status) {
			this.appId =id;
			this.status =status;
		}
	}


}
