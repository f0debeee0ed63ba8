// Stand-in for the unserved flutter_boost library (Flutter's page router, over a host engine): a FlutterFragment that
// is a Flutter container, kept in FlutterContainerManager while it lives (names as the app's Flutter build has them)
package com.idlefish.flutterboost.containers;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.flutter.embedding.android.FlutterFragment;

public class FlutterBoostFragment extends FlutterFragment implements FlutterViewContainer {

    static final String ARG_URL = "url";
    static final String ARG_URL_PARAM = "url_param";
    static final String ARG_UNIQUE_ID = "unique_id";
    static final String ARG_DESTROY_ENGINE_WITH_FRAGMENT = "destroy_engine_with_fragment";
    static final String ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY = "should_attach_engine_to_activity";

    private String uniqueId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterContainerManager.instance().addContainer(n(), this);
    }

    @Override
    public void onDestroy() {
        FlutterContainerManager.instance().removeContainer(n());
        super.onDestroy();
    }

    @Override
    public String l() {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString(ARG_URL);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> m() {
        Bundle arguments = getArguments();
        Serializable params = arguments == null ? null : arguments.getSerializable(ARG_URL_PARAM);
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<>();
    }

    @Override
    public String n() {
        if (uniqueId == null) {
            Bundle arguments = getArguments();
            uniqueId = arguments == null ? null : arguments.getString(ARG_UNIQUE_ID);
            if (uniqueId == null || uniqueId.isEmpty()) {
                uniqueId = UUID.randomUUID().toString();
            }
        }
        return uniqueId;
    }

    /** Builds a fragment of the given class that shows a route on the cached engine. */
    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterBoostFragment> fragmentClass;
        private boolean destroyEngineWithFragment;
        private boolean shouldAttachEngineToActivity = true;
        private String url;
        private Map<String, Object> urlParams;
        private String uniqueId;

        public CachedEngineFragmentBuilder(Class<? extends FlutterBoostFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        /** destroyEngineWithFragment. */
        public CachedEngineFragmentBuilder a(boolean destroy) {
            destroyEngineWithFragment = destroy;
            return this;
        }

        /** shouldAttachEngineToActivity. */
        public CachedEngineFragmentBuilder b(boolean attach) {
            shouldAttachEngineToActivity = attach;
            return this;
        }

        /** url: the route's page name. */
        public CachedEngineFragmentBuilder a(String url) {
            this.url = url;
            return this;
        }

        /** urlParams: the route's arguments. */
        public CachedEngineFragmentBuilder a(Map<String, Object> params) {
            urlParams = params;
            return this;
        }

        /** uniqueId. */
        public CachedEngineFragmentBuilder b(String id) {
            uniqueId = id;
            return this;
        }

        /** build. */
        public FlutterBoostFragment b() {
            FlutterBoostFragment fragment;
            try {
                fragment = fragmentClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not instantiate FlutterBoostFragment subclass (" + fragmentClass.getName() + ")", e);
            }
            Bundle arguments = new Bundle();
            arguments.putString(ARG_URL, url);
            arguments.putSerializable(ARG_URL_PARAM, urlParams == null ? new HashMap<String, Object>() : new HashMap<>(urlParams));
            arguments.putString(ARG_UNIQUE_ID, uniqueId);
            arguments.putBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, destroyEngineWithFragment);
            arguments.putBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY, shouldAttachEngineToActivity);
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
