/*
 * Adapts a DJCoMap delegate to typed key-value access. Each put wraps a primitive or string in a
 * DJTypedValue tagged with its type and holding its String.valueOf text, and each get reads that
 * DJTypedValue back and parses the text. Null or empty keys are dropped by writers and answered
 * with a default by readers, so the delegate never sees them. Listeners are added and removed one
 * at a time; release clears every listener on the delegate, while destroy only traces.
 */
package com.alibaba.android.tangle.sdk.cds;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.tangle.sdk.DJCdsHandle;
import com.alibaba.android.tangle.sdk.DJCoMap;
import com.alibaba.android.tangle.sdk.DJOnCoMapChangedEventListener;
import com.alibaba.android.tangle.sdk.DJTypedValue;
import com.alibaba.android.tangle.sdk.DJValueType;
import com.alibaba.android.tangle.sdk.loader.container.Container;
import com.alibaba.android.tangle.sdk.platform.monitor.TraceUtils;

import java.util.List;

public class CoMap implements ICDS {

    /**
     * Protected so that CoDirectory shares the same delegate.
     */
    protected DJCoMap map;

    protected CoMap(DJCoMap map) {
        this.map = map;
    }

    public static CoMap getMap(Container container, String name) {
        return container.getMap(name);
    }

    public static CoMap wrap(DJCoMap map) {
        return new CoMap(map);
    }

    @Override
    public DJCdsHandle getHandle() {
        return map.getHandle();
    }

    @Override
    public String getName() {
        // The name comes from the delegate's unique key, but getPath reads the handle's unique
        // key, so the two come from different sources.
        return map.getUniqueKey();
    }

    @Override
    public String getPath() {
        return map.getHandle().getUniKey();
    }


    public void destroy() {
        TraceUtils.logInfo("[CoMap] destroy");
    }

    public void release() {
        map.clearAllListeners();
    }

    public void clear() {
        this.map.clear();
    }

    public void remove(String key) {
        // Null or empty keys are ignored, so removing them is a silent no-op.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.map.remove(key);
    }


    public void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        DJTypedValue val = new DJTypedValue();
        val.type = DJValueType.BOOL;
        // Stored as "true" or "false"; getBoolean reads it back with Boolean.parseBoolean, which
        // gives true only for "true" in any letter case.
        val.value = String.valueOf(value);
        this.map.put(key, val);
    }


    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }


    public boolean getBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        DJTypedValue typedValue = this.map.get(key);
        // A NONE entry returns the default instead of being parsed, so getBoolean(k, true) on a
        // NONE entry gives true, whereas parseBoolean(null) would give false.
        if (typedValue.type == DJValueType.NONE) {
            return defaultValue;
        }
        return Boolean.parseBoolean(typedValue.value);
    }


    public void putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        DJTypedValue val = new DJTypedValue();
        val.type = DJValueType.INT;
        val.value = String.valueOf(value);
        this.map.put(key, val);
    }


    public int getInt(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        // Unlike getBoolean, this has no NONE check: the stored text goes to ConvertVoUtil with 0
        // as the fallback argument.
        return ConvertVoUtil.toInt(this.map.get(key).value, 0);
    }


    public void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        DJTypedValue val = new DJTypedValue();
        val.type = DJValueType.LONG;
        val.value = String.valueOf(value);
        this.map.put(key, val);
    }


    public long getLong(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        return ConvertVoUtil.toLong(this.map.get(key).value);
    }


    public void putFloat(String key, float value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        DJTypedValue val = new DJTypedValue();
        val.type = DJValueType.FLOAT;
        // String.valueOf(1.5f) stores "1.5", which Float.valueOf in getFloat parses back to 1.5f.
        val.value = String.valueOf(value);
        this.map.put(key, val);
    }


    public float getFloat(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0F;
        }
        DJTypedValue typedValue = this.map.get(key);
        // Any parse failure is caught and logged and gives 0F, including a null text, on which
        // Float.valueOf throws NullPointerException, or text such as "abc", which throws
        // NumberFormatException.
        try {
            return Float.valueOf(typedValue.value);
        } catch (Exception e) {
            TraceUtils.logInfo(e.getMessage());
        }
        return 0F;
    }


    public void putDouble(String key, double value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        DJTypedValue val = new DJTypedValue();
        val.type = DJValueType.DOUBLE;
        val.value = String.valueOf(value);
        this.map.put(key, val);
    }


    public double getDouble(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0D;
        }
        return ConvertVoUtil.toDouble(this.map.get(key).value);
    }


    public String getString(String key) {
        // The default here is the empty string, so a NONE entry reads as "".
        return getStringOr(key, "");
    }


    public String getStringOr(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        DJTypedValue typedValue = this.map.get(key);
        // A NONE entry gives the default; any other type returns its stored text as is, which may
        // be null.
        if (typedValue.type == DJValueType.NONE) {
            return defaultValue;
        }
        return typedValue.value;
    }


    public void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        DJTypedValue val = new DJTypedValue();
        val.type = DJValueType.STRING;
        // A null value is stored unchanged with the STRING tag.
        val.value = value;
        this.map.put(key, val);
    }


    public void putHandle(String key, DJCdsHandle value) {
        // A null handle is ignored, unlike putString, which stores null.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        DJTypedValue val = new DJTypedValue();
        val.type = DJValueType.HANDLE;
        val.handle = value;
        this.map.put(key, val);
    }


    public DJCdsHandle getHandle(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Returns the handle field of the stored entry without checking its type tag.
        return this.map.get(key).handle;
    }


    /**
     * The caller's DJTypedValue is passed on as given, and its type tag is not checked.
     */
    public void put(String key, DJTypedValue value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.map.put(key, value);
    }


    public List<String> getKeys() {
        return this.map.keys();
    }


    public boolean isEmpty() {
        List<String> keys = getKeys();
        // A null key list counts as empty. isEmpty and size each fetch a fresh key list from the
        // delegate.
        return keys != null ? keys.isEmpty() : true;
    }


    public int size() {
        List<String> keys = getKeys();
        return keys != null ? keys.size() : 0;
    }


    public void addEventListener(DJOnCoMapChangedEventListener listener) {
        // Null listeners are ignored, so nothing null reaches the delegate's listener set.
        if (listener == null) {
            return;
        }
        TraceUtils.logInfo("[CoMap] addEventListener");
        this.map.addEventListener(listener);
    }

    public void removeEventListener(DJOnCoMapChangedEventListener listener) {
        if (listener == null) {
            return;
        }
        TraceUtils.logInfo("[CoMap] removeEventListener");
        this.map.removeEventListener(listener);
    }
}
