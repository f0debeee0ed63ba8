// Stand-in for the maker's Nebula TinyAppActionState: what a mini app is doing in the background (location, recording, ...)
package com.alipay.mobile.nebula.tiny.menu;

public class TinyAppActionState {
    private final String action;

    public TinyAppActionState(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
