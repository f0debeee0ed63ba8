/*
 * Text helpers for display names, @-mentions, URLs, JSON and width-limited text, gathered in one
 * singleton object. The @-mention routines share one shape. They build a regex alternation, or
 * scan, from the ids or nicks in a map, then rewrite each token in the text. Some also record
 * AtNickSpec ranges, and most end by stripping U+FFFC object replacement characters from the
 * result. The id-to-nick routines end a rewritten mention with either a space or nickMarker, and
 * replaceAtNickNames turns "@nick " tokens back into spans. The only mutable shared state is
 * nameCache and the lazily compiled urlPattern, both filled on first use.
 */
package com.alibaba.taurus.ding.utils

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
import java.io.PrintWriter
import java.io.StringReader
import java.io.StringWriter
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

object StringUtils {

    const val WIDE_SPACE_MARKER = '☆'

    const val HASH_CHAR = '#'

    /**
     * Has two alternatives. The first is a bare host ending in one of the listed top-level
     * domains, with an optional path, anchored to the whole input. The second is an http or https
     * URL whose host is a dotted name or four dotted numbers, with an optional port and path. Only
     * the second can be found inside longer text.
     */
    private const val urlRegex = "(^[a-z0-9._-]+\\.(com|cn|net|org|edu|gov|mil|biz|info|name|museum|us|ca|uk|hk|tw|jp|it|io|me)(/[a-zA-Z0-9&%_./-~-,'+$#]*)?$)" +
            "|((http|https)://(([a-zA-Z0-9._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})?(/[a-zA-Z0-9&%_./-~-,'+$#]*)?)"
    /**
     * Compiled from urlRegex on the first findUrl call and reused by every later call.
     */
    private var urlPattern: Pattern? = null

    // Terminator placed after an @nick instead of a space
    private const val nickMarker = "\u0007"
    /**
     * Used by abbreviateName to detect Latin-letter names of two or more whitespace-separated
     * words, e.g. "Mary Ann".
     */
    private val twoWordPattern = Pattern.compile("[a-zA-z]+[\\s]+[a-zA-z\\s]+")
    /**
     * Matches a single run of letters with no spaces, e.g. "Alice".
     */
    private val wordPattern = Pattern.compile("[a-zA-z]+")
    /**
     * Maps each untrimmed input of abbreviateName to its abbreviation; the shown code never
     * removes entries.
     */
    private val nameCache = HashMap<String, String>(255)

    /**
     * Deletes every whitespace character anywhere in the string, not only at the ends, so " a b\n"
     * becomes "ab". A null input yields an empty string rather than null.
     */
    fun removeWhitespace(str: String?): String {
        return if (str != null) {
            Pattern.compile("\\s*|\t|\r|\n")
                .matcher(str)
                .replaceAll("")
        } else ""
    }

    /**
     * Trims the name and drops dots and commas before choosing a form. A multi-word Latin name
     * gives the initials of its first two words ("John Smith" -> "JS"). A one-word Latin name
     * gives its first two letters ("Alice" -> "Al"). Anything else gives the last two characters
     * of its last whitespace-separated segment ("abc 123" -> "23"). Empty input is returned as is.
     */
    fun abbreviateName(originName: String): String {
        var name: String? = originName
        if (!name.isNullOrEmpty()) {
            if (!nameCache.containsKey(name)) {
                var start = 0
                var end = name.length - 1
                var isBlankPhase = true

                // Trim characters <= ' ' from both ends
                while (start <= end) {
                    // Reads from the front until the first non-blank character, then switches to
                    // reading from the back. An all-blank input runs start past end and leaves an
                    // empty string, which is cached as "".
                    val index = if (isBlankPhase) start else end
                    val blank = name[index] <= ' '
                    if (isBlankPhase) {
                        if (blank) {
                            start++
                        } else {
                            isBlankPhase = false
                        }
                    } else {
                        if (blank) {
                            end--
                        } else {
                            break
                        }
                    }
                }

                name = name.subSequence(start, end + 1).toString()
                name = name.replace(".", "")
                name = name.replace(",", "")

                if (twoWordPattern.matcher(name).matches()) {
                    val nameSegs = name.split("\\s+".toRegex())
                    if (nameSegs.size > 1) {
                        val first = nameSegs[0]
                        val second = nameSegs[1]
                        if (first.length >= 1) {
                            name = first.substring(0, 1)
                        }
                        // The second word contributes its initial only when it has at least two
                        // characters, so "John B" yields just "J".
                        if (second.length > 1) {
                            name += second.substring(0, 1)
                        }
                    }
                } else if (wordPattern.matcher(name).matches()) {
                    if (name.length > 2) {
                        name = name.substring(0, 2)
                    }
                } else {
                    val nameSegs = name.split("\\s+".toRegex())
                    // This check always passes, because split returns at least one element.
                    if (nameSegs.size - 1 >= 0) {
                        name = nameSegs[nameSegs.size - 1]
                    }
                    if (name.length > 2) {
                        name = name.substring(name.length - 2, name.length)
                    }
                }

                // Cached under originName, so " Alice " and "Alice" get separate entries even
                // though they abbreviate the same.
                nameCache[originName] = name
            } else {
                name = nameCache[originName]
            }
        }
        return name ?: ""
    }

    /**
     * Returns the text after the last dot, e.g. "photo.tar.gz" -> "gz". A string with no dot comes
     * back whole, and an empty string gives "".
     */
    fun getLastDotSegment(url: String): String {
        if (!url.isNullOrEmpty()) {
            val ss = url.split("\\.".toRegex())
            if (ss.isNotEmpty()) {
                return ss[ss.size - 1]
            }
        }
        return ""
    }

    /**
     * Upper-cases the first character only when it is an ASCII letter: "bob" and "Bob" both give
     * 'B'. Input starting with "1" or "é", and null or empty input, return defChar unchanged.
     */
    fun toUpperFirst(str: String?, defChar: Char): Char {
        var char: Char = defChar
        if (!str.isNullOrEmpty()) {
            val c = str[0]
            if ((c >= 'a' && c <= 'z') || (c in 'A'..'Z')) {
                char = if (c >= 'a') {
                    Character.toUpperCase(c)
                } else {
                    c
                }
            }
        }
        return char
    }

    /**
     * Accepts exactly 11 digits whose prefix is 13x, 147, 15x other than 154, 17x or 18x. The
     * pattern is recompiled on every call.
     */
    fun isMobileNumber(mobile: String): Boolean {
        return Pattern.compile("^((13[0-9])|(17[0-9])|(15[^4,\\D])|(14[7])|(18[0-9]))\\d{8}$")
            .matcher(mobile)
            .matches()
    }

    /**
     * Only null and "" count; a string of spaces is not empty here.
     */
    fun isNullOrEmpty(str: String?): Boolean {
        return str == null || "" == str
    }

    /**
     * Joins all parts in order through the builder from DDStringBuilderProxy. If getting or using
     * that builder throws anything, the same join is redone with a plain StringBuilder.
     */
    fun concat(vararg params: String): String {
        return try {
            DDStringBuilderProxy.getDDStringBuilder()
                    .apply { for (str in params) append(str) }.toString()
        } catch (e: Throwable) {
            StringBuilder().apply { for (str in params) append(str) }.toString()
        }
    }

    fun toFileUrl(url: String): String {
        if (!url.isNullOrEmpty()) {
            return url.replace("http://", "file://").replace("https://", "file://")
        }
        return url
    }

    /**
     * Writes a JSON object whose keys are the Long keys in decimal, e.g. {5L: "x"} -> {"5":"x"}.
     * Entries with null values are skipped, and a put failure is logged and that entry dropped. A
     * null or empty map yields null rather than "{}".
     */
    fun mapToJson(map: HashMap<Long, String>?): String? {
        if (map != null && map.isNotEmpty()) {
            val es = map.entries
            if (es.isNotEmpty()) {
                val json = JSONObject()
                for ((key, value) in es) {
                    if (value != null) {
                        try {
                            json.put(key.toString(), value)
                        } catch (e: JSONException) {
                            RimetLog.verbose(e.localizedMessage, e)
                        }
                    }
                }
                return json.toString()
            }
        }
        return null
    }

    /**
     * Parses with fastjson and converts each non-empty key with toLong. If parsing fails, null is
     * returned. If a later key is not a number, the exception ends the loop and the map comes back
     * with only the entries read before it, because it was allocated before the loop.
     */
    fun parseLongKeyMap(jsonStr: String?): HashMap<*, *>? {
        var map: HashMap<Long, String>? = null
        if (!jsonStr.isNullOrEmpty()) {
            try {
                val json = JSON.parseObject(jsonStr)
                map = HashMap()
                for (key in json.keys) {
                    if (!TextUtils.isEmpty(key)) {
                        val value = json.getString(key)
                        map[key.toLong()] = value
                    }
                }
            } catch (e: JSONException) {
                RimetLog.verbose(e.localizedMessage, e)
            } catch (e: Exception) {
                RimetLog.verbose(e.localizedMessage, e)
            }
        }
        return map
    }

    /**
     * Rewrites "@<uid> " tokens as "@<nick> " with a plain space and records no spans.
     */
    fun replaceAtMentions(orig: String?, ats: Map<Long, String?>?): String? {
        return replaceAtMentionsWithSpecs(orig, ats, null)
    }

    /**
     * Placeholder mode follows from outSpecs: when spans are wanted, each nick ends with
     * nickMarker instead of a space.
     */
    fun replaceAtMentionsWithSpecs(
        orig: String?,
        ats: Map<Long, String?>?,
        outSpecs: MutableList<AtNickSpec>?
    ): String? {
        return replaceAtMentionsWithSpecsAndFlag(orig, ats, outSpecs, outSpecs != null)
    }

    fun replaceAtMentionsWithSpecsAndFlag(
        orig: String?,
        ats: Map<Long, String?>?,
        outSpecs: MutableList<AtNickSpec>?,
        usePlaceholder: Boolean
    ): String? {
        if (TextUtils.isEmpty(orig)) return ""
        var text: String? = orig
        if (!ats.isNullOrEmpty()) {
            val sb = DDStringBuilderProxy.getDDStringBuilder()
            sb.append("(")
            for ((key) in ats) {
                sb.append(concat("@", key.toString(), " "))
                sb.append("|")
            }
            // Drops the trailing "|" left by the loop before the group is closed.
            sb.delete(sb.length - 1, sb.length)
            sb.append(")")
            val pa = Pattern.compile(sb.toString())
            val ma = pa.matcher(orig)
            var i = 0
            var invalidIndex = false
            while (ma.find()) {
                val m = ma.group()
                val uid = java.lang.Long.valueOf(m.replace("@", "").replace(" ", ""))
                var name = ats[uid]
                if (name != null) {
                    name = name.trim { it <= ' ' }
                }
                // A token is invalid when its nick is longer than 64 characters, or from the 101st
                // match on. An invalid token is replaced by "" and gets no span. One trace error
                // with the total match count is logged after the loop.
                val isInvalid = name != null && name.length > 64 || i >= 100
                if (isInvalid) {
                    invalidIndex = true
                }
                try {
                    val index = text!!.indexOf(m)
                    // A uid whose map value is null makes name!! throw; the catch logs it and
                    // leaves that token in the text unchanged.
                    val replace = concat(
                        "@", name!!, (if (usePlaceholder) nickMarker else " ")
                    )
                    text = text!!.replaceFirst(m.toRegex(), if (isInvalid) "" else replace)
                    if (outSpecs != null && !isInvalid) outSpecs.add(
                        AtNickSpec(
                            uid,
                            index,
                            index + replace.length
                        )
                    )
                } catch (e: Throwable) {
                    TraceUtils.logTraceError(
                        "common",
                        null,
                        "AT String ReplaceFirst error:" + e.message
                    )
                }
                ++i
            }
            if (invalidIndex) {
                TraceUtils.logTraceError(
                    "common",
                    null,
                    "AT String invalid index:$i"
                )
            }
        }
        return text?.replace("\uFFFC", "")
    }

    fun replaceAtIdsWithNicks(originText: String, ats: Map<Long, String?>?): String? {
        if (TextUtils.isEmpty(originText)) return ""
        var newText = originText
        if (ats != null && ats.size > 0) {
            val length = originText.length
            var sb: StringBuilder? = null
            var i = 0
            var atIndex = -1
            var lastMatchOffset = 0
            var atCount = 0
            var invalidIndex = false
            while (i < length) {
                val c = originText[i]
                if (c == '@') atIndex = i else if (c == ' ') {
                    if (atIndex != -1) {
                        val uid = if (TextUtils.isDigitsOnly(originText.substring(atIndex + 1, i)))
                            ConvertVoUtil.parseLong(originText.substring(atIndex + 1, i))
                        else
                            0L
                        var name = ats[uid]
                        // A token is valid only with a known nick of at most 64 characters and
                        // fewer than 100 earlier tokens. atCount includes invalid tokens, so from
                        // the 101st token on nothing is replaced.
                        val isInvalid = !(name != null && name.length <= 64 && atCount < 100)
                        if (isInvalid) {
                            invalidIndex = true
                        }
                        atCount++
                        if (!isInvalid) {
                            // The builder is created only on the first valid token, so text with
                            // none is returned as originText, apart from U+FFFC removal.
                            if (sb == null) {
                                sb = StringBuilder(length)
                            }
                            // Replace
                            if (lastMatchOffset < atIndex) {
                                // Copies the untouched text between the previous replacement and
                                // this '@'.
                                sb!!.append(originText, lastMatchOffset, atIndex)
                            }
                            sb!!.append('@')
                            sb.append(name)
                            sb.append(' ')
                            // Moves past the closing space, which was already re-emitted after the
                            // nick.
                            lastMatchOffset = i + 1
                        }
                        atIndex = -1
                    }
                }
                i++
            }
            // Copies whatever follows the last replaced token.
            if (sb != null && lastMatchOffset < length) {
                // Append tail
                sb.append(originText, lastMatchOffset, length)
            }
            if (invalidIndex) {
                TraceUtils.logTraceError(
                    "common",
                    null,
                    "AT String invalid index:$atCount"
                )
            }
            if (sb != null) {
                newText = sb.toString()
            }
        }
        return newText?.replace("\uFFFC", "")
    }

    /**
     * Rewrites each found "@<uid> " as "@<nick>" plus nickMarker, using String.replace on the
     * whole text. It has no length or count limits and records no spans. The first replace of a
     * repeated token handles all its copies, so later matches of the same token change nothing.
     */
    fun markAtNicks(text: String?, nickMap: Map<Long, String>?): String? {
        if (TextUtils.isEmpty(text)) return ""
        var newText: String? = text
        if (nickMap != null && nickMap.size > 0) {
            val sb = DDStringBuilderProxy.getDDStringBuilder()
            sb.append("(")
            for ((key) in nickMap) {
                sb.append(concat("@", key.toString(), " "))
                sb.append("|")
            }
            sb.delete(sb.length - 1, sb.length)
            sb.append(")")
            val pa = Pattern.compile(sb.toString())
            val ma = pa.matcher(text)
            while (ma.find()) {
                val m = ma.group()
                val uid = java.lang.Long.valueOf(m.replace("@", "").replace(" ", ""))
                // nickMap[uid] is present because uid comes from one of nickMap's own keys.
                newText = newText!!.replace(
                    m, concat(
                        "@", nickMap[uid]!!, nickMarker
                    )
                )
            }
        }
        return newText?.replace("\uFFFC", "")
    }

    /**
     * Reads a string-array resource whose items have the form "key|value", keeping their order.
     * Splitting with limit 2 cuts only at the first '|', so "a|b|c" gives key "a" and value "b|c".
     * An item with no '|' throws on item[1]. A repeated key keeps its first position but takes the
     * later value.
     */
    fun loadResourceMap(stringArrayResourceId: Int): LinkedHashMap<String, String> {
        val arrays = DingtalkBase.getInstance()
            .application.resources.getStringArray(stringArrayResourceId)
        val result = LinkedHashMap<String, String>(arrays.size)
        for (array in arrays) {
            val item = array.split("\\|".toRegex(), 2).toTypedArray()
            result[item[0]] = item[1]
        }
        return result
    }

    /**
     * Returns true only for a non-empty string of ASCII digits, found by searching for any
     * non-digit: "007" passes, while "-1", "1.5" and "" fail.
     */
    fun isNumeric(str: String?): Boolean {
        val pattern = Pattern.compile("[^0-9]")
        return (!TextUtils.isEmpty(str)
                && !pattern.matcher(str).find())
    }

    /**
     * Captures the same text printStackTrace would write to stderr, including causes.
     */
    fun stackTraceToString(throwable: Throwable): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        throwable.printStackTrace(pw)
        return sw.toString()
    }

    /**
     * Returns null when either argument is null; otherwise returns the result of GsonProxy.toJson
     * converted with toString.
     */
    fun toJsonString(gson: Gson?, src: Any?): String? {
        return if (gson == null || src == null) {
            null
        } else GsonProxy.toJson(gson, src).toString()
    }

    /**
     * Returns null for a null gson or empty json. Lenient mode lets the reader accept relaxed
     * JSON, such as unquoted names or single-quoted strings, before GsonProxy maps it to classOfT.
     */
    fun fromJson(gson: Gson?, classOfT: Class<*>?, json: String?): Any? {
        if (gson == null || TextUtils.isEmpty(json)) {
            return null
        }
        val reader = JsonReader(StringReader(json))
        reader.isLenient = true
        return GsonProxy.fromJson(
            gson,
            reader,
            classOfT
        )
    }

    /**
     * Prepends placeholder until the string reaches maxLength, e.g. ("7", 3, '0') -> "007". Null,
     * and strings already that long, come back unchanged.
     */
    fun padLeft(str: String?, maxLength: Int, placeholder: Char): String? {
        return if (str != null && str.length < maxLength) {
            val sb = StringBuilder(maxLength)
            for (i in str.length until maxLength) {
                sb.append(placeholder)
            }
            sb.append(str).toString()
        } else str
    }

    fun extractUrl(text: String): String? {
        return findUrl(text, false)
    }

    fun findUrl(text: String, isFullMatch: Boolean): String? {
        if (TextUtils.isEmpty(text)) {
            return null
        }
        var isBlankPhase = true
        var isStarting = true
        var startIndex = 0
        var endIndex = text.length - 1
        // Trim characters <= ' ' from both ends
        while (startIndex <= endIndex) {
            // Uses the same two-phase trim as abbreviateName, with isStarting flipping to the back
            // end at the first non-blank character.
            val str: Char = if (isStarting) text[startIndex] else text[endIndex]
            val isBlank = str <= ' '
            if (isBlankPhase) {
                if (isBlank) {
                    startIndex++
                } else {
                    isBlankPhase = false
                    isStarting = false
                }
            } else {
                if (isBlank) {
                    endIndex--
                } else {
                    break
                }
            }
        }
        val input = text.subSequence(startIndex, endIndex + 1).toString()
        if (null == urlPattern) {
            urlPattern = Pattern.compile(urlRegex)
        }
        val matcher = urlPattern!!.matcher(input)
        if (matcher.find()) {
            val urlFind = matcher.group()
            if (isFullMatch && !TextUtils.equals(input, urlFind)) {
                return null
            }
            return if (!isHttpUrl(urlFind)) {
                "http://$urlFind"
            } else urlFind
        }
        return null
    }

    fun isHttpUrl(text: String): Boolean {
        return !TextUtils.isEmpty(text) && (text.startsWith("http://") || text.startsWith("https://"))
    }

    /**
     * Replaces the first occurrence literally, not as a regex: ("a.b.c", ".", "-") -> "a-b.c".
     * When from is absent, str is returned as is, and when it is found, replace must be non-null.
     * An empty from matches at index 0, so replace is prepended.
     */
    fun replaceFirstOccurrence(str: String?, from: String, replace: String?): String? {
        if (str == null) return null
        val index = str.indexOf(from)
        return if (index < 0) {
            str
        } else concat(
            str.substring(0, index),
            replace!!,
            str.substring(index + from.length)
        )
    }

    /**
     * Finds "@<nick> " tokens for the trimmed nicks in nickMap and records an AtNickSpec per
     * token. With hasPlaceholders, each token's trailing space becomes nickMarker in the result.
     * Without it, the text is unchanged and only spans are recorded, if atSpecs is given. The
     * early return for empty text or an empty map skips U+FFFC removal.
     */
    fun replaceAtNickNames(
        originText: String,
        nickMap: Map<Long, String?>?,
        atSpecs: MutableList<AtNickSpec>?,
        hasPlaceholders: Boolean
    ): String? {
        if (TextUtils.isEmpty(originText) || nickMap == null || nickMap.isEmpty()) {
            return originText
        }
        var newStr = originText
        // Inverts nickMap into trimmed nick -> uid; if two uids share a nick, the one later in
        // nickMap's iteration wins.
        val builtNickMap = HashMap<String, Long>()
        for ((key, value) in nickMap) {
            if (value == null) {
                continue
            }
            var isBlankPhase = true
            var isStarting = true
            var startIndex = 0
            var endIndex = value.length - 1
            // Trim characters <= ' ' from both ends
            while (startIndex <= endIndex) {
                val str: Char = if (isStarting) value[startIndex] else value[endIndex]
                val isBlank = str <= ' '
                if (isBlankPhase) {
                    if (isBlank) {
                        startIndex++
                    } else {
                        isBlankPhase = false
                        isStarting = false
                    }
                } else {
                    if (isBlank) {
                        endIndex--
                    } else {
                        break
                    }
                }
            }
            builtNickMap[value.subSequence(startIndex, endIndex + 1).toString()] = key
        }
        if (!builtNickMap.isEmpty()) {
            val sb = DDStringBuilderProxy.getDDStringBuilder()
            sb.append("(")
            for (entry in builtNickMap.entries) {
                // Pattern.quote keeps nicks that contain regex characters such as "." or "("
                // literal.
                sb.append(Pattern.quote(concat("@", entry.key, " ")))
                sb.append("|")
            }
            sb.delete(sb.length - 1, sb.length)
            sb.append(")")
            val pa = Pattern.compile(sb.toString())
            val ma = pa.matcher(originText)
            while (ma.find()) {
                val matchedText = ma.group()
                // This offset is in originText. A placeholder swaps one space for one marker
                // character, so earlier replacements keep lengths equal and the offset still lines
                // up with newStr.
                val start = ma.start()
                if (matchedText != null && matchedText.startsWith("@") && matchedText.endsWith(" ")) {
                    val nick = matchedText.substring(1, matchedText.length - 1)
                    if (TextUtils.isEmpty(nick)) {
                        continue
                    }
                    val uId = builtNickMap[nick]
                    val atUid = ConvertVoUtil.unboxLong(uId)
                    // Skips a nick missing from builtNickMap, and any uid of 0.
                    if (atUid == 0L) {
                        //invalid
                        continue
                    }
                    if (hasPlaceholders) {
                        val placeHolder = DDStringBuilderProxy.getDDStringBuilder()
                        placeHolder.append(matchedText)
                        // Replaces only the last character, the space, with nickMarker.
                        placeHolder.replace(
                            matchedText.length - 1,
                            matchedText.length, nickMarker
                        )
                        try {
                            val newText = placeHolder.toString()
                            val index = newStr.indexOf(matchedText, start)
                            newStr = newStr.replaceFirst(
                                Pattern.quote(matchedText).toRegex(), newText
                            )
                            atSpecs?.add(
                                AtNickSpec(
                                    atUid,
                                    index,
                                    index + newText.length
                                )
                            )
                        } catch (e: Throwable) {
                            TraceUtils.logTraceError(
                                "common",
                                null,
                                "AT nick ReplaceFirst error:" + e.message
                            )
                        }
                    } else if (atSpecs != null) {
                        val index = newStr.indexOf(matchedText, start)
                        atSpecs.add(
                            AtNickSpec(
                                atUid,
                                index,
                                index + matchedText.length
                            )
                        )
                    }
                }
            }
        }
        return newStr.replace("\uFFFC", "")
    }


    /**
     * Keeps characters until the running width reaches the limit, counting isWideChar characters
     * as 2 and others as 1. "..." is appended only when something was cut. The last wide character
     * may overshoot: "ab中文" with limit 3 counts 1, 2, 4, stops after three characters and gives
     * "ab中...". Null input, or a limit of 0 or less, yields null.
     */
    fun truncateToWidth(src: String?, widthCharsLimit: Int): String? {
        if (src == null || widthCharsLimit <= 0) {
            return null
        }
        var nowLen = 0
        var nowPos = 0
        val chars = src.toCharArray()
        val len = chars.size
        while (nowPos < len && nowLen < widthCharsLimit) {
            val unit: Int = if (isWideChar(chars[nowPos])) 2 else 1
            nowLen += unit
            nowPos++
        }
        return if (nowPos < src.length) {
            src.substring(0, nowPos) + "..."
        } else src
    }

    /**
     * Treats CJK ideographs, CJK symbols and punctuation, halfwidth and fullwidth forms, and
     * general punctuation as double width.
     */
    private fun isWideChar(char: Char): Boolean {
        val ub = Character.UnicodeBlock.of(char)
        return ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub === Character.UnicodeBlock.GENERAL_PUNCTUATION
    }
}
