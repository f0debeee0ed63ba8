package com.alibaba.dingtalk.flutterimpl.multiengine.container;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.dingtalk.flutterimpl.multiengine.factory.DTEngineGroupFactory;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MultiEngineMethodChannelManager;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A Flutter page on an engine of its own from the engine group: the engine is keyed by the page's
 * unique id, gets its method channel when the fragment is attached, and is dropped with the
 * fragment when destroyEngineWithFragment was asked for.
 */
public class FlutterMultiEngineFragment extends FlutterFragment {

    static final String ARG_URL = "url";
    static final String ARG_URL_PARAM = "url_param";
    static final String ARG_UNIQUE_ID = "unique_id";
    static final String ARG_DESTROY_ENGINE_WITH_FRAGMENT = "destroy_engine_with_fragment";
    static final String ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY = "should_attach_engine_to_activity";

    @Override
    public void onAttach(Context context) {
        FlutterEngine engine = DTEngineGroupFactory.getInstance().getOrCreateEngine(context, getEngineId());
        MultiEngineMethodChannelManager.getInstance().addEngine(getEngineId(), engine);
        super.onAttach(context);
    }

    @Override
    public String getCachedEngineId() {
        return getEngineId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT)) {
            FlutterEngineCache.getInstance().remove(getEngineId());
        }
    }

    /** The route's page name. */
    public String getUrl() {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString(ARG_URL);
    }

    /** The route's arguments; never null. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getUrlParams() {
        Bundle arguments = getArguments();
        Serializable params = arguments == null ? null : arguments.getSerializable(ARG_URL_PARAM);
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<String, Object>();
    }

    /** The page's unique id, which names its engine. */
    public String getEngineId() {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString(ARG_UNIQUE_ID);
    }

    /** Builds a fragment of the given class that shows a route on its own engine. */
    public static class NewEngineFragmentBuilder {
        private final Class<? extends FlutterMultiEngineFragment> fragmentClass;
        private boolean destroyEngineWithFragment;
        private boolean shouldAttachEngineToActivity = true;
        private String url;
        private Map<String, Object> urlParams;
        private String uniqueId;

        public NewEngineFragmentBuilder(Class<? extends FlutterMultiEngineFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public NewEngineFragmentBuilder destroyEngineWithFragment(boolean destroy) {
            destroyEngineWithFragment = destroy;
            return this;
        }

        public NewEngineFragmentBuilder shouldAttachEngineToActivity(boolean attach) {
            shouldAttachEngineToActivity = attach;
            return this;
        }

        public NewEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public NewEngineFragmentBuilder urlParams(Map<String, Object> params) {
            urlParams = params;
            return this;
        }

        public NewEngineFragmentBuilder uniqueId(String id) {
            uniqueId = id;
            return this;
        }

        public FlutterMultiEngineFragment build() {
            FlutterMultiEngineFragment fragment;
            try {
                fragment = fragmentClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not instantiate " + fragmentClass.getName(), e);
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
