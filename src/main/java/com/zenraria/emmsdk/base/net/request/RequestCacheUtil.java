/*
 * Caches raw reply bytes for three paged list commands, 1001, 1004 and 4010, as files in the app's
 * external cache directory. File names combine the command id with paging fields from the request
 * content; for example, command 1001 with Class "x", CateId 3 and StartIdx 20 maps to
 * "1001-x-3-20.cache". loadReplyCache and saveReplyCache dispatch on the command id to per-command
 * helpers, which build the name and call a shared read or write routine. Saving a first page,
 * where the index is 0 or -1, first deletes every file with the same prefix, so older pages are
 * dropped. For any other command id, load returns null and save does nothing.
 */
package com.zenraria.emmsdk.base.net.request;

import android.content.ContentValues;
import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RequestCacheUtil {
	private static final String TAG =  RequestCacheUtil.class.getName();

	private static byte[] loadAppListReplyCache(Context con,
			EmmRequestInfo info) {
		try {
			ContentValues content = info.content;
			String className = content.getAsString("Class");
			// getAsInteger returns null for a missing or unconvertible key, and unboxing that null
			// throws; the catch below turns this into a null result.
			int cateId = content.getAsInteger("CateId");
			int startIdx = content.getAsInteger("StartIdx");

			String fileNamePrefix = "" + 1001
					+ "-" + className;
			String fileNameSuffix = "-" + cateId + "-" + startIdx + ".cache";
			return loadReplyCacheCommon(con, fileNamePrefix + fileNameSuffix);
		} catch (Exception e) {
			NsLog.e(TAG, "exception:"+e);
			return null;
		}
	}

	private static byte[] loadMsgListReplyCache(Context con,
			EmmRequestInfo info) {
		try {
			ContentValues content = info.content;
			int minId = content.getAsInteger("MinId");
			int type = content.getAsInteger("Type");

			String fileNamePrefix = 4010 + "-"
					+ type;
			String fileNameSuffix = "-" + minId + ".cache";
			return loadReplyCacheCommon(con, fileNamePrefix + fileNameSuffix);
		} catch (Exception e) {
			NsLog.e(TAG, "exception:"+e);
			return null;
		}
	}

	private static byte[] loadMyAppReplyCache(Context con, EmmRequestInfo info) {
		try {
			ContentValues content = info.content;
			int filter = content.getAsInteger("Filter");
			int startIdx = content.getAsInteger("StartIdx");

			String fileNamePrefix = "" + 1004
					+ "-" + filter;
			String fileNameSuffix = "-" + startIdx + ".cache";
			return loadReplyCacheCommon(con, fileNamePrefix + fileNameSuffix);
		} catch (Exception e) {
			NsLog.e(TAG, "exception:"+e);
			return null;
		}
	}

	/**
	 * Returns null for an unlisted cmdId, a missing file or a read error.
	 */
	public static byte[] loadReplyCache(Context con, int cmdId,
			EmmRequestInfo info) {

		byte[] reply = null;

		switch (cmdId) {
		case 4010:
			reply = loadMsgListReplyCache(con, info);
			break;
		case 1004:
			reply = loadMyAppReplyCache(con, info);
			break;
		case 1001:
			reply = loadAppListReplyCache(con, info);
			break;
		}
		return reply;
	}

	/**
	 * Reads the whole file into memory in 512-byte chunks, and closes the stream in finally
	 * whether or not the read succeeded.
	 */
	private static byte[] loadReplyCacheCommon(Context con, String fileName) {
		File f = new File(con.getExternalCacheDir(), fileName);

		NsLog.d(TAG, "缓存文件：" + f.getName());
		if (f.exists()) {
			FileInputStream fIn = null;
			try {
				fIn = new FileInputStream(f);
				ByteArrayOutputStream bOut = new ByteArrayOutputStream();
				byte[] buf = new byte[512];
				int len = 0;
				while ((len = fIn.read(buf)) != -1) {
					bOut.write(buf, 0, len);
				}
				byte[] rawReply = bOut.toByteArray();
				return rawReply;
			} catch (Exception e) {
				NsLog.e(TAG, "读取缓存时出错：" + e);
				NsLog.e(TAG, "exception:" + e);
			} finally {
				if (fIn != null) {
					try {
						fIn.close();
					} catch (IOException e) {
						NsLog.e(TAG, "exception:"+e);
					}
				}
			}
		} else {
			NsLog.d(TAG, "没有找到对应的缓存文件！");
		}
		return null;
	}

	private static boolean saveAppListReplyCache(Context con,
			EmmRequestInfo info, byte[] reply) {

		try {
			ContentValues content = info.content;
			String className = content.getAsString("Class");
			int cateId = content.getAsInteger("CateId");
			int startIdx = content.getAsInteger("StartIdx");

			String fileNamePrefix = "" + 1001
					+ "-" + className;
			String fileNameSuffix = "-" + cateId + "-" + startIdx + ".cache";
			// The refresh prefix stops after cateId, as in "1001-x-3-", so a first-page save
			// clears every page of that class and category.
			return saveReplyCacheCommon(con, fileNamePrefix + fileNameSuffix,
					fileNamePrefix + "-" + cateId + "-", startIdx, reply);
		} catch (Exception e) {
			NsLog.e(TAG, "exception:"+e);
			return false;
		}
	}

	private static boolean saveMsgListReplyCache(Context con,
			EmmRequestInfo info, byte[] reply) {
		try {
			ContentValues content = info.content;
			int minId = content.getAsInteger("MinId");
			int type = content.getAsInteger("Type");

			String fileNamePrefix = 4010 + "-"
					+ type;
			String fileNameSuffix = "-" + minId + ".cache";
			// For messages, minId takes the place of the page index, so a minId of 0 or -1 clears
			// all cached pages of this type.
			return saveReplyCacheCommon(con, fileNamePrefix + fileNameSuffix,
					fileNamePrefix + "-", minId, reply);
		} catch (Exception e) {
			NsLog.e(TAG, "exception:"+e);
			return false;
		}
	}

	private static boolean saveMyAppReplyCache(Context con,
			EmmRequestInfo info, byte[] reply) {
		try {
			ContentValues content = info.content;
			int filter = content.getAsInteger("Filter");
			int startIdx = content.getAsInteger("StartIdx");

			String fileNamePrefix = "" + 1004
					+ "-" + filter;
			String fileNameSuffix = "-" + startIdx + ".cache";
			return saveReplyCacheCommon(con, fileNamePrefix + fileNameSuffix,
					fileNamePrefix + "-", startIdx, reply);
		} catch (Exception e) {
			NsLog.e(TAG, "exception:"+e);
			return false;
		}
	}

	/**
	 * The boolean result is only logged; callers are not told whether the save failed.
	 */
	public final static void saveReplyCache(Context con, int cmdId,
			EmmRequestInfo info, byte[] reply) {
		boolean saved = false;
		switch (cmdId) {
		case 1001:
			saved = RequestCacheUtil.saveAppListReplyCache(con, info, reply);
			NsLog.d(TAG, "保存MAM列表缓存:" + saved);
			break;
		case 4010:
			saved = RequestCacheUtil.saveMsgListReplyCache(con, info, reply);
			NsLog.d(TAG, "保存消息缓存:" + saved);
			break;
		case 1004:
			saved = RequestCacheUtil.saveMyAppReplyCache(con, info, reply);
			NsLog.d(TAG, "保存MAM列表缓存:" + saved);
			break;
		}
	}

	/**
	 * When startIdx is 0 or -1, every file whose name starts with filePrefix is deleted, the
	 * target included. The trailing dash keeps type 2's prefix "4010-2-" from matching
	 * "4010-20-5.cache". Exceptions not caught here propagate to the callers' catch blocks, which
	 * return false.
	 */
	private static boolean saveReplyCacheCommon(Context con, String fileName,
			String filePrefix, int startIdx, byte[] reply) {

		File directory = con.getExternalCacheDir();
		if (startIdx == 0 || startIdx == -1) {
			NsLog.d(TAG, "刷新操作，删除当前分类的所有数据");
			for (File f : directory.listFiles()) {
				if (f.getName().startsWith(filePrefix)) {
					f.delete();
				}
			}
		}
		File f = new File(con.getExternalCacheDir(), fileName);
		NsLog.d(TAG, "缓存文件：" + f.getName());
		// An existing file is removed before writing. If the delete fails, the method returns
		// false and the old contents stay in place.
		if (f.exists()) {
			boolean deleted = f.delete();
			if (!deleted) {
				NsLog.e(TAG, "删除缓存文件失败！");
				return false;
			}
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
			fOut.write(reply);
			return true;
		} catch (Exception e) {
			NsLog.e(TAG, "保存缓存时出错：" + e);
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					NsLog.e(TAG, "exception:"+e);
				}
			}
		}
		return false;
	}

}
