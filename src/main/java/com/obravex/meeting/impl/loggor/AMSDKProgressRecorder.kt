package com.obravex.meeting.impl.loggor

/**
 * Times the stages of joining a meeting: a stage starts and then ends with a result; each start
 * and end goes to the logger printer as a key event, and the durations of the ended stages are
 * committed together as one phase. Nothing is recorded while recording is off.
 */
class AMSDKProgressRecorder {
    private val starts = HashMap<String, Long>()
    private val recorded = HashSet<String>()
    private val durations = LinkedHashMap<String, String>()

    @Volatile
    private var recording = false

    fun setRecording(isRecord: Boolean) {
        recording = isRecord
    }

    fun start() {
        recording = true
    }

    fun stop() {
        recording = false
    }

    /** Forgets the stages that were started and not ended. */
    fun clearState() {
        synchronized(this) { starts.clear() }
    }

    fun clearProgress() {
        synchronized(this) {
            starts.clear()
            recorded.clear()
            durations.clear()
        }
    }

    /** isStart opens the stage; otherwise it ends, successfully or not. */
    fun recordProgress(progress: String, timeStamp: Long, isStart: Boolean, isSuccess: Boolean, extra: Map<String, String>?) {
        if (!recording) return
        synchronized(this) {
            if (isStart) {
                starts[progress] = timeStamp
            } else {
                recorded.add(progress)
                starts.remove(progress)?.let { durations[progress] = (timeStamp - it).toString() }
            }
        }
        AMSDKLogger.onMeetingKeyEvent(progress, isStart, timeStamp, isSuccess, extra)
    }

    fun endProgress(progress: String) {
        synchronized(this) { starts.remove(progress) }
    }

    /** Commits the durations of the stages ended so far, with the total since startTime. */
    fun recordPhase(phase: String, startTime: Long) {
        val stages = synchronized(this) {
            LinkedHashMap(durations).also { durations.clear() }
        }
        stages["total"] = (System.currentTimeMillis() - startTime).toString()
        AMSDKLogger.commitMeetingStages(phase, stages)
    }

    fun isRecorded(progress: String): Boolean = synchronized(this) { recorded.contains(progress) }
}
