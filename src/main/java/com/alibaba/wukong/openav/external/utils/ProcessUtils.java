/*
 * Runs an external command with a time limit. execWithTimeout starts the process and drains stderr
 * on a daemon thread. A Worker thread reads all of stdout into a shared ProcessStatus and then
 * waits for the exit code. The caller joins the worker for at most the timeout. If exitCode still
 * holds the TIMEOUT sentinel after that join, the worker is interrupted and a TimeoutException is
 * thrown. The finally block destroys the process whether the method returns or throws.
 */
package com.alibaba.wukong.openav.external.utils;

import com.alibaba.doraemon.utils.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeoutException;

public class ProcessUtils {
	static class Worker extends Thread{
		private final Process	process;
		private ProcessStatus   status;

		private Worker(Process process){
			this.process = process;
			status	 = new ProcessStatus();
			// Starts at the sentinel so the caller can tell a worker that has not yet recorded an
			// exit code from one that has.
			status.exitCode = ProcessStatus.TIMEOUT;
		}

		@Override
		public void run() {
			try{
				InputStream in = process.getInputStream();

				status.output = IOUtils.inputStreamToString(in);
				// Reached only after stdout hits end of stream, so the output is complete before
				// the exit code is stored.
				status.exitCode = process.waitFor();
			}catch(InterruptedException ignore){
				Thread.currentThread().interrupt();
			}
		}

		public ProcessStatus getStatus(){
			return	status;
		}
	}
	public static class ProcessStatus{
		public static final int TIMEOUT	= -0x101;

		/**
		 * Volatile because the worker thread writes these fields and the calling thread reads them
		 * after join returns.
		 */
		public volatile int exitCode;
		public volatile String output;
	}
	public static ProcessStatus execWithTimeout(long timeout, String cmd)
			throws IOException, InterruptedException, TimeoutException{
		Process process = null;
		Worker worker = null;
		try{
			process = Runtime.getRuntime().exec(cmd);

			// Stderr is read to the end on a separate daemon thread, alongside the worker.
			InputStream stream = process.getErrorStream();
			InputStreamReader streamReader = new InputStreamReader(stream);
			final BufferedReader reader = new BufferedReader(streamReader);
			Thread errReader = new Thread(){
				@Override
				public void run() {
					try{
						// drain the error stream while the worker reads stdout and waits
						while (reader.readLine() != null) {
						}
					}catch(IOException ignore){
					}
				}
			};
			errReader.setDaemon(true);
			errReader.start();
			worker = new Worker(process);
			worker.start();
			ProcessStatus status = worker.getStatus();
			// Per Thread.join, a timeout of 0 waits with no limit, and a negative timeout throws
			// IllegalArgumentException.
			worker.join(timeout);
			if(status.exitCode == ProcessStatus.TIMEOUT){
				worker.interrupt();
				throw	new TimeoutException();
			}
			return	status;
		}catch(InterruptedException e){
			if(worker != null){
				worker.interrupt();
			}
			throw	e;
		}finally{
			if (process != null) {
				process.destroy();
			}
		}
	}
}
