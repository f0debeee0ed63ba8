/*
 * Runs compliance actions delivered by intent on one background worker thread. onStartCommand
 * accepts only the "violation" action, handleViolation unpacks the bundle into a
 * ProcessStrategyRunnable and queues it, and ActionQueueThread runs the queued actions in arrival
 * order. pendingActions and worker are shared and are read or written only under queueLock, and
 * the service stops itself once the queue is empty.
 */
package com.zenraria.emmsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.zenraria.emmsdk.base.model.ProcessStrategyModel;
import com.zenraria.emmsdk.base.model.ViolationModel;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.LinkedList;
import java.util.Queue;

import app.device.ProcessStrategyRunnable;

/**
 * 本服务一般由合规触发
 *
 */
public class AlarmService extends Service {

	private static final String TAG = AlarmService.class.getName();
	/**
	 * FIFO of actions waiting to run; the worker takes them one at a time.
	 */
	private Queue<Runnable> pendingActions = new LinkedList<Runnable>();
	private Object queueLock = new Object();
	/**
	 * The current worker thread. It is set back to null once it has found the queue empty, which
	 * tells handleViolation to start a new one.
	 */
	private Thread worker;

	public AlarmService() {
	
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		NsLog.d(TAG, "start command");
		// A null intent is neither handled nor causes the service to stop.
		if (intent != null) {
			String action = intent.getAction();
			if ("violation".equals(action)) {
				NsLog.d(TAG, "合规执行");
				handleViolation(intent);
			} else {
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void handleViolation(Intent intent){
		Bundle bundle = intent.getBundleExtra("violation");
		if (bundle == null) {
			NsLog.d(TAG, "参数不正确，无法执行合规动作");
			return;
		}
		// Both parcelables are required, while violationValue may be null and is passed through as
		// is.
		ViolationModel violation = bundle.getParcelable("violation");
		ProcessStrategyModel model = bundle.getParcelable("model");
		String violationValue = bundle.getString("violationValue");
		NsLog.d(TAG, "violation:" + violation + ",model:" + model + ",violationValue:" + violationValue);
		if (violation == null || model == null) {
			NsLog.d(TAG, "参数不正确，无法执行合规动作");
			return;
		}
		ProcessStrategyRunnable strategyRunnable = new ProcessStrategyRunnable(getApplicationContext(), violation, model,
				violationValue);
		synchronized (queueLock) {
			pendingActions.offer(strategyRunnable);
			if (worker != null && worker.isAlive()) {
				NsLog.d(TAG, "执行线程正在运行");
			} else {
				NsLog.d(TAG, "执行线程未启动，进行启动");
				// A worker is started only when none is registered. A running worker picks up the
				// new action on its next poll.
				worker = new ActionQueueThread();
				worker.start();
			}
		}
	}

	class ActionQueueThread extends Thread {
		
		@Override
		public void run() {
			Runnable action;
			// Clearing worker in the same locked block as the empty poll means an action offered
			// afterwards finds no registered worker and starts its own.
			synchronized (queueLock) {
				action = pendingActions.poll();
				if (action == null) {
					worker = null;
				}
			}
			while (action != null) {
				NsLog.d(TAG, "处理动作：" + action);
				action.run();
				synchronized (queueLock) {
					action = pendingActions.poll();
					if (action == null) {
						worker = null;
					}
				}
			}
			NsLog.d(TAG, "动作全部执行完成，停止服务");
			// Stops the whole service without a start id, after the last queued action has run.
			AlarmService.this.stopSelf();
		}

	}

}
