/*
 * Lazily builds one FlutterEngineGroup for the application and hands out engines keyed by an id,
 * reusing whatever FlutterEngineCache already holds under that id. getOrCreateEngine runs
 * initEngineGroup on first use, and the group is created with the auth code as its only argument
 * when one exists. When EngineAuthCodeManager reports the app as unsupported, debug mode throws,
 * while other modes only trace the message and still build the group.
 */
package com.alibaba.dingtalk.flutterimpl.multiengine.factory;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.dingtalk.flutterimpl.engine.EngineAuthCodeManager;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtil;
import com.alibaba.doraemon.Doraemon;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterEngineGroup;

public class DTEngineGroupFactory {

    private static final DTEngineGroupFactory instance = new DTEngineGroupFactory();

    public static DTEngineGroupFactory getInstance() {
        return instance;
    }

    private DTEngineGroupFactory() {
    }

    private FlutterEngineGroup engineGroup;

    public void initEngineGroup() {
        String authCode = EngineAuthCodeManager.getInstance().getAuthCode(
                DingtalkBase.getInstance().getApplication());
        if (!EngineAuthCodeManager.getInstance().isSupported(DingtalkBase.getInstance().getApplication())) {
            String msg = "DTEngineGroupFactory 缺少hummer flutter引擎授权码";
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw new RuntimeException(msg);
            } else {
                FlutterTraceUtil.trace(msg);
            }
        }

        // An empty auth code yields an empty argument array, so no blank argument is handed to the
        // engine group.
        engineGroup = new FlutterEngineGroup(DingtalkBase.getInstance().getApplication(),
                TextUtils.isEmpty(authCode) ? new String[]{} : new String[]{authCode});
    }

    public FlutterEngine getOrCreateEngine(Context context, String engineId) {
        if (null == engineGroup) {
            initEngineGroup();
        }

        // FlutterEngineCache is a process-wide singleton, so an engine put under this id by any
        // other code is returned as is.
        FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get(engineId);

        if (null == flutterEngine) {
            // Only a cache miss creates and runs a new engine. It is then stored so the next call
            // with the same id reuses it.
            flutterEngine = engineGroup.createAndRunDefaultEngine(context);
            FlutterEngineCache.getInstance().put(engineId, flutterEngine);
        }

        FlutterTraceUtil.trace("DTEngineGroupFactory#createNewAndRunEngine success, engineId: " + engineId);
        return flutterEngine;
    }
}
