package app.device;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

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
	 * Delegates to runTask so subclasses override that. The base version calls k2.b().a(context)
	 * once and returns null.
	 */
	protected Integer doInBackground(String[] params) {
		return runTask(params);
	}

	protected Integer runTask(String... params) {
		k2.b().a(this.context);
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
