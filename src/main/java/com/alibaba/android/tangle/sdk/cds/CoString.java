/*
 * Wraps a DJCoString so callers can read and set its value, attach and detach change listeners,
 * and reach its name, path and handle through ICDS. Instances come from wrap or from a lookup by
 * name on a Container, and getDelegate gives code in this package the underlying object.
 */
package com.alibaba.android.tangle.sdk.cds;

import com.alibaba.android.tangle.sdk.DJCdsHandle;
import com.alibaba.android.tangle.sdk.DJCoString;
import com.alibaba.android.tangle.sdk.DJOnCoStringValueChangedEventListener;
import com.alibaba.android.tangle.sdk.loader.container.Container;
import com.alibaba.android.tangle.sdk.platform.monitor.TraceUtils;

public final class CoString implements ICDS {

    /**
     * Delegate that receives every call made on this wrapper.
     */
    private DJCoString string;

    private CoString(DJCoString string){
        this.string = string;
    }

    /* package */ DJCoString getDelegate(){
        // Package-private access to the wrapped object, for code in this package that needs the
        // raw delegate.
        return string;
    }


    public static CoString getString(Container container, String name) {
        return container.getString(name);
    }

    public static CoString wrap(DJCoString string) {
        return new CoString(string);
    }

    @Override
    public String getName() {
        // The name comes from the delegate's unique key, while getPath uses the handle's unique
        // key.
        return string.getUniqueKey();
    }

    @Override
    public String getPath() {
        return string.getHandle().getUniKey();
    }

    @Override
    public DJCdsHandle getHandle() {
        return string.getHandle();
    }


    public void setValue(String value) {
        // The value goes to the delegate unchanged, with no null or empty check, unlike the
        // listener methods.
        this.string.setValue(value);
    }


    public String getValue() {
        return this.string.getValue();
    }


    public void addEventListener(DJOnCoStringValueChangedEventListener listener) {
        // Null listeners are ignored, so only real listeners are added or removed.
        if (listener == null) {
            return;
        }
        TraceUtils.logInfo("[CoString] addEventListener");
        this.string.addEventListener(listener);
    }

    public void removeEventListener(DJOnCoStringValueChangedEventListener listener) {
        if (listener == null) {
            return;
        }
        TraceUtils.logInfo("[CoString] removeEventListener");
        this.string.removeEventListener(listener);
    }

    /**
     * Drops the listeners held by the delegate, unlike destroy, which only traces.
     */
    public void release() {
        this.string.clearAllListeners();
    }

    public void destroy() {
        // Only traces; the delegate and its listeners stay as they were.
        TraceUtils.logInfo("[CoString] destroy");
    }
}
