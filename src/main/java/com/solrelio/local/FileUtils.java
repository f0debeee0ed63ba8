/*
 * File helpers on java.io and Android storage paths: deleting single files or whole trees,
 * creating a file with its parent directories, appending text, and copying or saving images into a
 * SolreLio/SLWImg directory on external storage or under the app's files directory. Most methods
 * catch and print exceptions rather than throw, signalling failure through a null return or by
 * leaving files in place; deleteWithResult reports whether a tree was removed.
 */
package com.solrelio.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
	/**
	 * 删除指定文件或存储在指定的目录下的文件
	 *
	 * @param path 需要删除的文件或存储在指定的目录下的文件
	 */
	public static void deleteFile(String path) {
		if (TextUtils.isEmpty(path)) return;

		try {
			File file = new File(path);
			// File.delete removes a file or an empty directory only; its result is ignored, so a
			// failure passes silently.
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 指定数据的存储在外存的cache目录下
	 * DCIM/camera目录下也是外存
	 * /SdCard/Android/data/<application package>/cache
	 * 卸载应用，自动清除
	 */
	public static String getExternalCachePath(Context context) {
		if (context == null) return "";
		// String.valueOf turns a null cache directory, as when external storage is unavailable,
		// into the text "null" rather than null.
		return String.valueOf(context.getExternalCacheDir());
	}

	/**
	 * Deletes all files in cacheDir.
	 */
	public static void clearDirectory(File cacheDir) {
		// Only the contents are removed; cacheDir itself stays, and a path that is not a directory
		// is left untouched.
		if (cacheDir.isDirectory()) {
			File[] files = cacheDir.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				deleteRecursively(files[i]);
			}
		}
	}


	public static void deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			File[] files = fileOrDirectory.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				// Children go first because a directory must be empty before delete can remove it;
				// delete results are not checked.
				deleteRecursively(files[i]);
			}
			fileOrDirectory.delete();
		} else if (fileOrDirectory.exists()) {
			fileOrDirectory.delete();
		}
	}


	/**
	 * Shares the FileUtils class lock with createFile. Returns true for null or an absent file,
	 * and false at the first child that cannot be deleted, leaving the remaining children and the
	 * parent in place.
	 */
	public static synchronized boolean deleteWithResult(File file) {
		if (file == null) return true;

		boolean result = true;
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					if (!deleteWithResult(child)) {
						return false;
					}
				}
			}
		}

		if (file.exists() && !file.delete()) {
			result = false;
		}

		return result;
	}

	public static synchronized File createFile(String path) {
		if (TextUtils.isEmpty(path)) return null;

		File file = new File(path);
		if (file.isFile()) return file;

		File parentFile = file.getParentFile();
		// A bare name like "a.txt" has no parent and yields null; otherwise the parent must
		// already be a directory or be created.
		if (parentFile == null || !(parentFile.isDirectory() || parentFile.mkdirs())) return null;

		try {
			// createNewFile returns false when something, such as a directory, already occupies
			// the path, and that case also ends in null.
			if (file.createNewFile()) return file;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void appendToFile(String log, String path) {
		FileWriter fw = null;
		try {
			// The second argument opens in append mode, so each call adds to the end; the writer
			// is opened and closed per call.
			fw = new FileWriter(path, true);
			fw.write(log);
			fw.flush();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*
	* 将程序内部存储图片拷贝到外层存储卡空间里面
	* */
	public static String copyToExternalStorage(File oldFile, String fileName) {
		// Copies to <external storage>/SolreLio/SLWImg/<fileName> and overwrites any existing
		// file there. Returns fileName unchanged when storage is not mounted, and null when the
		// image directory cannot be made.
		String newPath=fileName;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String path = null;
			try {
				File imgFile = new File(Environment
						.getExternalStorageDirectory().getCanonicalPath(), "SolreLio");
				if (!imgFile.exists()) {
					imgFile.mkdirs();
				}
				path = imgFile.getAbsolutePath() + "/SLWImg";
				File fimg = new File(path);
				if (!fimg.exists()) {//图像目录不存在创建一个
					// mkdirs also creates a missing SolreLio parent, so this check covers both
					// levels; failure returns null.
					if (!fimg.mkdirs()) return null; //创建文件夹
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			newPath = path + "/" + fileName;
			//将内部存储的图片拷贝到外部存储
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try {
				fis = new FileInputStream(oldFile);
				fos = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream, ending the loop; each pass writes exactly the
				// bytes read, up to 1024.
				while ((length = fis.read(buffer)) > 0) {
					fos.write(buffer, 0, length);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				try {
					if (null != fis) {
						fis.close();
					}
					if (null != fos) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return newPath;
	}

	/*
	* 复制图片到内部存储中
	* */
	public static String copyToInternalStorage(Context context,File oldFile, String fileName) {
		String path=null;
		try {
			// Same layout as the external copy, but under the app's private files directory, so no
			// mount check is made.
			File imgFile=new File(context.getFilesDir().getPath(),"SolreLio");
			if (!imgFile.exists()) {
				imgFile.mkdirs();
			}
			path = imgFile.getAbsolutePath() + "/SLWImg";
			File fimg = new File(path);
			if (!fimg.exists()) {//目录不存在创建一个
				if (!fimg.mkdirs()) return null; //创建文件夹
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		String newPath = path+ "/" + fileName;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(oldFile);
			fos = new FileOutputStream(newPath);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = fis.read(buffer)) > 0) {
				fos.write(buffer, 0, length);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (null != fis) {
					fis.close();
				}
				if (null != fos) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return newPath;
	}

	/**
	 * 保存图片到SDCARD中
	 */
	public static String saveBitmap(Bitmap bitmap, String fileName) {
		String newPath = fileName;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String path =null;
			try {
				File imgFile = new File(Environment
						.getExternalStorageDirectory().getCanonicalPath(), "SolreLio");
				if (!imgFile.exists()) {
					imgFile.mkdirs();
				}
				// 新建自定义目录

				path = imgFile.getAbsolutePath() + "/SLWImg";
				File fimg = new File(path);
				if (!fimg.exists()) {//目录不存在创建一个
					if (!fimg.mkdirs()) return null; //创建文件夹
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}


			newPath = path + "/" + fileName;
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(newPath);
				// PNG is lossless, so compress ignores the quality value 80; a false result from
				// compress returns null.
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos)) return null;
				fos.flush();

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				try {
					if (null != fos) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return newPath;
	}

	public static void deletePath(String filePath) {
		try {
			// Empties the directory first, since delete fails on a non-empty one, then removes the
			// path itself.
			deleteContents(filePath);
			String filePathStr = filePath.toString();
			java.io.File myFilePath = new java.io.File(filePathStr);
			myFilePath.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean deleteContents(String path) {
		File dir = new File(path);
		if (!dir.exists()) return false;

		// A missing path or a plain file returns false with nothing deleted.
		if (!dir.isDirectory()) return false;

		boolean flag = false;
		String[] tempList = dir.list();// 关键！！！！！！
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			// Plain files are deleted directly; subdirectories are emptied, then handed to
			// deletePath, which empties them again and removes them.
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				deleteContents(path + "/" + tempList[i]);// 是一个递归的删除。。然后删除空的文件夹
				deletePath(path + "/" + tempList[i]);
				flag = true;
			}
		}
		// The result is true only when at least one subdirectory was met, not when everything was
		// deleted.
		return flag;
	}

	public static void listAssets(Context context) {
		String filepath = context.getApplicationContext().getFilesDir().toString() + "/";

		try {
			//获取assets读取列表
			String[] list = context.getApplicationContext().getAssets().list("");
			if (list == null) return;

			for (int i = 0; i < list.length; i++) {
				// Lists only the top level of assets, logging each name at error level under the
				// tag "filename".
				Log.e("filename", list[i]);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
