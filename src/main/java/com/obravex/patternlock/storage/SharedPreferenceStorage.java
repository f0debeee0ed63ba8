/*
 * Implements Storage over a private SharedPreferences file named namespace + "_pref". Writes use
 * apply(), which queues them asynchronously, so put always reports true.
 */
package com.obravex.patternlock.storage;

import android.content.Context;
import android.content.SharedPreferences;

class SharedPreferenceStorage implements Storage {

    SharedPreferences prefs;

    SharedPreferenceStorage(final Context context, final String namespace) {
        prefs = context.getSharedPreferences(namespace + "_pref", Context.MODE_PRIVATE);
    }

    @Override
    public boolean put(final String key, final String value) {
        prefs.edit().putString(key, value).apply();
        return true;
    }

    @Override
    public String get(final String key, final String def) {
        // Returns def only when the key is absent; unlike SecurityStorage, a stored empty string
        // comes back as is.
        return prefs.getString(key, def);
    }

    @Override
    public void remove(final String key) {
        prefs.edit().remove(key).apply();
    }

    @Override
    public void clear() {
        prefs.edit().clear().apply();
    }
}
