// Stand-in for the media SDK's shared EGL holder (outside code, a renderer): it keeps the one
// context object that the render views of a meeting share; no GPU work is done here.
package com.obravex.mediasdk.render;

public class AMRTCEglBase {

    private final WebrtcEglBase webrtcEglBase = new WebrtcEglBase();

    public WebrtcEglBase getWebrtcEglBase() {
        return webrtcEglBase;
    }

    /** The shared context; render views given the same one draw together. */
    public static class WebrtcEglBase {
        private final EglContext eglBaseContext = new EglContext();

        public EglContext getEglBaseContext() {
            return eglBaseContext;
        }
    }

    /** The context object itself; views given the same one share it. */
    public static class EglContext {
    }
}
