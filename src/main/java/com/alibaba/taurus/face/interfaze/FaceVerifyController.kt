package com.alibaba.taurus.face.interfaze

/**
 * Drives a running face verification from the screen that shows it.
 */
interface FaceVerifyController {

    /** Verifies again after a failure. */
    fun retry()

    /** Starts the verification over, as retry does. */
    fun restart()
}
