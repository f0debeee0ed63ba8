/*
 * Shares through Android's ACTION_SEND chooser. It queries the package manager for matching
 * activities, builds one explicit intent per activity, and passes the list to startChooser.
 * startChooser picks a main intent, puts the rest into EXTRA_INITIAL_INTENTS and starts the
 * chooser. Targets are strings of the form package or package#activity, and registered
 * interceptors that accept a target are called before and after the launch. canShare and
 * queryShareTargets use the same lookup without launching anything.
 */
package com.alibaba.taurus.share.impl

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.share.R
import com.alibaba.taurus.share.interfaze.system.Interceptor
import com.alibaba.taurus.share.interfaze.system.SystemShareService

/**
 * Interceptors added via addInterceptor stay for this instance's lifetime.
 */
class SystemShareServiceImpl(private val context: Context) : SystemShareService {
    /**
     * Consulted in insertion order on every targeted share; this class never removes entries.
     */
    private val interceptors: ArrayList<Interceptor> = ArrayList()

    /**
     * Offers the text to every default-category text/plain handler and returns silently if there
     * are none. Because no target is passed, no interceptor runs.
     */
    override fun shareTextToAny(text: String, title: String?) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.setType("text/plain")
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        val resolveInfos: List<ResolveInfo>? = context.packageManager
            .queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            return
        }
        val intents: MutableList<Intent> = ArrayList()
        for (info in resolveInfos) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType("text/plain")
            intent.putExtra(Intent.EXTRA_TEXT, text)
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name)
            intents.add(intent)
        }

        startChooser(intents, title, null)
    }

    /**
     * Does nothing if the target matches no activity; a null title falls back to the default
     * chooser title resource.
     */
    override fun shareText(target: String, text: String, title: String?) {
        val intents = resolveTargetIntents(target, "text/plain")
        if (intents.isNotEmpty()) {
            for (intent in intents) {
                intent.putExtra(Intent.EXTRA_TEXT, text)
            }
            startChooser(intents, title, target)
        }
    }

    private fun resolveTargetIntents(target: String, mimeType: String): MutableList<Intent> {
        // Example: "pkg#pkg.ShareActivity" gives packageName "pkg" and appName
        // "pkg.ShareActivity". "pkg" alone leaves appName null, so every ACTION_SEND activity of
        // pkg matches. Segments after a second '#' are ignored.
        val splits: List<String?> = target.split("#")
        val packageName: String? = splits.get(0)
        var appName: String? = null
        if (splits.size > 1) {
            appName = splits.get(1)
        }
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.setType(mimeType)
        // Flags 0, unlike shareTextToAny, so activities without CATEGORY_DEFAULT also match.
        val resolveInfos = context.packageManager
            .queryIntentActivities(shareIntent, 0)
        val intents: MutableList<Intent> = ArrayList()
        if (!resolveInfos.isEmpty()) {
            for (info in resolveInfos) {
                // Both checks are exact string equality against the resolved activity's package
                // and class name.
                if (packageName == info.activityInfo.packageName &&
                    (appName == null || appName == info.activityInfo.name)
                ) {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.setType(mimeType)
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                    intents.add(intent)
                }
            }
        }
        return intents
    }

    override fun share(target: String, uri: Uri, mimeType: String, title: String?) {
    }

    override fun share(uri: Uri, mimeType: String, title: String?) {
    }

    private fun startChooser(
        intents: MutableList<Intent>,
        chooserTitle: String?,
        target: String?
    ) {
        var targets: MutableList<Intent> = intents
        // Callers check for an empty list before calling; an empty list here fails with
        // IllegalArgumentException.
        if (targets.isEmpty()) {
            throw IllegalArgumentException("intents can not be empty")
        }

        // 修复开启时，优先以本应用内的分享目标作为选择器的主 Intent
        targets = ArrayList(targets)
        // Example: for [A external, B in-app] with the fix on, B becomes main and A is the initial
        // intent; with the fix off, A is main and B is the initial intent.
        val inAppShareTargets: MutableList<Intent> = ArrayList()
        for (intent in targets) {
            val component = intent.component
            if (component != null && TextUtils.equals(
                    component.packageName,
                    context.packageName
                )
            ) {
                inAppShareTargets.add(intent)
            }
        }
        // Usually the first intent becomes the main one and the rest become EXTRA_INITIAL_INTENTS.
        // With the fix on, the first in-app intent is main and is taken out of targets.
        val targetIntent: Intent = if (inAppShareTargets.isEmpty() || !isExternalShareFixEnabled()) {
            targets.removeAt(0)
        } else {
            inAppShareTargets[0].also { targets.remove(it) }
        }

        var title = chooserTitle
        if (title == null) {
            title = context.getString(R.string.system_share_chooser_title)
        }
        val chooserIntent = Intent.createChooser(targetIntent, title)
        if (targets.isNotEmpty()) {
            val targetArray = targets.toTypedArray<Intent>()
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetArray)
        }

        // Filtered once, so beforeShare and afterShare always run on the same interceptors.
        val targetInterceptors: List<Interceptor> = if (target != null) {
            interceptors.filter { interceptor -> interceptor.shouldIntercept(target) }
        } else {
            emptyList()
        }
        if (target != null) {
            for (interceptor in targetInterceptors) {
                interceptor.beforeShare(target, intents)
            }
        }

        // An Application context has no task of its own, so the chooser needs
        // FLAG_ACTIVITY_NEW_TASK to start from it.
        if (context is Application) {
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooserIntent)

        // startActivity returns as soon as the chooser is launched, so afterShare runs before the
        // user picks a target.
        if (target != null) {
            for (interceptor in targetInterceptors) {
                interceptor.afterShare(target, intents)
            }
        }
    }

    /**
     * 是否启用外部分享到 IM 的修复（远程配置 fix_external_share_to_im，默认开启）
     */
    private fun isExternalShareFixEnabled(): Boolean {
        val configService = BundlePlatform.getService(
            ConfigService::class.java
        )
        // Stays true when the service is missing or the lookup throws.
        var result = true
        if (configService != null) {
            try {
                result = configService.getBooleanConfigOrDefault(
                    "app_config",
                    "fix_external_share_to_im",
                    true
                )
            } catch (e: Exception) {
            }
        }
        return result
    }

    /**
     * Uses the same flags-0 lookup as shareText, so true here means shareText would open a
     * chooser.
     */
    override fun canShare(target: String, mimeType: String): Boolean {
        val intents = resolveTargetIntents(target, mimeType)
        return !intents.isEmpty()
    }

    /**
     * Lists every ACTION_SEND handler for mimeType with flags 0 and no target filter; the result
     * comes straight from the package manager.
     */
    override fun queryShareTargets(mimeType: String): MutableList<ResolveInfo> {
        val intent = Intent(Intent.ACTION_SEND, null)
        intent.setType(mimeType)
        val packageManager = context.getPackageManager()
        return packageManager.queryIntentActivities(
            intent,
            0
        )
    }

    override fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
    }
}
