/*
 * Converts chat text between plain strings with @-mention tokens and lists of AIM struct elements,
 * and extracts mention maps back out of received message content. Outgoing text is split by
 * regexes built from id maps: user mentions appear as "@<openId>" and role mentions as
 * "@15#<roleId>", and the matches become UID elements while the remaining spans become TEXT
 * elements. Incoming struct content, or the JSON in a custom content's extension, is read back
 * into id-to-nick maps. Display helpers render elements or token strings as readable text. The
 * current user's role per conversation is kept in SharedPreferences, shared by saveCurrentRoleId,
 * getCurrentRoleId and isMentionedMyRole.
 */
package com.alibaba.wukong.im.adapter.message.util

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgDisplayStyle
import com.alibaba.android.ark.AIMMsgStructElement
import com.alibaba.android.ark.AIMMsgStructElementType
import com.alibaba.android.ark.AIMMsgStructElementUid
import com.alibaba.android.ark.AIMMsgTextContent
import com.alibaba.android.ark.AIMUserId
import com.alibaba.doraemon.utils.StringUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer
import com.alibaba.wukong.im.adapter.MessageDelegate
import com.alibaba.wukong.im.adapter.R
import com.alibaba.wukong.im.adapter.Utils
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl
import com.alibaba.wukong.im.adapter.message.content.MultiMessageContentImpl
import com.alibaba.wukong.im.adapter.message.content.ReplyContentImpl
import com.alibaba.wukong.im.adapter.message.content.StructContentImpl
import com.alibaba.wukong.im.base.TraceUtil
import java.util.regex.Pattern

object AtAdapterUtils {

    private val AT_CHAR = '@'
    private val DELIMITER_CHAR = '|'
    /**
     * Added to uidTypes by the init block below, so the set is never empty.
     */
    private const val DEFAULT_UID_TYPE = "10"
    private val uidTypes: MutableSet<String> = HashSet()
    private val TAG = "AtAdapterUtils"
    const val ROLE_UID = "15"
    const val DOMAIN_SEPARATOR = "#"

    init {
        uidTypes.add(DEFAULT_UID_TYPE)
    }


    /**
     * Stores roleId under the key "<cid>_<currentUserId>" in the "current_user_roleInfos"
     * preferences, the same key getCurrentRoleId reads. The lock on the object serialises
     * concurrent writers; commit writes synchronously before returning.
     */
    @JvmStatic
    fun saveCurrentRoleId(cid: String, roleId: Long) {
        synchronized(AtAdapterUtils) {
            val editor = ImSdkAdapterInitializer.context.getSharedPreferences(
                "current_user_roleInfos", Context.MODE_PRIVATE
            ).edit()
            val key = cid + "_" + Utils.getCurrentUserId()
            editor.putLong(key, roleId)
            editor.commit()
            editor.apply()
        }
    }

    /**
     * 获取当前用户角色信息
     */
    @JvmStatic
    fun getCurrentRoleId(cid: String): Long {
        // An empty cid yields 0, while a cid with no stored role yields -1, so callers can tell
        // the two cases apart.
        if (TextUtils.isEmpty(cid)) {
            return 0L
        }
        val prefs = ImSdkAdapterInitializer.context.getSharedPreferences(
            "current_user_roleInfos", Context.MODE_PRIVATE
        )
        val key = cid + "_" + Utils.getCurrentUserId()
        return prefs.getLong(key, -1L)
    }

    /**
     * 包含 at （openId）和 at role 类型的消息
     */
    fun buildAtMessageElements(
        text: String,
        atOpenIds: Map<Long, String>,
        atCustomRoleIds: Map<Long, String>
    ): List<AIMMsgStructElement>? {
        // The regex alternation below tries the ids in this map's iteration order, so that order
        // decides which id wins when two could match at the same position.
        val newAtOpenIds: Map<Long, String> =
            Utils.toSortedMap(atOpenIds, true)

        // Builds an alternation such as "@123|@456" from the ids; numeric ids hold no regex
        // metacharacters, so they need no escaping.
        val atNickREGEX = StringBuilder()
        for ((i, s) in newAtOpenIds.keys.withIndex()) {
            atNickREGEX.append(AT_CHAR)
            atNickREGEX.append(s)
            if (i < newAtOpenIds.size - 1) {
                atNickREGEX.append(DELIMITER_CHAR)
            }
        }

        var currentPosition = 0
        val pattern = Pattern.compile(atNickREGEX.toString())
        val materialMatcher = pattern.matcher(text)
        val elements: MutableList<AIMMsgStructElement> = ArrayList()
        // Each match closes the plain span before it; that span is not emitted as raw text but
        // scanned again for role tokens by buildAtRoleElements, so "@15#<roleId>" inside it also
        // becomes a UID element.
        while (newAtOpenIds.isNotEmpty() && materialMatcher.find()) {
            val start = materialMatcher.start()
            if (start > currentPosition) {
                // add str se
                val textStr = text.substring(currentPosition, start)
                val roleElements = buildAtRoleElements(textStr, atCustomRoleIds)
                TraceUtil.info(TAG, "text: $textStr${JSON.toJSONString(roleElements)}")
                elements.addAll(roleElements)
            }

            // add at se
            currentPosition = materialMatcher.end()
            var atOpenIdStr = materialMatcher.group()
            // Drops the leading '@' so the rest parses as the numeric open id used both as the AIM
            // uid and as the nick lookup key.
            atOpenIdStr = atOpenIdStr.substring(1, atOpenIdStr.length)
            val openId = atOpenIdStr.toLong()
            val aimUserId = AIMUserId(openId.toString(), Utils.getDomain())
            val structElementUid = AIMMsgStructElementUid(
                aimUserId, newAtOpenIds[openId], AT_CHAR.toString()
            )
            val mention = AIMMsgStructElement()
            mention.elementType = AIMMsgStructElementType.ELEMENT_TYPE_UID
            mention.uidElement = structElementUid
            elements.add(mention)
        }
        // Trailing text after the last mention, or the whole text when nothing matched, still goes
        // through role parsing.
        if (currentPosition < text.length) {
            val lastStr = text.substring(currentPosition, text.length)
            val roleElements = buildAtRoleElements(lastStr, atCustomRoleIds)
            elements.addAll(roleElements)
        }
        return elements
    }


    fun buildAtOpenIdElements(
        text: String,
        atOpenIds: Map<Long, String>
    ): List<AIMMsgStructElement>? {
        val newAtOpenIds: Map<Long, String> =
            Utils.toSortedMap(atOpenIds, true)

        val atNickREGEX = StringBuilder()
        for ((i, s) in newAtOpenIds.keys.withIndex()) {
            atNickREGEX.append(AT_CHAR)
            atNickREGEX.append(s)
            if (i < newAtOpenIds.size - 1) {
                atNickREGEX.append(DELIMITER_CHAR)
            }
        }

        var currentPosition = 0
        val pattern = Pattern.compile(atNickREGEX.toString())
        val materialMatcher = pattern.matcher(text)
        val elements: MutableList<AIMMsgStructElement> = ArrayList()
        while (materialMatcher.find()) {
            val start = materialMatcher.start()
            if (start > currentPosition) {
                // add str se
                val structElement = AIMMsgStructElement()
                structElement.elementType = AIMMsgStructElementType.ELEMENT_TYPE_TEXT
                val content = text.substring(currentPosition, start)
                // Only the text is set; the other two AIMMsgTextContent arguments are passed as
                // null.
                structElement.textContent = AIMMsgTextContent(content, null, null)
                elements.add(structElement)
            }

            // add at se
            currentPosition = materialMatcher.end()
            var atOpenIdStr = materialMatcher.group()
            atOpenIdStr = atOpenIdStr.substring(1, atOpenIdStr.length)
            val openId = atOpenIdStr.toLong()
            val aimUserId = AIMUserId(openId.toString(), Utils.getDomain())
            val structElementUid = AIMMsgStructElementUid(
                aimUserId, newAtOpenIds[openId], AT_CHAR.toString()
            )
            val mention = AIMMsgStructElement()
            mention.elementType = AIMMsgStructElementType.ELEMENT_TYPE_UID
            mention.uidElement = structElementUid
            elements.add(mention)
        }
        if (currentPosition < text.length) {
            val structElement = AIMMsgStructElement()
            structElement.elementType = AIMMsgStructElementType.ELEMENT_TYPE_TEXT
            val content = text.substring(currentPosition, text.length)
            structElement.textContent = AIMMsgTextContent(content, null, null)
            elements.add(structElement)

        }
        return elements
    }

    fun buildAtRoleElements(
        text: String,
        atCustomRoleIds: Map<Long, String>
    ): List<AIMMsgStructElement> {
        val elements: MutableList<AIMMsgStructElement> = ArrayList()
        val atRoleInfos: MutableMap<Long, String> = LinkedHashMap()

        // Sizes the LinkedHashMap so all entries fit under the 0.75 load factor without rehashing,
        // with 16 as the floor; for 30 roles this gives (30 / 0.75 + 1) = 41.
        val capacity = 16.coerceAtLeast(((atCustomRoleIds.size / 0.75f) + 1).toInt())
        val map = LinkedHashMap<String, String>(capacity)
        Utils.toSortedMap(atCustomRoleIds, true).entries.forEach { entry ->
            map.put(ROLE_UID + DOMAIN_SEPARATOR + entry.key, entry.value)
        }
        TraceUtil.info(TAG, "new atRoleIdMap: $map")
        val atNickREGEX = StringBuilder()
        for ((i, s) in map.keys.withIndex()) {
            atNickREGEX.append(AT_CHAR)
            atNickREGEX.append(s)
            if (i < map.size - 1) {
                atNickREGEX.append(DELIMITER_CHAR)
            }
        }
        var currentPosition = 0
        val pattern = Pattern.compile(atNickREGEX.toString())
        val materialMatcher = pattern.matcher(text)
        // Every match becomes a UID element and the text between matches becomes TEXT elements, so
        // the element order follows the text.
        while (map.isNotEmpty() && materialMatcher.find()) {
            val start = materialMatcher.start()
            if (start > currentPosition) {
                // add str se
                val structElement = AIMMsgStructElement()
                structElement.elementType = AIMMsgStructElementType.ELEMENT_TYPE_TEXT
                val content = text.substring(currentPosition, start)
                structElement.textContent = AIMMsgTextContent(content, null, null)
                elements.add(structElement)
            }
            // add at se
            currentPosition = materialMatcher.end()
            var atOpenIdStr = materialMatcher.group()
            atOpenIdStr = atOpenIdStr.substring(1, atOpenIdStr.length)
            // "15#7" splits into ["15", "7"]; the role id "7" is attached to the domain, giving
            // uid "15" and domain "<domain>#7", while the full key "15#7" looks up the nick.
            val numbers = atOpenIdStr.split(DOMAIN_SEPARATOR)
            val aimUserId = AIMUserId(ROLE_UID, Utils.getDomain() + DOMAIN_SEPARATOR + numbers[1])
            val structElementUid = AIMMsgStructElementUid(
                aimUserId, map[atOpenIdStr], AT_CHAR.toString()
            )
            val mention = AIMMsgStructElement()
            mention.elementType = AIMMsgStructElementType.ELEMENT_TYPE_UID
            mention.uidElement = structElementUid
            elements.add(mention)
        }
        if (currentPosition < text.length) {
            val structElement = AIMMsgStructElement()
            structElement.elementType = AIMMsgStructElementType.ELEMENT_TYPE_TEXT
            val content = text.substring(currentPosition, text.length)
            structElement.textContent = AIMMsgTextContent(content, null, null)
            elements.add(structElement)
        }
        return elements
    }


    /**
     * Joins elements into one string: TEXT elements contribute their text, and UID elements
     * contribute their prefix plus an id or nick.
     */
    fun toDisplayText(
        elements: List<AIMMsgStructElement>,
        displayStyle: AIMMsgDisplayStyle
    ): String {
        if (elements.isEmpty()) {
            return ""
        }
        val builder = StringBuilder()
        // Counts consecutive UID elements; from the second one in a run a comma is inserted, e.g.
        // two adjacent mentions render as "@Ann,@Bob". Any TEXT element resets the run.
        var appendCount = 0
        for (ele in elements) {
            val type = ele.elementType
            if (type == null) {
                continue
            }
            if (type == AIMMsgStructElementType.ELEMENT_TYPE_TEXT) {
                val textContent = ele.textContent
                builder.append(textContent?.text)
                appendCount = 0
            } else if (type == AIMMsgStructElementType.ELEMENT_TYPE_UID) {
                appendCount++
                val uidContent = ele.uidElement

                if (uidContent != null) {

                    if (appendCount > 1) {
                        builder.append(",")
                    }
                    // A domain containing '#' marks a role mention, which is rendered back as its
                    // token (e.g. "@15#7") whatever displayStyle is; continue skips the normal
                    // rendering below.
                    if (uidContent.uid.domain?.contains(DOMAIN_SEPARATOR) == true) {
                        val numbers = uidContent.uid.domain.split(DOMAIN_SEPARATOR)
                        builder.append(uidContent.prefix)
                        builder.append(uidContent.uid.uid)
                        builder.append(DOMAIN_SEPARATOR + numbers[1])
                        continue
                    }
                    builder.append(uidContent.prefix)
                    builder.append(getUidDisplayText(uidContent, displayStyle))
                }
            }
        }
        return builder.toString()
    }

    /**
     * Returns open id to nick for user mentions. Struct content is read from its elements; reply,
     * custom and multi-message content are read from the "atListJson" extension, taking the first
     * content of a multi-message.
     */
    fun getAtOpenIdNicks(content: MessageContent?): Map<Long, String> {
        if (content == null) {
            return emptyMap()
        }
        val atOpenIdNicks: MutableMap<Long, String> = LinkedHashMap()
        if (content is StructContentImpl) {
            val structContent = content.mContent
            val elements = structContent.elements
            if (elements == null || elements.isEmpty()) {
                return emptyMap()
            }
            for (ele in structContent.elements) {
                val uidElement = ele.uidElement
                if (uidElement != null && uidElement.uid != null) {
                    // Only '@'-prefixed UID elements with a numeric uid count; those whose domain
                    // contains '#' are role mentions and are left to getAtRoleNicks.
                    if (AT_CHAR.toString() == uidElement.prefix) {
                        val openIdStr = uidElement.uid.uid
                        val openId = openIdStr.toLongOrNull()
                        if (openId != null) {
                            if (uidElement.uid.domain?.contains(DOMAIN_SEPARATOR) == true) {
                                continue
                            }
                            // A repeated open id keeps its position in the map but takes the last
                            // nick seen.
                            atOpenIdNicks[openId] = uidElement.defaultNick
                        }
                    }
                }
            }
        } else if (content is ReplyContentImpl) {
            return parseAtOpenIdsFromExtension(content as CustomContentImpl)
        } else if (content is CustomContentImpl) {
            return parseAtOpenIdsFromExtension(content)
        } else if (content is MultiMessageContentImpl) {
            return parseAtOpenIdsFromExtension(content.contents()[0] as CustomContentImpl)
        }
        return atOpenIdNicks
    }


    /**
     * Returns role id to nick, read from struct elements or from the "atRoleListJson" extension
     * for the other content kinds, mirroring getAtOpenIdNicks.
     */
    fun getAtRoleNicks(content: MessageContent?): Map<Long, String> {
        if (content == null) {
            return emptyMap()
        }
        val atRoleInfos: MutableMap<Long, String> = LinkedHashMap()
        if (content is StructContentImpl) {
            val structContent = content.mContent
            val elements = structContent.elements
            if (elements == null || elements.isEmpty()) {
                return emptyMap()
            }
            for (ele in structContent.elements) {
                val uidElement = ele.uidElement
                if (uidElement != null && uidElement.uid != null) {
                    if (AT_CHAR.toString() == uidElement.prefix) {
                        // The role id is the domain part after '#'. For a plain user mention,
                        // whose domain has no '#', split[1] throws and the element is skipped by
                        // the empty catch, so only role mentions end up in the map.
                        try {
                            val split = uidElement.uid.domain.split(DOMAIN_SEPARATOR)
                            val key = split[1].toLong()
                            val value = uidElement.defaultNick
                            atRoleInfos[key] = value

                        } catch (e: Exception) {

                        }

                    }
                }
            }
        } else if (content is ReplyContentImpl) {
            return parseAtRoleIdsFromExtension(content as CustomContentImpl)
        } else if (content is CustomContentImpl) {
            return parseAtRoleIdsFromExtension(content)
        } else if (content is MultiMessageContentImpl) {
            return parseAtRoleIdsFromExtension(content.contents()[0] as CustomContentImpl)
        }
        return atRoleInfos
    }

    /**
     * Reads the "atListJson" extension as a JSON object whose keys are open ids; keys that do not
     * parse as Long are skipped, so {"123":"Ann","x":"y"} gives {123: "Ann"}. An absent or empty
     * value gives an empty map.
     */
    private fun parseAtOpenIdsFromExtension(content: CustomContentImpl): MutableMap<Long, String> {
        val atOpenIds: MutableMap<Long, String> = LinkedHashMap()
        val extension = content.extension()
        val atOpenIdsJsonStr = extension["atListJson"] as String?
        if (!atOpenIdsJsonStr.isNullOrEmpty()) {
            val obj = JSONObject.parseObject(atOpenIdsJsonStr)
            val entries = obj.entries
            for ((key, value) in entries) {
                val openId = key.toLongOrNull()
                if (openId != null) {
                    atOpenIds[openId] = value.toString()
                }
            }
        }
        return atOpenIds
    }

    /**
     * Same parsing as parseAtOpenIdsFromExtension, applied to the "atRoleListJson" extension, with
     * keys taken as role ids.
     */
    private fun parseAtRoleIdsFromExtension(content: CustomContentImpl): MutableMap<Long, String> {
        val atRoleIds: MutableMap<Long, String> = LinkedHashMap()
        val extension = content.extension()
        val atRoleListJson = extension["atRoleListJson"] as String?
        if (!atRoleListJson.isNullOrEmpty()) {
            val obj = JSONObject.parseObject(atRoleListJson)
            val entries = obj.entries
            for ((key, value) in entries) {
                val openId = key.toLongOrNull()
                if (openId != null) {
                    atRoleIds[openId] = value.toString()
                }
            }
        }
        return atRoleIds
    }

    private fun getUidDisplayText(
        uidContent: AIMMsgStructElementUid,
        displayStyle: AIMMsgDisplayStyle
    ): String {
        // The system display style shows the stored nick; every other style shows the raw uid.
        return if (displayStyle == AIMMsgDisplayStyle.DISPLAY_STYLE_SYSTEM) {
            uidContent.defaultNick
        } else {
            uidContent.uid.uid
        }
    }

    fun replaceAtRoleIdsWithNames(text: String, atRoleIds: Map<Long, String>?): String {
        var modifiedString = text
        if (TextUtils.isEmpty(modifiedString)) {
            return ""
        }
        //通过id来判断处理role消息
        if (atRoleIds == null || atRoleIds.isEmpty() || TextUtils.isEmpty(modifiedString)) {
            return modifiedString
        }
        for ((key, nick) in atRoleIds) {
            // 找到 "@15#<roleId>" 形式的部分
            val openId = "@" + ROLE_UID + DOMAIN_SEPARATOR + key

            // String.replace swaps every occurrence of the token, so a role mentioned twice is
            // rewritten in both places.
            if (modifiedString.contains(openId)) {
                try {
                    val format =
                        ImSdkAdapterInitializer.context?.getString(R.string.dt_at_role)!!
                    val formattedStr = format.format(nick)
                    modifiedString = modifiedString.replace(
                        Regex(Regex.escape(openId) + "(?!\\d)"),
                        Regex.escapeReplacement(StringUtils.getAppendString("@", formattedStr, " "))
                    )
                } catch (e: Exception) {
                    TraceUtil.error(TAG, "transformRoleIdToDisplay", e)
                }
            }
        }
        return modifiedString
    }

    /**
     * Swaps "@<openId> " tokens for "@<nick> " in one left-to-right pass. A token is an '@'
     * followed by characters up to the next space; a later '@' before that space restarts the
     * token, and a token with no following space is left alone.
     */
    fun replaceAtIdsWithNicks(body: String, atInfos: Map<Long, String>?): String {
        if (TextUtils.isEmpty(body)) {
            return ""
        }
        var replacedResult = body
        if (atInfos == null || atInfos.size <= 0) {
            return replacedResult
        }
        // replaceAtIdxBeg is the '@' of the open token (-1 when none), and replaceAtIdxEnd is the
        // first body index not yet copied into sbuilder.
        var replaceAtIdxBeg = -1
        var replaceAtIdxEnd = 0
        val len = body.length
        // The builder is created only on the first successful replacement; if none happens, the
        // original body is returned.
        var sbuilder: StringBuilder? = null
        var invalidNickCnt = 0
        var invalidIdx = false
        for (i in 0 until len) {
            val c = body[i]
            if (c == AT_CHAR) {
                replaceAtIdxBeg = i
            } else if (c == ' ' && replaceAtIdxBeg != -1) {
                val openIdStr = body.substring(replaceAtIdxBeg + 1, i)
                var extractedOpenId: Long = 0
                // Non-digit tokens keep id 0, so they are replaced only if the map holds a nick
                // under 0.
                if (TextUtils.isDigitsOnly(openIdStr)) {
                    extractedOpenId = Utils.parseLong(openIdStr)
                }
                // 校验 atInfos
                val nick = atInfos[extractedOpenId]
                // A nick is rejected when it is missing or longer than 64 characters, and every
                // token after the first 100 examined is rejected too, because the counter rises
                // for each token whether or not it was replaced.
                val isNickInvalid =
                    (nick == null || nick.length > 64 || invalidNickCnt >= 100)
                invalidNickCnt++
                if (!isNickInvalid) {
                    if (sbuilder == null) {
                        sbuilder = StringBuilder(len)
                    }
                    // Copies the untouched text between the previous replacement and this '@',
                    // then the nick. For "hi @12 ok" with {12: "Bob"} this appends "hi " and "@Bob
                    // ", sets the end to 7, and the tail "ok" makes "hi @Bob ok".
                    if (replaceAtIdxEnd < replaceAtIdxBeg) {
                        sbuilder.append(body, replaceAtIdxEnd, replaceAtIdxBeg)
                    }
                    sbuilder.append(AT_CHAR).append(nick).append(' ')
                    replaceAtIdxEnd = i + 1
                } else {
                    invalidIdx = true
                }
                replaceAtIdxBeg = -1
            }
        }
        // Appends whatever follows the last replaced token, including any tokens that were
        // rejected.
        sbuilder?.apply {
            if (replaceAtIdxEnd < len) {
                append(body, replaceAtIdxEnd, len)
            }
        }
        if (invalidIdx) {
            val errMsg = "AT String invalid index:$invalidNickCnt"
            Log.e("common", errMsg)
        }
        if (sbuilder != null) {
            replacedResult = sbuilder.toString()
        }

        // U+FFFC object replacement characters are stripped from the result whether or not any
        // token was replaced.
        return replacedResult.replace("\uFFFC", "")
    }

    /**
     * Renders the message's struct elements with each mention as prefix plus raw uid, separating
     * adjacent mentions with commas as in toDisplayText. It falls back to the plain text content,
     * or "", when there are no struct elements. The message must be a MessageDelegate, since the
     * cast is unchecked.
     */
    @JvmStatic
    fun getMessageUidText(message: Message): String {
        val content =
            (message as MessageDelegate).mAIMMessage.content.structContent
        val elements = content?.elements
        if (elements == null || elements.isEmpty()) {
            val textContent =
                (message).mAIMMessage.content.textContent
            return textContent?.text ?: ""
        }
        val builder = StringBuilder()
        var appendCount = 0
        for (ele in elements) {
            val type = ele.elementType
            if (type == null) {
                continue
            }
            if (type == AIMMsgStructElementType.ELEMENT_TYPE_TEXT) {
                val textContent = ele.textContent
                builder.append(textContent?.text)
                appendCount = 0
            } else if (type == AIMMsgStructElementType.ELEMENT_TYPE_UID) {
                appendCount++
                val uidContent = ele.uidElement
                if (uidContent != null) {
                    if (appendCount > 1) {
                        builder.append(",")
                    }
                    builder.append(uidContent.prefix)
                    builder.append(uidContent.uid.uid)
                }
            }
        }
        return builder.toString()
    }

    /**
     * Same rendering as getMessageUidText, except that mentions show the stored default nick
     * instead of the uid.
     */
    @JvmStatic
    fun getMessageNickText(message: Message): String {
        val content =
            (message as MessageDelegate).mAIMMessage.content.structContent
        val elements = content?.elements
        if (elements == null || elements.isEmpty()) {
            val textContent =
                (message as MessageDelegate).mAIMMessage.content.textContent
            return textContent?.text ?: ""
        }
        val builder = StringBuilder()
        var appendCount = 0
        for (ele in elements) {
            val type = ele.elementType
            if (type == null) {
                continue
            }
            if (type == AIMMsgStructElementType.ELEMENT_TYPE_TEXT) {
                val textContent = ele.textContent
                builder.append(textContent?.text)
                appendCount = 0
            } else if (type == AIMMsgStructElementType.ELEMENT_TYPE_UID) {
                appendCount++
                val uidContent = ele.uidElement
                if (uidContent != null) {
                    if (appendCount > 1) {
                        builder.append(",")
                    }
                    builder.append(uidContent.prefix)
                    builder.append(uidContent.defaultNick)
                }
            }
        }
        return builder.toString()
    }

    /**
     * Checks whether a struct message mentions the role stored for its conversation, comparing
     * each role mention's domain suffix with getCurrentRoleId(cid) as text. While scanning it
     * collects role id to nick for every role mention.
     */
    @JvmStatic
    fun isMentionedMyRole(content: MessageContent?, message: AIMMessage): Boolean {
        if (message.content == null) {
            return false
        }
        var isMyRole = false
        val atRoleInfos = mutableMapOf<Long, String>()
        if (message.content.contentType == AIMMsgContentType.CONTENT_TYPE_STRUCT
            && content is StructContentImpl
        ) {
            val structContent = content.mContent
            val elements = structContent.elements
            var localExtensions = message.localExtension
            if (localExtensions == null) {
                localExtensions = hashMapOf<String, String>()
                message.localExtension = localExtensions
            }
            for (ele in elements) {
                val type = ele.elementType
                if (type == null) {
                    continue
                }
                if (type == AIMMsgStructElementType.ELEMENT_TYPE_UID) {
                    val uidContent = ele.uidElement
                    // Only UID elements whose uid is ROLE_UID and whose domain contains '#' count
                    // as role mentions; user mentions are ignored here.
                    if (uidContent != null && uidContent.uid != null && TextUtils.equals(
                            uidContent.uid.uid,
                            ROLE_UID
                        )
                        && uidContent.uid.getDomain() != null && uidContent.uid.getDomain()
                            .contains(DOMAIN_SEPARATOR)
                    ) {
                        try {

                            // Without a cid no role can be looked up, so role mentions are neither
                            // matched nor collected.
                            if (!TextUtils.isEmpty(message.cid)) {
                                val currentRoleId = getCurrentRoleId(message.cid)
                                val domain = uidContent.uid.getDomain()
                                val split = domain.split(DOMAIN_SEPARATOR)
                                val roleId = split[1].toLong()
                                val value = uidContent.defaultNick
                                atRoleInfos[roleId] = value
                                if (TextUtils.equals(currentRoleId.toString(), split[1])) {
                                    isMyRole = true
                                }
                            }

                        } catch (e: Exception) {
                            TraceUtil.error(TAG, "isMyRole", e)
                        }
                    }

                }

            }

            // Saves the collected roles as JSON under "key_msg_at_role_infos" in the message's
            // localExtension map, or in a new map created and attached above when that map was null.
            localExtensions["key_msg_at_role_infos"] = JSON.toJSONString(atRoleInfos)

        }
        return isMyRole
    }
}
