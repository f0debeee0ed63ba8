// Stand-in for the unserved flutter_boost library (Flutter's page router, over a host engine): an activity that is a
// Flutter container, kept in FlutterContainerManager while it lives; its page is empty, as no Dart UI runs here
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FlutterBoostActivity extends Activity implements FlutterViewContainer {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_URL_PARAM = "url_param";
    public static final String EXTRA_UNIQUE_ID = "unique_id";

    private String uniqueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        FlutterContainerManager.instance().addContainer(n(), this);
    }

    @Override
    protected void onDestroy() {
        FlutterContainerManager.instance().removeContainer(n());
        super.onDestroy();
    }

    @Override
    public String l() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> m() {
        Serializable params = getIntent().getSerializableExtra(EXTRA_URL_PARAM);
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<>();
    }

    @Override
    public String n() {
        if (uniqueId == null) {
            uniqueId = getIntent().getStringExtra(EXTRA_UNIQUE_ID);
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString();
            }
        }
        return uniqueId;
    }
}
