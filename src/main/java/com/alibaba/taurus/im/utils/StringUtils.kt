package com.alibaba.taurus.im.utils

import android.text.TextUtils
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.android.dingtalkbase.utils.GsonProxy
import com.alibaba.android.dingtalkbase.utils.RimetLog
import com.alibaba.android.dingtalkbase.utils.TraceUtils
import com.alibaba.android.dingtalkbase.utils.span.AtNickSpec
import com.alibaba.doraemon.performance.DDStringBuilderProxy
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import org.json.JSONException
import org.json.JSONObject
import java.io.PrintWriter
import java.io.StringReader
import java.io.StringWriter
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.regex.Pattern

object StringUtils {
    const val starChar = '\u2606'
    const val hashChar = '#'
    /**
     * Written after a nickname instead of the usual trailing space when the caller asks to keep
     * spans, so a rendered mention can be told apart from typed text.
     */
    private const val bellMarker = "\u0007"

    /**
     * The first alternative is anchored at both ends, so a bare domain such as "example.com" only
     * matches when it is the whole input. The second alternative needs an http or https scheme and
     * may appear anywhere in the text.
     */
    private const val urlRegex = "(^[a-z0-9._-]+\\.(com|cn|net|org|edu|gov|mil|biz|info|name|museum|us|ca|uk|hk|tw|jp|it|io|me)(/[a-zA-Z0-9&%_./-~-,'+\$#]*)?\$)|((http|https)://(([a-zA-Z0-9._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})?(/[a-zA-Z0-9&%_./-~-,'+\$#]*)?)"

    private val twoWordPattern: Pattern = Pattern.compile("[a-zA-z]+[\\s]+[a-zA-z\\s]+")
    private val wordPattern: Pattern = Pattern.compile("[a-zA-z]+")

    /**
     * Memoizes abbreviateName by the untrimmed input; entries are never removed, so it grows with
     * every distinct name seen.
     */
    private val nameCache = HashMap<String, String>(0xff)
    /**
     * Compiled on the first extractUrl call and reused afterwards.
     */
    private var urlPattern: Pattern? = null

    fun isNullOrEmpty(str: String?): Boolean {
        return str == null || "" == str
    }

    fun removeWhitespace(str: String?): String {
        var result = ""
        if (str != null) {
            // The alternation matches any whitespace run, including empty matches, so every
            // whitespace character is dropped, e.g. " a b\n" gives "ab".
            result = Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("")
        }
        return result
    }

    /**
     * Returns false for null or empty input, otherwise true only when no character falls outside
     * 0-9.
     */
    fun isAllDigits(str: String?): Boolean {
        var result = false
        if (!TextUtils.isEmpty(str)) {
            result = !Pattern.compile("[^0-9]").matcher(str).find()
        }
        return result
    }

    /**
     * Counts CJK and full-width characters as width 2 and others as 1, stopping once the width
     * budget is reached. For example, "abcdef" with maxWidth 3 keeps 3 characters and becomes
     * "abc...". "abcd" with maxWidth 3 keeps 3, but 3 is not less than 4-1, so it is returned
     * unchanged.
     */
    fun ellipsize(str: String?, maxWidth: Int): String? {
        if (str == null || maxWidth <= 0) {
            return null
        }

        var realWidth = 0
        var realLength = 0
        val chars = str.toCharArray()
        for (c in chars) {
            if (realWidth >= maxWidth) {
                break
            }
            realWidth += if (isCjkChar(c)) 2 else 1
            realLength++
        }

        var result = str
        if (realLength < str.length - 1) {
            result = str.substring(0, realLength) + "..."
        }
        return result
    }

    private fun isCjkChar(ch: Char): Boolean {
        val ub = Character.UnicodeBlock.of(ch)
        return ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub === Character.UnicodeBlock.GENERAL_PUNCTUATION
    }

    /**
     * Prepends padChar until the length reaches width, e.g. ("7", 3, '0') gives "007". Strings
     * already at or beyond width come back as given.
     */
    fun padLeft(str: String?, width: Int, padChar: Char): String? {
        var result = str
        if (str != null && str.length < width) {
            val sb = StringBuilder(width)
            for (i in str.length until width) {
                sb.append(padChar)
            }
            result = sb.append(str).toString()
        }
        return result
    }

    /**
     * Only an ASCII letter in the first position counts; it is upper-cased if lowercase. Anything
     * else, including empty input, yields dft.
     */
    fun capitalizeFirst(str: String?, dft: Char): Char {
        var result = dft
        if (!isNullOrEmpty(str)) {
            val ch = str!![0]
            if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z') {
                result = ch
                if (ch >= 'a')
                    result = Character.toUpperCase(ch)
            }
        }
        return result
    }

    /**
     * Returns the text after the last dot, e.g. "photo.jpg" gives "jpg". With no dot the whole
     * input is returned, and a trailing dot gives "".
     */
    fun getExtension(url: String): String {
        var result = ""
        if (!TextUtils.isEmpty(url)) {
            val arr = url.split("\\.".toRegex()).toTypedArray()
            result = if (arr.isNotEmpty()) arr[arr.size - 1] else ""
        }
        return result
    }

    /**
     * Works on the trimmed name with "." and "," removed. Two or more Latin words give the first
     * letter of the first two words, e.g. "John Smith" gives "JS". A single Latin word keeps its
     * first two letters ("Alice" gives "Al"). Anything else keeps the last two characters of the
     * last whitespace-separated part.
     */
    fun abbreviateName(originName: String): String? {
        var result: String? = originName
        if (!TextUtils.isEmpty(originName)) {
            if (nameCache.containsKey(originName)) {
                result = nameCache[originName]
            } else {
                val finalName = originName.trim { it <= ' ' }.replace(".", "").replace(",", "")
                var name: String = finalName
                if (twoWordPattern.matcher(finalName).matches()) {
                    val nameParts = finalName.split("\\s+".toRegex()).toTypedArray() // Use regex for split with whitespace
                    if (nameParts.size > 1) {
                        var first = nameParts[0]
                        var second = nameParts[1]
                        if (first.length > 1) {
                            first = first.substring(0, 1)
                        }
                        if (second.length > 1) {
                            second = second.substring(0, 1)
                        }
                        name = first + second
                    }
                } else if (wordPattern.matcher(finalName).matches()) {
                    if (finalName.length > 2) {
                        name = finalName.substring(0, 2)
                    }
                } else {
                    val nameParts = finalName.split("\\s+".toRegex()).toTypedArray() // Use regex for split with whitespace
                    if (nameParts.isNotEmpty()) {
                        name = nameParts[nameParts.size - 1]
                    }
                    if (name.length > 2) {
                        name = name.substring(name.length - 2, name.length)
                    }
                }
                nameCache[originName] = name
                result = name
            }
        }

        return result
    }

    fun isHttpUrl(text: String): Boolean {
        return if (!TextUtils.isEmpty(text)) text.startsWith("http://") || text.startsWith("https://") else false
    }

    fun isMobileNumber(mobile: String): Boolean {
        // Requires exactly 11 digits: a listed three-digit prefix followed by 8 more digits. The
        // 15 prefix excludes a third digit of 4.
        val p = Pattern.compile("^((13[0-9])|(17[0-9])|(15[^4,\\D])|(14[7])|(18[0-9]))\\d{8}$")
        val m = p.matcher(mobile)
        return m.matches()
    }

    /**
     * Tries the pooled builder first and repeats the work with a plain StringBuilder if that
     * throws, so the result is the same either way.
     */
    fun concat(vararg params: String): String {
        var link: String
        try {
            val sb = DDStringBuilderProxy.getDDStringBuilder()
            for (item in params) {
                sb.append(item)
            }
            link = sb.toString()
        } catch (e: Throwable) {
            val sb = StringBuilder()
            for (item in params) {
                sb.append(item)
            }
            link = sb.toString()
        }

        return link
    }

    fun toFileUrl(url: String): String {
        val replaceUrl: String
        if (!TextUtils.isEmpty(url)) {
            replaceUrl = url.replace("http://", "file://").replace("https://", "file://")
        } else
            replaceUrl = url
        return replaceUrl
    }

    fun normalizeUrl(text: String) = extractUrl(text, false)

    fun extractUrl(text: String, isStrict: Boolean): String? {
        var link: String? = null
        if (!TextUtils.isEmpty(text)) {
            val finalData = text.trim { it <= ' ' }
            if (urlPattern == null) {
                urlPattern = Pattern.compile(urlRegex)
            }
            val urlMatcher = urlPattern!!.matcher(finalData)
            if (urlMatcher.find()) {
                link = urlMatcher.group()
                if (isStrict && !TextUtils.equals(finalData, link)) {
                    link = null
                } else if (!isHttpUrl(link)) {
                    link = "http://$link"
                }
            }
        }

        return link
    }

    /**
     * Long keys become string keys and null values are skipped. A null or empty map gives null
     * rather than "{}".
     */
    fun toJson(map: HashMap<Long, String?>?): String? {
        if (null == map || map.isEmpty() || map.entries.isEmpty()) {
            return null
        }

        val jsonObject = JSONObject()
        for ((key, value1) in map) {
            val value = value1
            val jo = key
            if (value != null) {
                try {
                    jsonObject.put(jo.toString(), value)
                } catch (e: JSONException) {
                    RimetLog.verbose(e.localizedMessage, e)
                }
            }
        }
        return jsonObject.toString()
    }

    /**
     * Each key is parsed as a Long. A non-numeric key throws inside the loop, and the exception is
     * logged; the map filled so far is then returned. Unparseable JSON gives null.
     */
    fun parseJsonToMap(json: String?): HashMap<*, *>? {
        if (TextUtils.isEmpty(json)) {
            return null
        }

        var data: HashMap<Long, String>? = null
        try {
            val jsonObject = JSON.parseObject(json)
            data = HashMap()
            for (key1 in jsonObject.keys) {
                val key = key1 as String
                if (!TextUtils.isEmpty(key)) {
                    val value = jsonObject.getString(key)
                    data[key.toLong()] = value
                }
            }
        } catch (e: JSONException) {
            RimetLog.verbose(e.localizedMessage, e)
        } catch (e: Exception) {
            RimetLog.verbose(e.localizedMessage, e)
        }

        return data
    }

    /**
     * With no explicit isSaveSpan, saving spans is on exactly when an atNickSpecs list is passed.
     */
    @JvmOverloads
   fun replaceAtMentions(text: String?, atMemberNames: Map<Long?, String?>?, atNickSpecs: MutableList<AtNickSpec?>? = null, isSaveSpan: Boolean = atNickSpecs != null): String? {
        if (TextUtils.isEmpty(text)) {
            return ""
        }

        var finalText = text
        if (atMemberNames != null && atMemberNames.isNotEmpty()) {
            // Builds "(@<id> |@<id> |...)" from the map keys; ids are digits, so they need no
            // quoting. The last "|" is then deleted before closing the group.
            val sb = DDStringBuilderProxy.getDDStringBuilder()
            sb.append("(")
            for ((key, _) in atMemberNames) {
                sb.append(concat("@", (key as Long).toString(), " "))
                sb.append("|")
            }
            sb.delete(sb.length - 1, sb.length)
                    .append(")")

            val pattern = Pattern.compile(sb.toString())
            val matcher = pattern.matcher(text!!)

            // 不处理出现次数超过100次的情况
            var isOverSizeOrLength = false
            var index = 0
            while (matcher.find()) {
                val atUserId = matcher.group()
                val uid = atUserId.replace("@", "").replace(" ", "").toLong()
                var nick = atMemberNames[uid]
                if (nick != null) {
                    nick = nick.trim { it <= ' ' } // nick may carry surrounding spaces
                }

                var isInvalid = false
                // A mention is invalid if its nickname exceeds 64 characters or it is the 101st or
                // later match. Invalid mentions are replaced with an empty string and get no span.
                if (nick != null && nick.length > 64 || index >= 100) {
                    isInvalid = true
                    isOverSizeOrLength = true
                }
                index++

                // Replace at mentions first occurance
                // note replaceFirst first param is regex, so use "(", ")" is error.
                // str.replaceFirst("(", "=")  is error.
                try {
                    // The match position is taken before this replacement but after earlier ones.
                    // For example, "hi @123 x" with {123: "Ann"} and no span saving gives startPos
                    // 3 and finalNick "@Ann ", so the span is 3 to 8.
                    val startPos = finalText!!.indexOf(atUserId)
                    val finalNick = concat("@", nick!!, if (isSaveSpan) bellMarker else " ")
                    // escapeReplacement keeps "$" or "\" inside a nickname literal. A null
                    // nickname throws at nick!! and is only logged, leaving that mention as it
                    // was.
                    finalText = atUserId.toRegex().replaceFirst(
                            finalText,
                            if (isInvalid) "" else Regex.escapeReplacement(finalNick))
                    if (atNickSpecs != null && !isInvalid) {
                        atNickSpecs.add(AtNickSpec(uid, startPos, startPos + finalNick.length))
                    }
                } catch (e: Throwable) {
                    TraceUtils.logTraceError("common", null, "AT String ReplaceFirst error:" + e.message)
                }
            }
            if (isOverSizeOrLength) {
                TraceUtils.logTraceError("common", null, "AT String invalid index:$index")
            }
        }

        return finalText!!.replace("\uFFFC", "")
    }

        fun replaceAtIdsWithNames(originText: String, atMap: Map<Long, String>?): String {
            if (TextUtils.isEmpty(originText)) return ""
            if (atMap == null || atMap.isEmpty()) return originText.replace("\uFFFC", "")

            val len = originText.length
            var sb: StringBuilder? = null
            var atSearchStart = 0
            var atStart = -1
            var iters = 0

            var isOverSizeOrLength = false
            for (i in 0 until len) {
                val c = originText[i]
                if (c == '@') {
                    atStart = i
                    continue
                }
                if (c == ' ' && atStart != -1) {
                    val uidStr = originText.substring(atStart + 1, i)
                    // A non-numeric id maps to 0L, which normally has no nickname and so is
                    // treated as invalid.
                    val uid = if (TextUtils.isDigitsOnly(uidStr)) ConvertVoUtil.parseLong(uidStr) else 0L
                    val nick = atMap[uid]
                    val isValid = nick != null && nick.length <= 64 && iters < 100
                    if (!isValid) {
                        isOverSizeOrLength = true
                    }
                    iters++
                    if (isValid) {
                        // The builder is only created on the first valid mention; with none, the
                        // original text is returned.
                        if (sb == null) {
                            sb = StringBuilder(len)
                        }
                        if (atSearchStart < atStart) {
                            sb.append(originText, atSearchStart, atStart)
                        }
                        sb.append('@').append(nick).append(' ')
                        atSearchStart = i + 1
                    }
                    atStart = -1
                }
            }
            // Copies whatever follows the last replaced mention.
            if (sb != null && atSearchStart < len) {
                sb.append(originText, atSearchStart, len)
            }
            if (isOverSizeOrLength) {
                TraceUtils.logTraceError("common", null, "AT String invalid index:$iters")
            }

            return (sb?.toString() ?: originText).replace("\uFFFC", "")
        }

    fun replaceAtIdsWithNamesInText(text: String?, atMap: Map<Long?, String?>?): String? {
        if (TextUtils.isEmpty(text))
            return ""

        var replacedText = text
        if (atMap != null && atMap.size > 0) {
            val sb = DDStringBuilderProxy.getDDStringBuilder()
            sb.append("(")
            for ((key, _) in atMap) {
                sb.append(concat("@", (key as Long).toString(), " "))
                sb.append("|")
            }
            sb.delete(sb.length - 1, sb.length)
                    .append(")")

            val pattern = Pattern.compile(sb.toString())
            val matcher = pattern.matcher(text!!)

            while (matcher.find()) {
                val atUserId = matcher.group()

                val uid = atUserId.replace("@", "").replace(" ", "").toLong()
                // Ids absent from the map are left untouched.
                val nick = atMap[uid] ?: continue

                replacedText = replacedText!!.replace(atUserId, concat("@", nick!!, bellMarker))
            }
        }

        return replacedText!!.replace("\uFFFC", "")
    }

    /**
     * Each array entry is split at its first "|" into name and value, e.g. "Alpha|1" maps "Alpha"
     * to "1". An entry without "|" throws an index error. Insertion order follows the resource
     * array.
     */
    fun loadResourceMap(stringArrayResourceId: Int): LinkedHashMap<String, String> {
        val value = DingtalkBase.getInstance().application.resources.getStringArray(stringArrayResourceId)
        val map = LinkedHashMap<String, String>(value.size)
        for (v in value) {
            val nameAndID = v.split("\\|".toRegex(), 2).toTypedArray()
            map[nameAndID[0]] = nameAndID[1]
        }
        return map
    }

    // Replaces the last occurrence of [from] with [nw]
    fun replaceFirst2(str: String?, from: String, nw: String?): String? {
        if (str == null) return null
        // For example, ("a-b-c", "-", "+") gives "a-b+c". A null nw throws when from is found.
        val index = str.lastIndexOf(from)
        if (index < 0) return str
        return concat(str.substring(0, index), nw!!, str.substring(index + from.length))
    }

    fun getStackTraceString(throwable: Throwable): String {
        val sr = StringWriter()
        val pw = PrintWriter(sr)
        throwable.printStackTrace(pw)
        return sr.toString()
    }

    fun toGsonString(gson: Gson?, o: Any?): String? {
        if (gson == null || o == null) return null;
        return GsonProxy.toJson(gson, o).toString()
    }

   /**
    * The reader is lenient, so slightly malformed JSON may still be parsed. A null gson or empty
    * text gives null.
    */
   fun fromJson(gson: Gson?, clazz: Class<*>?, text: String?): Any? {
        if (gson == null || TextUtils.isEmpty(text)) return null;

        val reader = JsonReader(StringReader(text));
        reader.isLenient = true;
        return GsonProxy.fromJson(gson, reader, clazz)
    }

    fun replaceAtNamesWithIds(originText: String, atMemberNames: Map<Long?, String?>?, atNickSpecs: MutableList<AtNickSpec?>?, isSaveSpan: Boolean): String {
        if (TextUtils.isEmpty(originText)
                || atMemberNames == null || atMemberNames.isEmpty()) return originText

        // Inverts the map using trimmed nicknames; if two users share a nickname, whichever comes
        // later in iteration wins.
        val map = HashMap<String, Long?>()
        for ((key, value) in atMemberNames) {
            val nick = value?.trim { it <= ' ' }
            if (nick != null) {
                map[nick] = key
            }
        }

        if (map.isEmpty()) return originText.replace("\uFFFC", "")
        val sb = DDStringBuilderProxy.getDDStringBuilder()
        sb.append("(")
        for ((key, _) in map) {
            // Nicknames can hold regex metacharacters, so each "@nick " alternative is quoted.
            sb.append(Pattern.quote(concat("@", key, " ")))
            sb.append("|")
        }
        sb.delete(sb.length - 1, sb.length)
                .append(")")

        val pattern = Pattern.compile(sb.toString())
        val matcher = pattern.matcher(originText)

        var finalText = originText
        while (matcher.find()) {
            val atUserName = matcher.group()
            val nameStartPos = matcher.start()

            if (!atUserName.startsWith("@") || !atUserName.endsWith(" ")) continue

            val realNick = atUserName.substring(1, atUserName.length - 1)
            if (TextUtils.isEmpty(realNick)) continue

            // A nickname whose id is null or 0 is skipped without a span.
            val uid = ConvertVoUtil.longValue(map[realNick])
            if (uid == 0L) continue

            if (isSaveSpan) {
                val realAtUserName = DDStringBuilderProxy.getDDStringBuilder()
                realAtUserName.append(atUserName)
                // Replacing one space with one marker keeps the length unchanged. That keeps
                // positions from the matcher, which scans originText, valid inside finalText.
                realAtUserName.replace(atUserName.length - 1, atUserName.length, bellMarker)

                try {
                    val realStr = realAtUserName.toString()
                    // Searching from the match start finds this occurrence rather than an earlier
                    // identical one.
                    val startPos = finalText.indexOf(atUserName, nameStartPos)
                    finalText = Pattern.quote(atUserName).toRegex().replaceFirst(finalText, Regex.escapeReplacement(realStr))
                    atNickSpecs?.add(AtNickSpec(uid, startPos, startPos + realStr.length))
                } catch (e: Throwable) {
                    TraceUtils.logTraceError("common", null, "AT nick ReplaceFirst error:" + e.message)
                }
            } else {
                if (atNickSpecs != null) {
                    val startPos = finalText.indexOf(atUserName, nameStartPos)
                    atNickSpecs.add(AtNickSpec(uid, startPos, startPos + atUserName.length))
                }
            }
        }
        return finalText.replace("\uFFFC", "")
    }
}
