/*
 * Wraps a DJCoText so callers can read its full text, insert strings or numbers at a position, and
 * add or remove change listeners; it exposes name, path and handle through ICDS. Instances come
 * from wrap or from a lookup by name on a Container.
 */
package com.alibaba.android.tangle.sdk.cds;

import com.alibaba.android.tangle.sdk.DJCdsHandle;
import com.alibaba.android.tangle.sdk.DJCoText;
import com.alibaba.android.tangle.sdk.DJOnCoTextValueChangedEventListener;
import com.alibaba.android.tangle.sdk.loader.container.Container;
import com.alibaba.android.tangle.sdk.platform.monitor.TraceUtils;

public final class CoText implements ICDS {

    /**
     * Delegate that receives every call made on this wrapper.
     */
    private DJCoText text;

    private CoText(DJCoText text){
        this.text = text;
    }

    /* package */ DJCoText getDelegate(){
        // Package-private access to the wrapped object, for code in this package.
        return text;
    }


    public static CoText getText(Container container, String name) {
        return container.getText(name);
    }

    public static CoText wrap(DJCoText text) {
        return new CoText(text);
    }

    @Override
    public String getName() {
        // The name comes from the delegate's unique key, while getPath uses the handle's unique
        // key.
        return text.getUniqueKey();
    }

    @Override
    public String getPath() {
        return text.getHandle().getUniKey();
    }

    @Override
    public DJCdsHandle getHandle() {
        return text.getHandle();
    }


    public String getValue() {
        // Returns the whole current text as reported by the delegate's getText.
        return text.getText();
    }

    /**
     * Inserts the text at the index; the index goes to the delegate unchecked.
     */
    public void setStringAt(int index, String text) {
        this.text.insert(index, text);
    }

    /**
     * Turns the int into decimal text and inserts it, so setIntAt(2, 42) inserts "42" at index 2;
     * like setStringAt, it inserts rather than overwrites.
     */
    public void setIntAt(int index, int text) {
        this.text.insert(index, String.valueOf(text));
    }


    public void addEventListener(DJOnCoTextValueChangedEventListener listener) {
        // Null listeners are ignored, so only real listeners are added or removed.
        if (listener == null) {
            return;
        }
        TraceUtils.logInfo("[CoText] addEventListener");
        this.text.addEventListener(listener);
    }

    public void removeEventListener(DJOnCoTextValueChangedEventListener listener) {
        if (listener == null) {
            return;
        }
        TraceUtils.logInfo("[CoText] removeEventListener");
        this.text.removeEventListener(listener);
    }

    /**
     * Drops the listeners held by the delegate, unlike destroy, which only traces.
     */
    public void release() {
        this.text.clearAllListeners();
    }

    public void destroy() {
        // Only traces; the delegate and its listeners stay as they were.
        TraceUtils.logInfo("[CoText] destroy");
    }
}
