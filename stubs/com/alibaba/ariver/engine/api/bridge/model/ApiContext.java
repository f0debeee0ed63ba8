// Stand-in for the maker's Ariver ApiContext: the context of one JS-API call
package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;

public interface ApiContext {
    Activity getActivity();
}
