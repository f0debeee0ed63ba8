// Stand-in for the maker's Ariver Render: the view that shows a mini-app page
package com.alibaba.ariver.engine.api;

import android.os.Bundle;

public interface Render {
    String getAppId();

    String getCurrentUri();

    Bundle getStartParams();
}
