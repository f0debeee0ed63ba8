/*
 * Singleton around a SharedPreferences file named after the package plus "sandbox_sp", opened in
 * multi-process mode. init must run first: until then getValue returns an empty string and
 * putValue drops writes without error.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

public class SandboxPrefs {
    private SharedPreferences prefs;
    private String prefsNameSuffix = "sandbox_sp";

    private SharedPreferences.Editor editor;
    private Context context;

    private static SandboxPrefs instance;

    private SandboxPrefs() {
    }

    /**
     * Creates the single instance lazily, re-checking under the class lock so concurrent first
     * calls build only one.
     */
    public static SandboxPrefs getInstance() {
        if(instance == null) {
            synchronized (SandboxPrefs.class) {
                if (instance == null) {
                    instance = new SandboxPrefs();
                }
            }
        }
        return instance;
    }
    public String getValue(String key){
        if(prefs == null) return "";
        return prefs.getString(key, "");
    }

    public synchronized void init(Context context){
        this.context = context;
        // No separator is added, so a package "a.b" gives the file "a.bsandbox_sp"; calling init
        // again replaces both prefs and editor.
        prefs = this.context.getSharedPreferences(this.context.getPackageName()+prefsNameSuffix, Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
    }
    public  void putValue(String key, String value){
        if (editor != null) {
            editor.putString(key, value);
            // commit writes synchronously, blocking the caller until the value is stored.
            editor.commit();
        }
    }

}
