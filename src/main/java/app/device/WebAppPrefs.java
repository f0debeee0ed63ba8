/*
 * Singleton holding strings in a private SharedPreferences file named after the package plus
 * "_WebAppPreferences". init must run before putString, which uses the editor directly; getString
 * returns an empty string before init and for missing keys.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

class WebAppPrefs {
	public static String prefsSuffix = "_WebAppPreferences";

	private static WebAppPrefs instance;
	private static final Object lock = new Object();
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private WebAppPrefs() {
	}

	public static WebAppPrefs getInstance() {
		if(instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new WebAppPrefs();
				}
			}
		}
		return instance;
	}

	public synchronized String getString(String key){
		if(prefs == null) return "";
		return prefs.getString(key, "");
	}

	public synchronized void init(Context context){
        prefs = context.getSharedPreferences(context.getPackageName()+prefsSuffix, Context.MODE_PRIVATE);
        editor = prefs.edit();
	}

	public synchronized void putString(String key, String value) {
		// Null values are skipped rather than stored, so a key cannot be cleared through this
		// method.
		if(value == null) {
			return ;
		}
		editor.putString(key, value);
		editor.commit();

	}

}
