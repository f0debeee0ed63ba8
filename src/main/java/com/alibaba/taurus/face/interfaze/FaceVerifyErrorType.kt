package com.alibaba.taurus.face.interfaze

/**
 * Why a face verification failed.
 */
enum class FaceVerifyErrorType {
    /** no face was verified in the time allowed */
    TIME_OUT
}
