/*
 * Wraps a replaceable Message so that callers can hold one object while the message behind it is
 * set, swapped or cleared through mMessageDelegate. Each override reads the delegate once with a
 * safe call and forwards its arguments unchanged. When the delegate is null, queries return a
 * fixed fallback (0, false, null, an empty collection or a chosen enum constant) and commands do
 * nothing. Equality, hashing and ordering are also routed through the delegate, so a wrapper's
 * identity in sets and maps follows whatever delegate it currently holds. previewStatus and
 * getAtMyRoleId answer with constants and never consult the delegate.
 */
package com.alibaba.wukong.im.adapter

import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.AtMeStatusObject
import com.alibaba.wukong.im.AudioStreamController
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.MessageReceiver
import com.alibaba.wukong.im.OpenIdExObject
import com.alibaba.wukong.im.SendNameAppender
import com.alibaba.wukong.im.TextTranslate
import com.alibaba.wukong.im.Uploader
import com.alibaba.wukong.im.VideoCompress
import com.alibaba.wukong.im.message.SendMessageParam
import com.alibaba.wukong.upload.UploadController

/**
 * Message that forwards every call to [mMessageDelegate] and falls back to
 * default values while no delegate is set.
 */
class MockMessage : Message {
    /**
     * Public and mutable, so it can be replaced at any time. Each override reads it once per call,
     * so a call made during a swap goes to whichever delegate was read. Replacing it changes
     * equals and hashCode, so a wrapper kept in a hash-based collection should not get a new
     * delegate while stored there.
     */
    var mMessageDelegate: Message? = null

    override fun equals(other: Any?): Boolean {
        if (other !is MockMessage){
            return false
        }
        if (other === this){
            return true
        }
        // The other wrapper's delegate decides equality through its own equals. Two distinct
        // wrappers with null delegates are unequal, because the safe call yields null and the
        // elvis turns that into false. A wrapper is never equal to a bare Message, not even its
        // own delegate, since the type check above rejects it first.
        return other.mMessageDelegate?.equals(mMessageDelegate)?:false
    }

    override fun hashCode(): Int {
        // Stays consistent with equals: wrappers with equal delegates share the delegate's hash.
        // Every delegate-less wrapper hashes to 0, which is allowed because such wrappers are only
        // equal to themselves.
        return mMessageDelegate?.hashCode()?:0
    }

    override fun decrypt(): Boolean {
        return mMessageDelegate?.decrypt() ?: false
    }

    override fun getEncryptStatusV2(): Int {
        // encryptStatusV2, isRead, isView and similar reads below use Kotlin property syntax for
        // the delegate's Java getters, so they call the very methods this class overrides.
        return mMessageDelegate?.encryptStatusV2 ?: 0
    }

    override fun getRowId(): Long {
        return mMessageDelegate?.rowId ?: 0
    }

    override fun conversation(): Conversation? {
        return mMessageDelegate?.conversation()
    }

    override fun setConversation(conversation: Conversation) {
        // Without a delegate the conversation is discarded, so conversation() keeps returning null
        // afterwards.
        mMessageDelegate?.setConversation(conversation)
    }

    override fun updateMessageContent(
        content: MessageContent?,
        isNotify: Boolean,
        updateLocalOnly: Boolean
    ): Boolean {
        // A missing delegate also yields false here, so callers cannot tell it apart from an
        // update the delegate refused.
        return mMessageDelegate?.updateMessageContent(content, isNotify, updateLocalOnly) ?: false
    }

    override fun updateContentAndEncryptStatus(
        content: MessageContent?,
        encryptStatus: Int,
        needUpdateLocal: Boolean
    ) {
        mMessageDelegate?.updateContentAndEncryptStatus(content, encryptStatus, needUpdateLocal)
    }

    override fun refreshPreviewStatus() {
        TODO("Not yet implemented")
    }

    override fun messageId(): Long {
        // Fallback id 0, and localId() below falls back to null.
        return mMessageDelegate?.messageId() ?: 0
    }

    override fun isRead(): Boolean {
        return mMessageDelegate?.isRead ?: false
    }

    override fun isView(): Boolean {
        return mMessageDelegate?.isView ?: false
    }

    override fun localId(): String? {
        return mMessageDelegate?.localId()
    }

    override fun resend(conversation: Conversation, callback: Callback<Message>?) {
        // As with every callback-taking method here, a null delegate skips the whole call, so the
        // callback is never invoked with either a result or an error, and code waiting on it gets
        // no signal.
        mMessageDelegate?.resend(conversation, callback)
    }

    override fun sendTo(conversation: Conversation, callback: Callback<Message>?) {
        mMessageDelegate?.sendTo(conversation, callback)
    }

    override fun sendTo(
        conversation: Conversation,
        nameAppender: SendNameAppender?,
        callback: Callback<Message>?
    ) {
        // Each sendTo overload forwards to the delegate overload with the same parameter list, so
        // nullable uploader and nameAppender arguments reach it as given, null included.
        mMessageDelegate?.sendTo(conversation, nameAppender, callback)
    }

    override fun sendTo(
        conversation: Conversation,
        uploader: Uploader?,
        callback: Callback<Message>?
    ) {
        mMessageDelegate?.sendTo(conversation, uploader, callback)
    }

    override fun sendTo(
        conversation: Conversation,
        uploader: Uploader?,
        nameAppender: SendNameAppender?,
        callback: Callback<Message>?
    ) {
        mMessageDelegate?.sendTo(conversation, uploader, nameAppender, callback)
    }

    override fun sendTo(
        conversation: Conversation,
        uploader: Uploader?,
        nameAppender: SendNameAppender?,
        translator: TextTranslate,
        callback: Callback<Message>?
    ) {
        // translator is non-null in this signature, unlike the uploader and name appender passed
        // beside it.
        mMessageDelegate?.sendTo(conversation, uploader, nameAppender, translator, callback)
    }

    override fun sendToVideo(
        conversation: Conversation,
        videoCompress: VideoCompress?,
        callback: Callback<Message>?
    ) {
        mMessageDelegate?.sendToVideo(conversation, videoCompress, callback)
    }

    override fun sendToVideo(
        conversation: Conversation,
        videoCompress: VideoCompress?,
        nameAppender: SendNameAppender?,
        callback: Callback<Message>?
    ) {
        mMessageDelegate?.sendToVideo(conversation, videoCompress, nameAppender, callback)
    }

    override fun sendEncryptVideo(
        conversation: Conversation,
        videoCompress: VideoCompress?,
        uploader: Uploader?,
        callback: Callback<Message>?
    ) {
        // The encrypted-video overloads pass videoCompress and uploader through unchanged; no
        // compression or upload setup happens in the wrapper.
        mMessageDelegate?.sendEncryptVideo(conversation, videoCompress, uploader, callback)
    }

    override fun sendEncryptVideo(
        conversation: Conversation,
        videoCompress: VideoCompress?,
        uploader: Uploader?,
        nameAppender: SendNameAppender?,
        callback: Callback<Message>?
    ) {
        mMessageDelegate?.sendEncryptVideo(conversation, videoCompress, uploader, nameAppender, callback)
    }

    override fun sendMessageWithParam(param: SendMessageParam?, callback: Callback<Message>?) {
        // A null param is forwarded as is; the wrapper performs no validation of its own.
        mMessageDelegate?.sendMessageWithParam(param, callback)
    }

    override fun sendToLocal(conversation: Conversation, callback: Callback<Void>?) {
        mMessageDelegate?.sendToLocal(conversation, callback)
    }

    override fun sendToLocal(
        conversation: Conversation,
        updateLastMsg: Boolean,
        callback: Callback<Void>?
    ) {
        mMessageDelegate?.sendToLocal(conversation, updateLastMsg, callback)
    }

    override fun sendToLocal(
        conversation: Conversation,
        updateLastMsg: Boolean,
        status: Message.MessageStatus,
        callback: Callback<Void>?
    ) {
        // The requested status is handed to the delegate; status() on this wrapper then reports
        // whatever the delegate returns, or SENT without one.
        mMessageDelegate?.sendToLocal(conversation, updateLastMsg, status, callback)
    }

    override fun sendToLocalAtTime(
        conversation: Conversation,
        createAt: Long,
        callback: Callback<Void>?
    ) {
        // createAt is forwarded untouched; no unit or range check is done here.
        mMessageDelegate?.sendToLocalAtTime(conversation, createAt, callback)
    }

    override fun sendToLocalAtTime(
        conversation: Conversation,
        createAt: Long,
        updateLastMsg: Boolean,
        callback: Callback<Void>?
    ) {
        mMessageDelegate?.sendToLocalAtTime(conversation, createAt, updateLastMsg, callback)
    }

    override fun sendMsgHasSaveToLocal(
        conversation: Conversation,
        nameAppender: SendNameAppender,
        callback: Callback<Message>?
    ) {
        mMessageDelegate?.sendMsgHasSaveToLocal(conversation, nameAppender, callback)
    }

    override fun passSendTo(conversation: Conversation, callback: Callback<Message>?) {
        mMessageDelegate?.passSendTo(conversation, callback)
    }

    override fun passSendTo(
        conversation: Conversation,
        nameAppender: SendNameAppender?,
        callback: Callback<Message>?
    ) {
        mMessageDelegate?.passSendTo(conversation, nameAppender, callback)
    }

    override fun sendProgress(): Int {
        // Progress falls back to 0, the same value a message that has just started sending would
        // plausibly report, so the two cases look alike.
        return mMessageDelegate?.sendProgress() ?: 0
    }

    override fun senderId(): Long {
        return mMessageDelegate?.senderId() ?: 0
    }

    override fun senderVersion(): Long {
        return mMessageDelegate?.senderVersion() ?: 0
    }

    override fun messageType(): Message.MessageType {
        // With no delegate the wrapper reports a COMMON message created by SELF with status SENT,
        // so it looks like a delivered own message rather than an empty one.
        return mMessageDelegate?.messageType() ?: Message.MessageType.COMMON
    }

    override fun creatorType(): Message.CreatorType {
        return mMessageDelegate?.creatorType() ?: Message.CreatorType.SELF
    }

    override fun createdAt(): Long {
        return mMessageDelegate?.createdAt() ?: 0
    }

    override fun lastUpdateUnreadCount(): Long {
        return mMessageDelegate?.lastUpdateUnreadCount() ?: 0
    }

    override fun unReadCount(): Int {
        // Counts fall back to 0; combined with allReceiversRead() returning false, a delegate-less
        // wrapper reports nobody read it yet and nobody unread.
        return mMessageDelegate?.unReadCount() ?: 0
    }

    override fun receiverCount(): Int {
        return mMessageDelegate?.receiverCount() ?: 0
    }

    override fun read() {
        mMessageDelegate?.read()
    }

    override fun read(forceLocalRead1st: Boolean) {
        // The flag reaches the delegate unchanged; without one, neither read overload has any
        // effect.
        mMessageDelegate?.read(forceLocalRead1st)
    }

    override fun allReceiversRead(): Boolean {
        return mMessageDelegate?.allReceiversRead() ?: false
    }

    override fun iHaveRead(): Boolean {
        return mMessageDelegate?.iHaveRead() ?: false
    }

    override fun click() {
        mMessageDelegate?.click()
    }

    override fun isClicked(): Boolean {
        return mMessageDelegate?.isClicked ?: false
    }

    override fun clickCount(): Int {
        return mMessageDelegate?.clickCount() ?: 0
    }

    override fun recallStatus(): Int {
        // Recall status and shield status further below fall back to 0.
        return mMessageDelegate?.recallStatus() ?: 0
    }

    override fun delete(callback: Callback<Void>?) {
        mMessageDelegate?.delete(callback)
    }

    override fun status(): Message.MessageStatus {
        // SENT is the fallback; see messageType() for the other defaults.
        return mMessageDelegate?.status() ?: Message.MessageStatus.SENT
    }

    override fun previewStatus(): Message.MessagePreviewStatus {
        // Ignores the delegate entirely and always reports COMPLETE, even when one is set.
        return Message.MessagePreviewStatus.COMPLETE
    }

    override fun tag(): Long {
        return mMessageDelegate?.tag() ?: 0
    }

    override fun extension(key: String): String? {
        return mMessageDelegate?.extension(key)
    }

    override fun extension(): MutableMap<String, String> {
        // The fallback is a fresh HashMap on every call, so entries put into it while no delegate
        // is set are lost and not seen by the next call. With a delegate, whatever map the
        // delegate returns is handed back directly.
        return mMessageDelegate?.extension() ?: HashMap()
    }

    override fun updateExtension(extension: MutableMap<String, String>?) {
        // Null maps are forwarded as is; without a delegate the update is dropped and extension()
        // keeps returning an empty map.
        mMessageDelegate?.updateExtension(extension)
    }

    override fun updateLocalExtension(key: String, value: String?) {
        mMessageDelegate?.updateLocalExtension(key, value)
    }

    override fun privateTag(): Long {
        return mMessageDelegate?.privateTag() ?: 0
    }

    override fun updatePrivateTag(tag: Long) {
        mMessageDelegate?.updatePrivateTag(tag)
    }

    override fun privateExtension(key: String): String? {
        return mMessageDelegate?.privateExtension(key)
    }

    override fun privateExtension(): MutableMap<String, String> {
        return mMessageDelegate?.privateExtension() ?: HashMap()
    }

    override fun updatePrivateExtension(key: String, value: String?) {
        mMessageDelegate?.updatePrivateExtension(key, value)
    }

    override fun updatePrivateExtension(extras: MutableMap<String, String>?) {
        mMessageDelegate?.updatePrivateExtension(extras)
    }

    override fun unreadMembers(callback: Callback<MutableList<MessageReceiver>>?) {
        mMessageDelegate?.unreadMembers(callback)
    }

    override fun messageContent(): MessageContent? {
        return mMessageDelegate?.messageContent()
    }

    override fun getAudioStreamController(): AudioStreamController? {
        return mMessageDelegate?.audioStreamController
    }

    override fun getUploadController(): UploadController? {
        return mMessageDelegate?.uploadController
    }

    override fun isAt(): Boolean {
        return mMessageDelegate?.isAt ?: false
    }

    override fun isAtAll(): Boolean {
        return mMessageDelegate?.isAtAll ?: false
    }

    override fun isAtMyRole(): Boolean {
        return mMessageDelegate?.isAtMyRole ?: false
    }

    override fun getAtMyRoleId(): Long {
        // Always 0, even when a delegate is set and isAtMyRole() reports true through it.
        return 0
    }

    override fun atOpenIds(): MutableMap<Long, String> {
        return mMessageDelegate?.atOpenIds() ?: HashMap()
    }

    override fun atCustomRoleIds(): MutableMap<Long, String> {
        // mutableMapOf() also builds a new map per call, insertion-ordered, unlike the HashMap
        // fallbacks beside it.
        return mMessageDelegate?.atCustomRoleIds() ?: mutableMapOf()
    }

    override fun localExtras(): MutableMap<String, String> {
        return mMessageDelegate?.localExtras() ?: HashMap()
    }

    override fun updateLocalExtras(extras: MutableMap<String, String>?) {
        mMessageDelegate?.updateLocalExtras(extras)
    }

    override fun updateLocalExtrasByKeys(extras: MutableMap<String, String>?) {
        mMessageDelegate?.updateLocalExtrasByKeys(extras)
    }

    override fun updateLocalExtrasByKeys(extras: MutableMap<String, String>?, notify: Boolean) {
        mMessageDelegate?.updateLocalExtrasByKeys(extras, notify)
    }

    override fun updateLocalRecallStatus(recallStatus: Int) {
        mMessageDelegate?.updateLocalRecallStatus(recallStatus)
    }

    override fun messageReceivers(callback: Callback<MutableList<MessageReceiver>>?) {
        mMessageDelegate?.messageReceivers(callback)
    }

    override fun messageReceiversV2(callback: Callback<MutableList<MessageReceiver>>?) {
        mMessageDelegate?.messageReceiversV2(callback)
    }

    override fun messageReceiversV2(lastUid: Long, callback: Callback<MutableList<MessageReceiver>>?) {
        // lastUid is passed through for the delegate to page from; the wrapper keeps no paging
        // state.
        mMessageDelegate?.messageReceiversV2(lastUid, callback)
    }

    override fun compareOffset(
        message: Message,
        type: Message.CreatorType,
        callback: Callback<Int>?
    ) {
        // message is forwarded as given; if it is itself a wrapper, the delegate receives the
        // wrapper, not the message inside it.
        mMessageDelegate?.compareOffset(message, type, callback)
    }

    override fun getOffsetMessage(
        offset: Int,
        type: Message.CreatorType,
        isContinued: Boolean,
        callback: Callback<Message>?
    ) {
        mMessageDelegate?.getOffsetMessage(offset, type, isContinued, callback)
    }

    override fun recallMessage(callback: Callback<Void>?) {
        mMessageDelegate?.recallMessage(callback)
    }

    override fun canRecall(): Boolean {
        // false without a delegate, so such a wrapper never offers recall; recallMessage() would
        // do nothing anyway.
        return mMessageDelegate?.canRecall() ?: false
    }

    override fun viewMessage() {
        mMessageDelegate?.viewMessage()
    }

    override fun viewMessage(channel: String?) {
        mMessageDelegate?.viewMessage(channel)
    }

    override fun isDecrypted(): Boolean {
        return mMessageDelegate?.isDecrypted ?: false
    }

    override fun tryToDecryptSync(): Boolean {
        // Both decrypt attempts report false without a delegate, matching isDecrypted().
        return mMessageDelegate?.tryToDecryptSync() ?: false
    }

    override fun tryToDecryptSync(ignoreUpdateLocal: Boolean): Boolean {
        return mMessageDelegate?.tryToDecryptSync(ignoreUpdateLocal) ?: false
    }

    override fun translateVoice(callback: Callback<Void>?) {
        mMessageDelegate?.translateVoice(callback)
    }

    override fun shieldMessage(callback: Callback<Void>?) {
        mMessageDelegate?.shieldMessage(callback)
    }

    override fun updateLocalShieldStatus(status: Int) {
        mMessageDelegate?.updateLocalShieldStatus(status)
    }

    override fun shieldStatus(): Int {
        return mMessageDelegate?.shieldStatus() ?: 0
    }

    override fun atOpenIdExList(): List<OpenIdExObject> {
        // These list fallbacks are the shared, read-only empty list rather than fresh instances as
        // the map fallbacks are.
        return mMessageDelegate?.atOpenIdExList() ?: emptyList()
    }

    override fun atStatusObjects(): List<AtMeStatusObject> {
        return mMessageDelegate?.atStatusObjects() ?: emptyList()
    }

    override fun receiverUids(): List<Long> {
        return mMessageDelegate?.receiverUids() ?: emptyList()
    }

    override fun updateLocalAtStatus(atMeStatusObjects: List<AtMeStatusObject>?) {
        mMessageDelegate?.updateLocalAtStatus(atMeStatusObjects)
    }

    override fun resetEncryptStatusAndContent(callback: Callback<Message>?) {
        mMessageDelegate?.resetEncryptStatusAndContent(callback)
    }

    override fun setUploader(uploader: Uploader) {
        mMessageDelegate?.setUploader(uploader)
    }

    override fun putMemoryCache(key: String, value: Any) {
        // Without a delegate the value is dropped, and getMemoryCache then returns null for every
        // key.
        mMessageDelegate?.putMemoryCache(key, value)
    }

    override fun <T> getMemoryCache(key: String?): T? {
        // T is inferred at the call site and passed on to the delegate's generic call; nothing
        // here checks that the cached value really is a T.
        return mMessageDelegate?.getMemoryCache(key)
    }

    override fun compareTo(other: Message): Int {
        // Returns 0 without a delegate, so in a sort such a wrapper ranks equal to every message.
        // other is passed unchanged, so comparing against another wrapper hands that wrapper
        // itself to the delegate's compareTo.
        return mMessageDelegate?.compareTo(other) ?: 0
    }
}
