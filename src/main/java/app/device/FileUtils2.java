/*
 * Static file helpers that read a whole file as text, delete a path tree, copy one file to
 * another, and copy an asset APK from preset_apk into a directory. Each helper catches its own
 * exceptions and reports failure by logging or by returning null or false.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashSet;

public class FileUtils2 {

	private static HashSet<String> protectedPaths = new HashSet<String>();

	static {
		protectedPaths.add("/storage/emulated/0/DingGuard/MDM/DOWNLOAD/BG/custom_launcher_bg.png");
		protectedPaths.add("/data/hw_init/product/media/Pre-loaded/Music/Dream_It_Possible.flac");
		protectedPaths.add("/data/hw_init/product/media/Pre-loaded/Music/Encounter.flac");
		protectedPaths.add("/data/hw_init/product/media/Pre-loaded/Music/Polonaise.flac");
	}

	public static String readFileText(File path, String fileName) {
		File f = new File(path, fileName);
		if (f.exists()) {
			try {
				FileInputStream fin = new FileInputStream(f);
				// The buffer is sized from available() and filled by a single read, and the bytes
				// are decoded with the platform default charset.
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				String content = new String(buffer);
				fin.close();
				return content;
			} catch(Exception e) {
				NsLog.e("FileUtils", "读文件出错 " + e.getMessage());
			}

		}
		// Null when the file does not exist or reading fails.
		return null;
	}

	/**
	 * 递归删除文件或文件夹，不可以删除根目录
	 * @param strPath 要删除的路径
	 */
	public static final void deleteRecursively(String strPath) {
		// An empty path and the root are refused, and the caller's stack trace is logged instead.
		if (TextUtils.isEmpty(strPath) || "/".equals(strPath)) {
			NsLog.e("delFile", "path error:" + strPath + ",Call Stack:" + Log.getStackTraceString(new java.lang.Exception()));
			return;
		}
		File dir = new File(strPath);
		// Children are deleted first because a directory can only be deleted once it is empty.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			if (children != null && children.length > 0) {
				for (int i = 0; i < children.length; i++) {
					String path = strPath + "/" + children[i];
					deleteRecursively(path);
				}
			}
		}
		// A path ending in this file name is never deleted, so its parent directory stays
		// non-empty and the delete of that directory fails as well.
		if (!strPath.endsWith("com.zenraria.mdm_systemUser.xml")) {
			boolean success = dir.delete();
			if (success)
				NsLog.d("delFile", dir.getName() + "--- Success,path:" + strPath);
			else
				NsLog.d("delFile", dir.getName() + "--- Failed,path:" + strPath);
		}
	}

	public static void copyFile(String src, String dest) {
		try (InputStream is = new FileInputStream(src);
				FileOutputStream fos = new FileOutputStream(dest)) {
			File dirPath = new File(src);

			// Copies in 2048-byte chunks until read returns -1; try-with-resources closes both
			// streams.
			byte[] buffer = new byte[2048];
			int br;
			while ((br = is.read(buffer)) != -1) {
				fos.write(buffer, 0, br);
			}
		} catch (Exception e) {
			NsLog.e("FileUtils", "复制系统 ANR 文件操作出错");
			e.printStackTrace();
		}
	}

	public static boolean copyPresetApk(Context context, String presetApk, String to) {
		try (InputStream is = context.getAssets().open("preset_apk/" + presetApk)) {
			File file = new File(to);
			if (!file.exists()) {
				file.mkdirs();
			}
			// The name is the target path, then 0_-1_, the asset name and .apk: target /x/ and
			// asset foo give /x/0_-1_foo.apk, so the target needs a trailing separator.
			File newFile = new File(to + "0_" + "-1_" + presetApk + ".apk");
			if (!newFile.exists()) {
				newFile.createNewFile();
			}

			try (FileOutputStream fos = new FileOutputStream(newFile)) {
				byte[] buffer = new byte[1024];
				int count = -1;
				// The loop ends on any read result of 0 or less.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			NsLog.d("FileUtils", "拷贝安全域失败" + presetApk + "not existsor write err e=" + e.getMessage());
			return false;
		}
	}

}
