/*
 * Bridges JS calls to handlers: subclasses register JsModule objects by API name and JsSubject
 * objects by subject id in two concurrent maps. Each map is filled by initJsModules or
 * initJsSubjects the first time a lookup finds it empty. Modules get a back reference to this
 * plugin so their activity launches reach the OnStartActivityListener. When a result comes back,
 * getJsModuleForActivityResult finds the module still holding that request code.
 */
package com.alibaba.android.dingtalk.extension.plugin;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.extension.js.JsModule;
import com.alibaba.android.dingtalk.extension.js.JsSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class JsServicePlugin extends OpenPlugin {
    public static final String EXTENSION_POINT_ID = "jsBridge";
    /**
     * Keyed by API name; a later registration under the same name replaces the earlier module.
     */
    private final Map<String, JsModule> mJsModuleMap = new ConcurrentHashMap();
    private final Map<String, JsSubject> mJsSubjectMap = new ConcurrentHashMap();
    private OnStartActivityListener mOnStartActivityListener;

    public interface OnStartActivityListener {
        void onStartActivityForResult(int requestCode);
    }

    public abstract void initJsModules();

    public abstract void initJsSubjects();

    public abstract void onDestroy();

    protected final boolean registerJsApi(String api, JsModule module) {
        if (TextUtils.isEmpty(api)) {
            return false;
        }
        this.mJsModuleMap.put(api, module);
        // Without this link, the module's startActivityForResult cannot notify the start listener.
        module.setServicePlugin(this);
        return true;
    }

    /**
     * getSubjectId is called twice here, so a subject must return the same id each time.
     */
    protected final boolean registerSubject(JsSubject subject) {
        if (TextUtils.isEmpty(subject.getSubjectId())) {
            return false;
        }
        this.mJsSubjectMap.put(subject.getSubjectId(), subject);
        return true;
    }

    public final List<String> getSupportSubjectList() {
        // Unlike getJsSubject, this does not run initJsSubjects, so it lists nothing until a
        // lookup has filled the map; getSupportApiList below behaves the same for modules.
        return new ArrayList(this.mJsSubjectMap.keySet());
    }

    public final List<String> getSupportApiList() {
        return new ArrayList(this.mJsModuleMap.keySet());
    }

    public final boolean isSupportJsApi(String api) {
        return getJsModule(api) != null;
    }

    public final JsModule getJsModule(String api) {
        // Init runs whenever the map is empty, so if initJsModules registers nothing it runs again
        // on every lookup, including each isSupportJsApi check.
        if (this.mJsModuleMap.size() == 0) {
            initJsModules();
        }
        return this.mJsModuleMap.get(api);
    }

    public final JsModule getJsModuleForActivityResult(int requestCode) {
        // Iterates over a copy of the values; if several modules wait on the same code, the first
        // one found in map order wins.
        for (JsModule item : new ArrayList<>(this.mJsModuleMap.values())) {
            if (item.isWaitingActivityResult(requestCode)) {
                return item;
            }
        }
        return null;
    }

    public final JsSubject getJsSubject(String subjectId) {
        if (this.mJsSubjectMap.size() == 0) {
            initJsSubjects();
        }
        return this.mJsSubjectMap.get(subjectId);
    }

    public final void setOnStartActivityListener(OnStartActivityListener listener) {
        this.mOnStartActivityListener = listener;
    }

    public final OnStartActivityListener getOnStartActivityListener() {
        return this.mOnStartActivityListener;
    }
}
