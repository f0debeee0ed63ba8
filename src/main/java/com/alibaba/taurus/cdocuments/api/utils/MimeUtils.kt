/*
 * Maps file names and extensions to integer type codes, icons, preview and edit eligibility, and
 * MIME types. The init block fills extensionTypeMap with the default extensions and typeIconMap
 * with icons, and lookupType reads that map after trimming and lowercasing the extension.
 * getFileIcon first asks the preview services held by PreviewExtensionContainer, then falls back
 * to the icon for the file's type. isPreviewable and isEditable combine the type lookup with
 * format arrays that can be replaced at runtime. resolveMimeType tries the platform MimeTypeMap
 * and then an internal office table, whose results are cached per extension.
 */
package com.alibaba.taurus.cdocuments.api.utils

import android.text.TextUtils
import android.util.SparseArray
import android.webkit.MimeTypeMap
import com.alibaba.android.dingtalk.openapi.preview.model.PreviewFileItem
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.cdocuments.api.CDocumentsService
import com.alibaba.taurus.cdocuments.api.PreviewExtensionContainer
import com.alibaba.taurus.cdocuments.interfaze.R
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object MimeUtils {
    /** The object itself, for callers that reach its members through an instance. */
    @JvmField
    val instance: MimeUtils = this

    /**
     * Sentinel for "no matching type", returned by lookupType and getFileType; it is never stored
     * in extensionTypeMap.
     */
    @JvmField
    val NONE = -1

    /**
     * The type codes are the values stored in extensionTypeMap and the keys of typeIconMap.
     * KEY_TYPE has no icon entry, so getIconByType gives the unknown icon for it.
     */
    @JvmField
    val WORD_TYPE = 202

    @JvmField
    val EXCEL_TYPE = 203

    @JvmField
    val PPT_TYPE = 204

    @JvmField
    val KEY_TYPE = 207

    @JvmField
    val PDF_TYPE = 208

    @JvmField
    val TXT_TYPE = 209

    @JvmField
    val IMAGE_TYPE = 214

    @JvmField
    val VIDEO_TYPE = 215

    @JvmField
    val AUDIO_TYPE = 216

    /**
     * "wps" also appears in WORD_EXTENSIONS, but it is registered again here later, and the later
     * write wins, so lookupType("file", "wps", NONE) returns 220.
     */
    @JvmField
    val WPS_TYPE = 220

    @JvmField
    val OFD_TYPE = 221

    @JvmField
    val WPS_EXTENSION = "wps"

    @JvmField
    val PDF_EXTENSION = "pdf"

    @JvmField
    val OFD_EXTENSION = "ofd"

    private val TAG = "MimeUtils"
    /**
     * resolveMimeType uses this both as a marker that the given type still needs resolving and as
     * its final fallback.
     */
    private val DEFAULT_MIME_TYPE = "application/octet-stream"
    private val TEXT_PLAIN_MIME = "text/plain"

    // 文件文本类型
    private val TXT_EXTENSIONS = arrayOf("txt", "text")

    // 图片
    private val IMAGE_EXTENSIONS = arrayOf("png", "jpeg", "jpg", "gif")

    // 音频
    private val AUDIO_EXTENSIONS = arrayOf("mp3")

    // 视频
    private val VIDEO_EXTENSIONS = arrayOf("mp4")

    // Word 文件类型
    private val WORD_EXTENSIONS =
        arrayOf("doc", "docx", "dot", "dotx", "docm", "dotm", "wps", "wpt")

    // Excel 文件类型
    private val EXCEL_EXTENSIONS =
        arrayOf(
            "xls",
            "xlt",
            "et",
            "xltx",
            "xlsx",
            "csv",
            "xlsm",
            "xltm")

    // PowerPoint 文件类型
    private val PPT_EXTENSIONS =
        arrayOf(
            "ppt", "pptx", "pptm", "ppsx", "ppsm", "pps", "potx", "potm", "dpt",
            "dps")

    // keynote 文件类型
    private var KEY_EXTENSIONS = arrayOf("key")

    // 文件类型
    // 注意：NONE 不用注册到 extensionTypeMap 中
    private val extensionTypeMap = ConcurrentHashMap<String, Int>()

    private val typeCache = ConcurrentHashMap<String, Int>()

    /**
     * isPreviewable accepts an extension found here or in editableFormats. The default lists
     * differ only by "csv", so a .csv file is previewable but not editable.
     */
    private var previewableFormats: Array<String> = arrayOf("doc", "dot", "wps", "wpt", "docx",
        "dotx", "docm", "dotm", "txt",
        "xls", "xlt", "et", "xlsx", "xltx", "csv", "xlsm", "xltm",
        "ppt", "pptx", "pptm", "ppsx", "ppsm", "pps", "potx", "potm", "dpt", "dps",
        "pdf",
    )
    private var editableFormats: Array<String> = arrayOf("doc", "dot", "wps", "wpt", "docx",
        "dotx", "docm", "dotm", "txt",
        "xls", "xlt", "et", "xlsx", "xltx", "xlsm", "xltm",
        "ppt", "pptx", "pptm", "ppsx", "ppsm", "pps", "potx", "potm", "dpt", "dps",
        "pdf",
    )

    // 文件类型以及其对应的 icon 图标map
    @JvmStatic
    private val typeIconMap = SparseArray<Int>()

    /**
     * Runs once, on first access to the object, so the default extensions and icons are in place
     * before any lookup.
     */
    init {
        // Registration order matters because registerExtensions overwrites existing keys; "wps"
        // goes in with WORD_TYPE first and ends as WPS_TYPE. Calling registerDefaultTypes again
        // after clearExtensionTypes restores the defaults.
        registerDefaultTypes()

        typeIconMap.put(WORD_TYPE, R.drawable.space_file_icon_word)
        typeIconMap.put(EXCEL_TYPE, R.drawable.space_file_icon_excel)
        typeIconMap.put(PPT_TYPE, R.drawable.space_file_icon_ppt)
        typeIconMap.put(PDF_TYPE, R.drawable.space_file_icon_pdf)
        typeIconMap.put(TXT_TYPE, R.drawable.space_file_icon_txt)

        // WPS files reuse the Word icon.
        typeIconMap.put(WPS_TYPE, R.drawable.space_file_icon_word)
        typeIconMap.put(OFD_TYPE, R.drawable.space_file_icon_ofd)

        typeIconMap.put(IMAGE_TYPE, R.drawable.space_file_icon_image)
        typeIconMap.put(AUDIO_TYPE, R.drawable.space_file_icon_audio)
        typeIconMap.put(VIDEO_TYPE, R.drawable.space_file_icon_video)
    }

    /**
     * Keeps the caller's array reference itself, so later changes the caller makes to that array
     * affect isPreviewable.
     */
    fun updatePreviewableFormats(formats: Array<String>) {
        previewableFormats = formats
    }

    /**
     * Like updatePreviewableFormats, this keeps the array reference, and isEditable reads it on
     * every call.
     */
    fun updateEditableFormats(formats: Array<String>) {
        editableFormats = formats
    }

    // 注册默认的支持类型
    fun registerDefaultTypes() {
        // Typically: docx
        registerExtensions(WORD_TYPE, *WORD_EXTENSIONS)
        // Typically: xlsx
        registerExtensions(EXCEL_TYPE, *EXCEL_EXTENSIONS)
        // Typically: pptx
        registerExtensions(PPT_TYPE, *PPT_EXTENSIONS)
        // Typically: key
        registerExtensions(KEY_TYPE, *KEY_EXTENSIONS)
        // Typically: pdf
        registerExtensions(PDF_TYPE, PDF_EXTENSION)
        // Typically: txt
        registerExtensions(TXT_TYPE, *TXT_EXTENSIONS)
        // Typically: wps
        registerExtensions(WPS_TYPE, WPS_EXTENSION)
        // Typically: ofd
        registerExtensions(OFD_TYPE, OFD_EXTENSION)
        // 媒体类型
        registerMediaTypes()
    }

    // 注册媒体支持类型
    fun registerMediaTypes() {
        // Typically: jpg, png
        registerExtensions(IMAGE_TYPE, *IMAGE_EXTENSIONS)
        // Typically: mp3
        registerExtensions(AUDIO_TYPE, *AUDIO_EXTENSIONS)
        // Typically: mp4
        registerExtensions(VIDEO_TYPE, *VIDEO_EXTENSIONS)
    }

    /** 获取文件类型
     * @param fileName
     * @param extension
     * @return
     */
    fun getFileType(fileName: String?,
                    extension: String?): Int {
        // A null or empty file name gives NONE even when an extension is passed. Otherwise an
        // explicit extension wins over the name's suffix, so ("report.PDF", null) resolves to
        // "pdf" and returns PDF_TYPE (208).
        return if (fileName == null || TextUtils.isEmpty(fileName)) {
            NONE
        } else lookupType("file",
            resolveExtension(fileName, extension),
            NONE
        )
    }

    /**
     * 获取文件图标
     * @param fileName
     * @param extension
     * @return
     */
    fun getFileIcon(fileName: String?,
                    extension: String?): Int {
        // resolvePreviewIcon returns either an icon supplied by a preview service or the unknown
        // icon.
        val res: Int = resolvePreviewIcon(fileName, extension)
        // A non-positive or unknown result falls back to the type icon. For example, "a.xlsx" with
        // no matching service gives EXCEL_TYPE and then the Excel icon.
        return if (res == R.drawable.space_file_icon_unknown || res <= 0) {
            getIconByType(getFileType(fileName, extension))
        } else res
    }

    /**
     * 废弃，不要再使用该方法获取文件图标
     * @param fileType
     * @return
     */
    @Deprecated("please use func getFileIconBy() instead")
    fun getIconByType(fileType: Int): Int {
        // Types without an entry, such as NONE or KEY_TYPE, give the unknown icon.
        return typeIconMap[fileType] ?: R.drawable.space_file_icon_unknown
    }

    /**
     * 根据文件类型和扩展名获取图标
     * @param fileName
     * @param extension
     * @return
     */
    private fun resolvePreviewIcon(fileName: String?,
                                   extension: String?): Int {
        return if (fileName == null || TextUtils.isEmpty(fileName)) {
            R.drawable.space_file_icon_unknown
        } else {
            // The explicit extension is preferred over the name's suffix. A name without a usable
            // suffix becomes "", which no service list is likely to contain.
            val extensionName: String = resolveExtension(fileName, extension) ?: ""
            val fileType = extensionName.lowercase(Locale.getDefault())
            // 优先处理内置的文件扩展服务
            val extensionContainer = PreviewExtensionContainer()
            val allPreviewExtensionServices = extensionContainer.previewServices
            if (allPreviewExtensionServices != null && allPreviewExtensionServices.isNotEmpty()) {
                // A service matches only if it lists the lowercased extension, accepts a
                // PreviewFileItem that carries just the file name, and returns a positive icon.
                // Otherwise the loop moves on to the next service.
                for (previewService in allPreviewExtensionServices) {
                    val filetypes = previewService.supportFileTypes()
                    if (filetypes == null || !filetypes.contains(fileType)) {
                        continue
                    }
                    val previewFileItem = PreviewFileItem()
                    previewFileItem.fileName = fileName
                    if (previewService.canPreview(previewFileItem)) {
                        val icon = previewService.iconImage(fileType)
                        if (icon > 0) {
                            return icon
                        }
                    }
                }
            }

            // 默认调用扩展服务的图标
            val allPreviewServices = extensionContainer.previewExtraServices
            if (allPreviewServices != null && allPreviewServices.isNotEmpty()) {
                for (previewService in allPreviewServices) {
                    val fileIcons = previewService.fileIcons ?: emptyMap()
                    // A second-pass service needs canPreview(fileType) to be true and a non-null
                    // entry for that extension in its fileIcons map.
                    if (previewService.canPreview(fileType) && fileIcons.keys.contains(fileType) && fileIcons[fileType] != null) {
                        return fileIcons[fileType]!!
                    }
                }
            }
            // Neither pass matched, so getFileIcon will fall back to the type-based icon.
            R.drawable.space_file_icon_unknown
        }
    }

    // 注册扩展名
    private fun registerExtensions(type: Int,
                                   vararg extensions: String
    ) {
        // Empty strings are skipped, and existing keys are overwritten. Keys are stored exactly as
        // passed, and lookupType lowercases its query, so only lowercase registrations can be
        // found.
        if (extensions.isNotEmpty()) {
            for (extension in extensions) {
                if (!TextUtils.isEmpty(extension)) {
                    extensionTypeMap[extension] = type
                }
            }
        }
    }

    /**
     * After clearing, every lookup returns NONE until registerDefaultTypes or setExtensionsForType
     * registers extensions again. typeIconMap is left untouched.
     */
    fun clearExtensionTypes() {
        extensionTypeMap.clear()
    }

    fun setExtensionsForType(fileTypeString: String,
                             vararg fileExtensions: String
    ) {
        // Adds to the existing map rather than replacing it; setExtensionsForType("word", "abc")
        // makes "abc" resolve to WORD_TYPE. Other names, such as "key" or "image", are ignored.
        when (fileTypeString) {
            "word" -> registerExtensions(WORD_TYPE, *fileExtensions)
            "excel" -> registerExtensions(EXCEL_TYPE, *fileExtensions)
            "ppt" -> registerExtensions(PPT_TYPE, *fileExtensions)
            "pdf" -> registerExtensions(PDF_TYPE, *fileExtensions)
            "txt" -> registerExtensions(TXT_TYPE, *fileExtensions)
            "ofd" -> registerExtensions(OFD_TYPE, *fileExtensions)
        }
    }

    /**
     * extension is looked up without a dot, e.g. "docx" rather than "a.docx".
     */
    fun lookupType(fileType: String?,
                   extension: String?,
                   defType: Int
    ): Int {
        var type = fileType

        // A missing type with a non-empty extension defaults to "file"; any other explicit type yields
        // NONE.
        if (TextUtils.isEmpty(type) && !TextUtils.isEmpty(extension)) {
            type = "file"
        }

        // Only the type "file" proceeds, so lookupType("folder", "docx", NONE) returns NONE.
        if (TextUtils.isEmpty(type) || "file" != type) {
            return NONE
        }

        if (extension == null || TextUtils.isEmpty(extension)) {
            return NONE
        }
        // Characters up to and including space are trimmed from both ends before lowercasing, so "
        // DOCX " becomes "docx" and yields 202.
        val normalizedExtension = extension.trim { it <= ' ' }.lowercase(Locale.getDefault())
        val extensionType = unboxOrDefault(
            extensionTypeMap[normalizedExtension],
            NONE
        )
        return if (extensionType == NONE) {
            NONE
        } else {
            extensionType
        }
    }

    /**
     * 自动识别扩展名，如果传人扩展名就直接返回
     *
     * @param fileName  类似 file.docx
     * @param extension 类似 docx
     * @return 扩展名
     */
    fun resolveExtension(fileName: String?,
                         extension: String?
    ): String? {
        // An explicit extension is returned as given, without lowercasing, while getExtension
        // lowercases the suffix it derives.
        return if (extension != null && !TextUtils.isEmpty(extension)) {
            extension
        } else if (fileName != null && !TextUtils.isEmpty(fileName)) {
            getExtension(fileName)
        } else null
    }

    /**
     * 截取文件后缀名
     *
     * @param fileName
     * @return
     */
    fun getExtension(fileName: String): String? {
        var suffix: String? = null
        if (!TextUtils.isEmpty(fileName)) {
            // The split is at the last dot, so "a.b.docx" gives "docx". A leading dot (".txt")
            // or a trailing dot ("a.") gives null.
            val index = fileName.lastIndexOf(".")
            if (index > 0 && index < fileName.length - 1) {
                // The suffix is lowercased here, so "a.DOCX" gives "docx".
                suffix = fileName.substring(index + 1).lowercase(Locale.getDefault())
            }
        }
        return suffix
    }

    fun unboxOrDefault(v: Int?,
                       def: Int
    ): Int {
        // Converts a map miss (null) into the given default.
        return v ?: def
    }


    fun isPreviewable(fileName: String?,
                      fileExtension: String?
    ): Boolean {
        // 生成扩展名
        val extension = resolveExtension(fileName, fileExtension)?.lowercase(Locale.getDefault())

        // 判断 ofd 文件是否支持预览
        if ("ofd" == extension) {
            // An ofd file is rejected before the type lookup unless a CDocumentsService is
            // registered and reports ofd preview as enabled.
            val documentService = BundlePlatform.getService(CDocumentsService::class.java)
            if (null == documentService || !documentService.isOfdPreviewEnabled()) {   // 不支持 ofd 预览
                return false
            }
        }

        // A null extension makes lookupType return NONE, so the non-null assertion further down is
        // reached only with a non-empty extension.
        val type = lookupType("file",
            extension,
            NONE)

        // Unknown and media types are never previewable, even if listed in the format arrays. A
        // registered type still needs its extension in one of the arrays: "a.ofd" is OFD_TYPE but
        // appears in neither default list, so it returns false.
        if (type == NONE || type == IMAGE_TYPE || type == AUDIO_TYPE || type == VIDEO_TYPE) {
            return false
        }

        // 只要 previewableFormats or editableFormats 任何一个集合中包含 extension 就认为是可预览的格式
        return extension!! in previewableFormats || extension in editableFormats
    }

    fun isEditable(fileName: String?,
                   fileExtension: String?
    ): Boolean {
        // 生成扩展名
        val extension = resolveExtension(fileName, fileExtension)?.lowercase(Locale.getDefault())

        // As in isPreviewable, a null extension ends as NONE and returns false before the non-null
        // assertion is reached.
        val type = lookupType("file",
            extension,
            NONE)

        // Media and unknown types are rejected first. After that, only editableFormats decides, so
        // "data.csv" (EXCEL_TYPE) returns false with the default lists.
        if (type == NONE || type == IMAGE_TYPE || type == AUDIO_TYPE || type == VIDEO_TYPE) {
            return false
        }

        // editableFormats 中包含 extension 就认为是可编辑的格式
        return extension!! in editableFormats
    }

    /**
     * A caller's MIME type is kept unless it is text/plain, application/octet-stream or empty, in
     * any case. For example, ("a.bin", "Image/PNG") returns "image/png". The result is always
     * lowercase.
     */
    fun resolveMimeType(fileName: String,
                        mimeType: String
    ): String {
        // getExtension returns a lowercase suffix, or null when the name has no usable dot.
        val extension: String? = getExtension(fileName)
        val lowerCasedMimeType = mimeType.lowercase(Locale.getDefault())
        val isTextPlain = TEXT_PLAIN_MIME == lowerCasedMimeType
        val isDefaultType = DEFAULT_MIME_TYPE == lowerCasedMimeType
        var newMimeType: String? = mimeType
        if (isTextPlain || isDefaultType || TextUtils.isEmpty(mimeType)) {
            // Lookup order is the platform MimeTypeMap first, then the internal office table. A
            // name without an extension gives null, so the fallback below applies.
            newMimeType = if (extension != null && !TextUtils.isEmpty(extension)) {
                val newMimeTypeCandidate = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension)
                if (TextUtils.isEmpty(newMimeTypeCandidate)) {
                    getOfficeMimeType(extension)
                } else {
                    newMimeTypeCandidate
                }
            } else {
                null
            }
        }
        if (TextUtils.isEmpty(newMimeType)) {
            // An unresolved text/plain input keeps text/plain, and anything else becomes
            // octet-stream. For example, ("x", "TEXT/PLAIN") returns "text/plain".
            newMimeType = if (isTextPlain) TEXT_PLAIN_MIME else DEFAULT_MIME_TYPE
        }
        // The assertion holds because the branch above replaces any empty value with a constant.
        return newMimeType!!.lowercase(Locale.getDefault())
    }

    @JvmStatic
    private var mimeTypeCache: HashMap<String, String>? = null

    private fun getOfficeMimeType(extension: String?): String? {
        if (extension != null) {
            val lowercaseExtension = extension.lowercase(Locale.getDefault())
            var mimeType =
                if (mimeTypeCache != null) mimeTypeCache!![lowercaseExtension] else null
            if (mimeType != null) {
                return mimeType
            }
            // The chain compares exact lowercase strings and leaves mimeType null when nothing
            // matches.
            if (lowercaseExtension == "doc" || lowercaseExtension == "dot" || lowercaseExtension == "docx") {
                mimeType = "application/msword"
            } else if (lowercaseExtension == "dotx") {
                mimeType =
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.template"
            } else if (lowercaseExtension == "docm" || lowercaseExtension == "dotm") {
                mimeType =
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            } else if (lowercaseExtension == "xls" || lowercaseExtension == "xlt" || lowercaseExtension == "xla" || lowercaseExtension == "xlw" || lowercaseExtension == "xlc" ||
                lowercaseExtension == "xlm" || lowercaseExtension == "xlsx"
            ) {
                mimeType = "application/vnd.ms-excel"
            } else if (lowercaseExtension == "xltx") {
                mimeType =
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.template"
            } else if (lowercaseExtension == "xlsm" || lowercaseExtension == "xltm" ||
                lowercaseExtension == "xlam" || lowercaseExtension == "xlsb"
            ) {
                mimeType =
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            } else if (lowercaseExtension == "pot" || lowercaseExtension == "pps" || lowercaseExtension == "ppt" ||
                lowercaseExtension == "ppa" || lowercaseExtension == "pptx"
            ) {
                mimeType = "application/vnd.ms-powerpoint"
            } else if (lowercaseExtension == "potx") {
                mimeType =
                    "application/vnd.openxmlformats-officedocument.presentationml.template"
            } else if (lowercaseExtension == "ppsx") {
                mimeType = "application/vnd.openxmlformats-officedocument.presentationml.slideshow"
            } else if (lowercaseExtension == "ppam" || lowercaseExtension == "pptm" || lowercaseExtension == "potm" ||
                lowercaseExtension == "ppsm"
            ) {
                mimeType =
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation"
            } else if (lowercaseExtension == "onetoc" || lowercaseExtension == "onetoc2" || lowercaseExtension == "onetmp" ||
                lowercaseExtension == "onepkg"
            ) {
                mimeType = "application/onenote"
            } else if (lowercaseExtension == "sldx") {
                mimeType =
                    "application/vnd.openxmlformats-officedocument.presentationml.slide"
            } else if (lowercaseExtension == "sldm") {
                mimeType =
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation"
            } else if (lowercaseExtension == "keynote") {
                mimeType = "application/vnd.apple.keynote"
            } else if (lowercaseExtension == "pages") {
                mimeType = "application/vnd.apple.pages"
            } else if (lowercaseExtension == "numbers") {
                mimeType = "application/vnd.apple.numbers"
            }
            if (mimeTypeCache == null) {
                mimeTypeCache = HashMap()
            }
            // Only successful matches go into the cache.
            if (mimeType != null) {
                mimeTypeCache!![lowercaseExtension] = mimeType
            }
            return mimeType
        }
        return null
    }
}
