/*
 * Handles a log upload push. It reads fileName and wifidownload from the push's upload log config
 * JSON into fields, with JSON null read as an empty string. It then starts a background thread and
 * returns resultCode without waiting for that thread.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

import org.json.JSONException;
import org.json.JSONObject;

/** Push 上传日志 */
public class LogUploadPushProcessor extends PushProcessor2 {
  private String fileName;
  private String wifiDownload;
  private final String tag = "LogUploadPushProcessor";

  public LogUploadPushProcessor(Context context) {
    super(context);
  }

  private void parseUploadLogConfig(PushModel entity) {
    try {
      JSONObject jsObject = new JSONObject(entity.getUploadLogConfig());
      fileName = jsObject.isNull("fileName") ? "" : jsObject.getString("fileName");
      wifiDownload = jsObject.isNull("wifidownload") ? "" : jsObject.getString("wifidownload");
    } catch (JSONException e) {
      NsLog.e(logTag, "parse log info exception:" + e);
    }
  }

  @Override
  public int process(PushModel entity) {
    NsLog.i(tag, "push日志上传");
    parseUploadLogConfig(entity);
    new Thread() {
      private int count = 0;

      @Override
      public void run() {
      }
    }.start();

    return resultCode;
  }
}
