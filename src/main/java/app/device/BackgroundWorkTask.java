package app.device;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;

public class BackgroundWorkTask extends AsyncTask<String, Integer, Integer> {
	protected Context context;
	protected Handler handler;
	private String key;
	private int count;

	public BackgroundWorkTask(Context context, String key, Handler handler, int count) {
		this.context = context;
		this.key = key;
		this.handler = handler;
		this.count = count;
	}

	/**
	 * Delegates to runTask so subclasses override that. The base version makes sure the shared
	 * preferences are set up and returns null.
	 */
	protected Integer doInBackground(String[] params) {
		return runTask(params);
	}

	protected Integer runTask(String... params) {
		SharedPreferenceUtil.getInstance().init(this.context);
		return null;
	}

	protected void postResult(Integer result) {
		super.onPostExecute(result);
	}

	protected void onCancelled()
	{
		super.onCancelled();
	}
}
