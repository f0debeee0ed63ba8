// Stand-in for the DinamicX rendering engine (maker SDK, not served): one engine: keeps the event handlers and download listeners the host registers and hands events to them; it renders nothing. Members are named as the callers call them
package com.taobao.android.dinamicx;

import android.content.Context;

import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.notification.DXNotificationCenter;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;

public class DinamicXEngine extends DXBaseClass {
    private static Context applicationContext;

    private DXLongSparseArray<IDXEventHandler> eventHandlers = new DXLongSparseArray<>();
    private DXNotificationCenter notificationCenter = new DXNotificationCenter();

    public DinamicXEngine(DXEngineConfig config) {
        super(config);
        engineContext = new DXEngineContext(this.config);
        engineContext.setEngine(this);
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** The global set-up: remembers the application. */
    public static void a(Context context, Object globalInitConfig) {
        applicationContext = context.getApplicationContext();
    }

    /** Set-up steps that the callers run after construction; the stand-in has nothing to prepare. */
    public void l() {
    }

    public void n() {
    }

    public void o() {
    }

    /** Tear-down: drops the registered handlers. */
    public void q() {
        eventHandlers = new DXLongSparseArray<>();
    }

    /** Tear-down: drops the registered listeners. */
    public void r() {
        notificationCenter = new DXNotificationCenter();
    }

    /** Registers an event handler under the hash of the event name (DXHashUtil.a). */
    public void a(long eventId, IDXEventHandler handler) {
        eventHandlers.put(eventId, handler);
    }

    /** Registers a listener of template downloads. */
    public void a(IDXNotificationListener listener) {
        notificationCenter.registerNotificationListener(listener);
    }

    /** The stand-in downloads no templates, so none is ready to render. */
    public com.taobao.android.dinamicx.template.download.DXTemplateItem b(com.taobao.android.dinamicx.template.download.DXTemplateItem item) {
        return null;
    }

    /** An empty root view for the template. */
    public DXResult<DXRootView> b(Context context, com.taobao.android.dinamicx.template.download.DXTemplateItem item) {
        return new DXResult<>(new DXRootView(context));
    }

    /** Binds data to the root view; the stand-in draws nothing into it. */
    public DXResult<DXRootView> a(DXRootView rootView, Object data) {
        return new DXResult<>(rootView);
    }

    /** Renders nothing, so a root view has nothing to refresh. */
    public void notifyRootView(DXRootView rootView, Object data) {
    }

    /** The host sets no server clock here. */
    public DXRemoteTimeInterface getRemoteTimeInterface() {
        return null;
    }
}
