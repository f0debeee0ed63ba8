package com.taobao.android.abilitykit.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * Reads and writes values in nested JSON objects by a dot-separated key path such as "user.name".
 */
public final class KeyPathUtils {

    private KeyPathUtils() {
    }

    /**
     * The value at the path, or null when the path or one of its parents is missing or not an
     * object.
     */
    public static Object get(String keyPath, JSONObject root) {
        if (keyPath == null || root == null) {
            return null;
        }
        String[] keys = keyPath.split("\\.");
        Object current = root;
        for (String key : keys) {
            if (!(current instanceof JSONObject)) {
                return null;
            }
            current = ((JSONObject) current).get(key);
        }
        return current;
    }

    /**
     * Puts the value at the path, creating missing parent objects; a null value removes the key.
     * Returns true when the object was changed, false when a parent on the path is not an object or
     * there was nothing to remove.
     */
    public static boolean set(String keyPath, JSONObject root, Object value) {
        if (keyPath == null || root == null) {
            return false;
        }
        String[] keys = keyPath.split("\\.");
        JSONObject current = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = current.get(keys[i]);
            if (next == null) {
                if (value == null) {
                    return false;
                }
                JSONObject created = new JSONObject();
                current.put(keys[i], created);
                current = created;
            } else if (next instanceof JSONObject) {
                current = (JSONObject) next;
            } else {
                return false;
            }
        }
        String last = keys[keys.length - 1];
        if (value == null) {
            return current.remove(last) != null;
        }
        current.put(last, value);
        return true;
    }
}
