package com.alibaba.lightapp.runtime.ariver.utils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.ariver.resource.parser.ParseContext;

import java.io.IOException;
import java.util.Map;

/**
 * Reads installed app packages.
 */
public final class TheOneAppUtils {

    private TheOneAppUtils() {
    }

    /**
     * Every file of the app's installed package, keyed by its URL under the app's vhost; null when
     * the model names no package or it can't be read.
     */
    public static Map<String, Resource> loadResMap(AppModel model) {
        AppInfoModel info = model == null ? null : model.getAppInfoModel();
        if (info == null || info.getPackagePath() == null) {
            return null;
        }
        ParseContext parseContext = new ParseContext();
        parseContext.appId = model.getAppId();
        parseContext.packagePath = info.getPackagePath();
        parseContext.onlineHost = info.getVhost();
        try {
            return PackageParseUtils.parsePackage(parseContext);
        } catch (IOException e) {
            return null;
        }
    }
}
