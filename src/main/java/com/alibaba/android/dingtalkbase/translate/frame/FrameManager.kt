/*
 * Tracks which fixed-size slots of an audio file have been handed out and acknowledged, and reads
 * the file sequentially from a stored offset. nextFrame picks the lowest slot that is neither sent
 * nor acknowledged, fills it with the next unread bytes and marks it sent. acknowledgeFrame then
 * moves that slot from sent to acknowledged. The slot index and the read offset advance
 * separately, so data always comes from readOffset, not from index times frameSize.
 */
package com.alibaba.android.dingtalkbase.translate.frame

import com.alibaba.doraemon.utils.IOUtils
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.BitSet
import java.util.concurrent.atomic.AtomicLong

class FrameManager internal constructor(private val mPath: String) {

    class Frame internal constructor() {
        var index: Int = 0
        var data: ByteArray? = null
    }

    var frameSize: Int = 640
    private val acknowledgedFrames: BitSet = BitSet()
    private val sentFrames: BitSet = BitSet()
    private val readOffset: AtomicLong = AtomicLong()

    /**
     * Returns the first frame that is neither acknowledged nor in flight,
     * filled with the next unread chunk of the file, or null if none is available.
     */
    @Synchronized
    fun nextFrame(readAll: Boolean): Frame? {
        var index = 0
        val audio = File(mPath)
        val length = audio.length()
        var file: RandomAccessFile? = null
        return try {
            file = RandomAccessFile(audio, "r")
            // Example with frameSize 640 and a 1500-byte file: the first two calls return slots 0
            // and 1 with bytes 0–639 and 640–1279. The third call finds only 220 bytes left for
            // slot 2 and yields null unless readAll is set.
            while (frameSize * index <= length) {
                if (acknowledgedFrames[index] || sentFrames[index]) {
                    index++
                    continue
                }
                var chunk: ByteArray? = null
                try {
                    chunk = readChunk(file, readAll)
                } catch (_: IOException) {
                }
                // A failed read ends the scan with null instead of trying the next free slot.
                return if (chunk != null) {
                    val frame = Frame()
                    frame.index = index
                    frame.data = chunk
                    sentFrames[frame.index] = true
                    frame
                } else {
                    null
                }
            }
            null
        } catch (_: IOException) {
            null
        } finally {
            IOUtils.close(file)
        }
    }

    @Synchronized
    fun acknowledgeFrame(index: Int) {
        // Negative indices are rejected here because BitSet throws on them.
        if (index < 0) {
            return
        }
        acknowledgedFrames[index] = true
        sentFrames[index] = false
    }

    /**
     * Reads the next frame-sized chunk; a shorter tail is only returned when [allAll] is set.
     */
    @Synchronized
    @Throws(IOException::class)
    private fun readChunk(file: RandomAccessFile, allAll: Boolean): ByteArray? {
        val offset = readOffset.get()
        var length = frameSize
        if (offset >= file.length()) {
            return null
        }
        val left = file.length() - offset
        if (left <= 0) {
            return null
        }
        if (length > left) {
            if (allAll) {
                length = left.toInt()
            } else {
                return null
            }
        }
        val buffer = ByteArray(length)
        file.seek(offset)
        // On a short read the offset is left unchanged, so the same range is retried on the next
        // call.
        if (file.read(buffer) == buffer.size) {
            readOffset.set(offset + length)
        } else {
            return null
        }
        return buffer
    }

}
