/*
 * Tracks debug log files awaiting upload as NamedFlag entries in a CopyOnWriteArrayList, mirrored
 * as JSON under the shared-preferences key k_debug_log_files. uploadDebugLogFile registers a name
 * the first time it is seen, then uploads the file through MultipartUploader unless its entry is
 * locked. A successful upload removes the entry and rewrites the stored JSON. The locked flags
 * matter only in memory, because loadFiles resets locked on every entry it reads back.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 文件上传工具类 */
public class LogUploadHelper {
  private Context context;
  /**
   * Entries are matched by name with equals, so a repeated name reuses the one existing entry
   * instead of adding another.
   */
  List<NamedFlag> files = null;
  private static volatile LogUploadHelper instance;

  public LogUploadHelper(Context context) {
    this.context = context;
    loadFiles();
  }

  private NamedFlag findFileByName(String name) {
    for (NamedFlag file : files) if (file.name.equals(name)) return file;
    return null;
  }

  /**
   * The second constructor argument is true only when uploaded equals "1"; uploadDebugLogFile
   * passes "0". A new entry is persisted at once.
   */
  private NamedFlag getOrAddFile(String name, String uploaded) {
    NamedFlag file = findFileByName(name);
    if (file == null) {
      file = new NamedFlag(name, "1".equals(uploaded));
      files.add(file);
      saveFiles();
    }
    return file;
  }

  /**
   * Double-checked locking on the volatile field; the Context from the first caller is kept for
   * every later call.
   */
  public static LogUploadHelper getInstance(Context mContext) {
    if (instance == null) {
      synchronized (LogUploadHelper.class) {
        if (instance == null) instance = new LogUploadHelper(mContext);
      }
    }
    return instance;
  }

  private void loadFiles() {
    SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    String json = prefs.getString("k_debug_log_files");
    try {
      NsLog.d("LogUploadHelper", "load json logs" + json);
      List<NamedFlag> models = GsonUtil.jsonToList(json, NamedFlag[].class);
      // A null parse result gives an empty list rather than null, so findFileByName and saveFiles
      // can iterate without a null check.
      files = models == null ? new CopyOnWriteArrayList<>() : new CopyOnWriteArrayList<>(models);
      for (NamedFlag file : files) file.locked = false;
    } catch (Exception e) {
      NsLog.d("LogUploadHelper", "debugLogFiles json -> model fail");
      // After a parse failure the list starts empty, and the next saveFiles overwrites the stored
      // JSON.
      files = new CopyOnWriteArrayList<>();
    }
  }

  private void saveFiles() {
    String json = "";
    if (files == null || files.isEmpty()) {
      // An empty list removes the key instead of writing an empty JSON array.
      clearFiles();
    } else {
      try {
        json = GsonUtil.toJson(files);
      } catch (Exception e) {
        NsLog.d("LogUploadHelper", "debugLogFiles model -> json fail");
      }
      SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
      prefs.putString("k_debug_log_files", json);
    }
  }

  /** 上传日志 */
  public int uploadDebugLogFile(String logUploadUrl, String filepath, String fileName) {
    NamedFlag file = getOrAddFile(fileName, "0");
    // A locked entry returns 0 without uploading.
    return file.locked ? 0 : uploadFile(file, logUploadUrl, filepath);
  }

  /** 上传日志 */
  public int uploadFile(NamedFlag file, String logUploadUrl, String filepath) {
    NsLog.d("LogUploadHelper", "upload file name" + file.name);
    // The lock is taken before uploading. It is released on failure or exception; after a success
    // the entry is removed instead.
    file.locked = true;
    MultipartUploader uploader = new MultipartUploader(context);
    boolean successfulUpload = false;
    try {
      // The part name is uploadedFile and the file name is the text after the last '/'; for
      // example, /sdcard/logs/a.zip gives a.zip. A path with no '/' gives -1 + 1 = 0, so the whole
      // path is used.
      uploader.addFile(
          filepath,
          "uploadedFile",
          filepath.substring(filepath.lastIndexOf("/") + 1),
          "application/octet-stream");
      successfulUpload = uploader.upload(logUploadUrl);
      if (!successfulUpload) file.locked = false;
      if (successfulUpload) {
        files.remove(file);
        saveFiles();
      }
      NsLog.d("LogUploadHelper", "successfulUpload" + (successfulUpload));
      return successfulUpload ? 1 : 0;
    } catch (FileNotFoundException e) {
      NsLog.e("LogUploadHelper", "zip file not found error:" + e.toString());
    } catch (IOException e) {
      NsLog.e("LogUploadHelper", "zip debug log error:" + e.toString());
    } catch (Exception e) {
      NsLog.e("LogUploadHelper", "upload debug log error:" + e.toString());
    }
    file.locked = false;
    return 0;
  }

  /**
   * Empties the in-memory list as well as removing the stored key.
   */
  public void clearFiles() {
    files.clear();
    SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    prefs.remove("k_debug_log_files");
  }
}
