/*
 * Sensitive-word extension. checkSensitiveWord asks the EmmSDK strategy manager whether the text
 * matches a configured sensitive word. On a match it uploads a log through EMMRequest, skipping
 * the upload when the same text was the last one uploaded.
 */
package com.jaltatix.bundle.extension;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecuritySensitive;
import com.jaltatix.bundle.request.EMMRequest;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;

@RegisterPlugin(groups = com.jaltatix.bundle.MainBundle.BUNDLE_ID, value = "jaltatix_security_sensitive_impl")
public class EMMEpSecuritySensitiveImpl extends EpSecuritySensitive {

    private static final String TAG = EMMEpSecuritySensitiveImpl.class.getSimpleName();

    /**
     * The last word uploaded, shared across all instances, so that back-to-back repeats are not
     * uploaded twice.
     */
    private static String nativeWord = null;


    @Override
    public boolean enable() {
        return super.enable();
    }

    @Override
    public boolean checkSensitiveWord(String word) {
        EmmLogUtils.e(TAG, "check Sensitive word : " + word);
        if (EmmSDK.getStategyManager().matchSensitiveWords(word)) {
            // A repeat of the last uploaded word is not uploaded again but still returns true. For
            // example, "abc" then "abc" uploads once, while "abc", "xyz", "abc" uploads three
            // times, because only the latest word is kept.
            if (word != null && !word.equals(nativeWord)) {
                nativeWord = word;
                //上传日志到服务器
                EMMRequest.getInstance().uploadSensitiveCheckLog(nativeWord);
            }
            EmmLogUtils.e(TAG, word + "contains sensitive words");
            return true;
        }
        // No match returns false and leaves nativeWord unchanged.
        return false;

    }
}
