/*
 * Serves web-app login data and app lists to WebAppManager callers through a lazily created
 * singleton. Credentials are stored per app id in WebAppPrefs as a JSON string with a user field
 * and an encrypted pwd field. saveLoginUserAndPwd writes them, the two find methods read them, and
 * both password methods refuse callers that DaemonNative.isValidCaller rejects. List requests run
 * an AppListTask that syncs web clips before querying, then hands the result to the listener on
 * the main thread. Install and uninstall only forward the app id to WebAppHelper.
 */
package app.device;

import android.content.Context;
import android.os.AsyncTask;

import com.zenraria.emmsdk.api.WebAppManager;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.service.daemon.DaemonNative;

import java.security.InvalidParameterException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAppManagerImpl implements WebAppManager{

	private Context context;
	private WebAppHelper webAppHelper;
	private static final String TAG = "l1";

	private static WebAppManagerImpl instance;

	private WebAppManagerImpl(Context context) {
		this.context = context;
		this.webAppHelper = new WebAppHelper(context);
	}


	/**
	 * The instance is built once, with the Context from the first call; contexts passed in later
	 * calls are ignored.
	 */
	public static WebAppManager getInstance(Context context) {
		if (instance == null) {
			synchronized (WebAppManagerImpl.class) {
				if (instance == null) {
					instance = new WebAppManagerImpl(context);
				}
			}
		}

		return instance;
	}

	/**
	 * 查找保存的登录密码
	 * 返回密码明文
	 * @param id 获取应用列表返回列表内的id
	 */
	@Override
    public String findPlainPwdById(String id) {
		//服务端调用，非服务端不能获取密码
		if (!DaemonNative.isValidCaller(context)){
			// A rejected caller gets an empty string, the same value returned for a missing id,
			// entry or pwd field, so an empty result alone cannot tell these cases apart.
			return "";
		}

		if (id == null || id.isEmpty()) {
			return "";
		}
		WebAppPrefs prefs = WebAppPrefs.getInstance();
		// init runs before every read and write in this class, so no method depends on another
		// having set up the prefs first.
		prefs.init(context);
		String val = prefs.getString(id);
		if (val.isEmpty()){
			return "";
		}

		// A stored value that is not valid JSON makes the constructor throw; the exception is
		// logged and an empty string is returned.
		try {
			JSONObject json=new JSONObject(val);
			if (!json.isNull("pwd")) {
				val = json.getString("pwd");
				return PasswordCipher.decrypt(val);
			}
		} catch (JSONException e) {
			NsLog.e(TAG,"exception:"+e);
		}
		return "";
	}

	/**
	 * 查找保存的用户名
	 * @param id 获取应用列表返回列表内的id
	 */
	@Override
    public String findUserById(String id) {
		// Unlike the password methods, this one runs no caller check before reading.
		if (id == null || id.isEmpty()) {
			return "";
		}
		WebAppPrefs prefs = WebAppPrefs.getInstance();
		prefs.init(context);
		String val = prefs.getString(id);
		if (val.isEmpty()){
			return "";
		}

		try {
			JSONObject json=new JSONObject(val);
			if (!json.isNull("user")) {
				return json.getString("user");
			}
		} catch (JSONException e) {
			NsLog.e(TAG,"exception:"+e);
		}
		return "";
	}

	/**
	 * 获取应用列表，包括已安装的，及未安装的
	 */
	@Override
    public void getAppList(LoadAppListListener listener) {
		if(listener == null) {
			return;
		}

		// Type 1 asks for all apps and type 2 for installed apps; the listener travels as the
		// second parameter.
		new AppListTask().execute(Integer.valueOf(1), listener);
	}

	/**
	 * 获取已安装应用列表
	 */
	@Override
    public void getInstalledAppList(LoadAppListListener listener) {
		if(listener == null) {
			return;
		}

		new AppListTask().execute(Integer.valueOf(2), listener);
	}

	/**
	 * 安装应用，应用控制效果应参考应用列表结构，用户应用安装成功后需调用此函数通知
	 * @param appid 应用唯一标识
	 * @return true:安装完成，false:安装失败
	 */
	@Override
    public boolean installApp(String appid) {
		return webAppHelper.markInstalled(appid);
	}

	/**
	 * 保存登录了的用户名及密码
	 * @param id 获取应用列表返回列表内的id
	 * @param user 用户名
	 * @param pwd 用户密码
	 */
	@Override
    public void saveLoginUserAndPwd(String id,String user, String pwd) {
		//仅限服务端调用
		if (!DaemonNative.isValidCaller(context)){
			return;
		}
		if (id == null || id.isEmpty()) {
			// For a valid caller, a null or empty id throws, while a rejected caller has already
			// returned without any error.
			throw new InvalidParameterException("saveLoginUserAndPwd para id is invalid!");
		}

		JSONObject json = new JSONObject();
		// A failed put is only logged, so an incomplete JSON object can still be saved. In
		// org.json, putting a null user removes the key, and findUserById then returns an empty
		// string.
		try {
			json.put("user", user);
			json.put("pwd", PasswordCipher.encrypt(pwd));
		} catch (JSONException e) {
			NsLog.e(TAG,"exception:"+e);
		}
		String val = json.toString();
		WebAppPrefs prefs = WebAppPrefs.getInstance();
		prefs.init(context);
		prefs.putString(id, val);

	}

	/**
	 * 卸载应用，应用控制效果应参考应用列表结构，用户应用卸载成功后需调用此函数通知
	 * @return true:卸载完成，false:卸载失败
	 */
	@Override
    public boolean uninstallApp(String appid) {
		return webAppHelper.markUninstalled(appid);
	}

	class AppListTask<T> extends AsyncTask<Object, Void, Object> {

		/**
		 * Stays -1 unless doInBackground reads the type; onPostExecute ignores any value other
		 * than 1 or 2.
		 */
		int requestType = -1;
		LoadAppListListener listener;

		AppListTask() {
		}

		@Override
		protected Object doInBackground(Object[] params) {
			try {
				requestType = (Integer) params[0];
				// If syncWebClips throws, listener has not been assigned yet, so onPostExecute
				// finds it null and no callback is made.
				webAppHelper.syncWebClips();
				Object result = null;
				if(requestType == 1) {
					listener = (LoadAppListListener) params[1];
					result = webAppHelper.queryAllApps();
				} else if(requestType == 2) {
					listener = (LoadAppListListener) params[1];
					result = webAppHelper.queryInstalledApps();
				}

				return result;
			} catch (Exception ex) {
				ex.printStackTrace();
				NsLog.e(TAG, "get webapp list error："+ ex.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			if(this.requestType == 1 || this.requestType == 2) {

				if(listener != null) {
					List list = null;
					// A null result, whether from an exception or the query, reaches the listener
					// as a null list, not an empty one.
					if(result != null) {
						list = (List) result;
					}
					listener.onAppLoaded(list);
				}
			}

		}

	}
}
