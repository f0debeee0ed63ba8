package com.alibaba.wukong.im.adapter.utils

import android.webkit.MimeTypeMap
import java.util.Locale

/** File names as the engine's contents describe them: by extension and by MIME type. */
object FileUtils {

    /** The lowercased extension after the last dot of the name, or "" when it has none. */
    @JvmStatic
    fun getFileType(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        val name = path.substringAfterLast('/').substringBefore('?')
        val dot = name.lastIndexOf('.')
        return if (dot < 0 || dot == name.length - 1) "" else name.substring(dot + 1).lowercase(Locale.ROOT)
    }

    /** The MIME type that the extension names, or "" when it is unknown. */
    @JvmStatic
    fun getMimeType(path: String?): String {
        val ext = getFileType(path)
        if (ext.isEmpty()) return ""
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: ""
    }
}
