package com.zenraria.sandboxImpl.jni;

/** The sandbox's JNI bridge under the name the SDK classes use; everything lives in H. */
public class SandboxBridge extends H {
}
