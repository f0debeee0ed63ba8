/*
 * Limits Int parameters annotated @BtnState to these two disabled-button values; lint checks this
 * at source level only.
 */
package com.alibaba.taurus.avmeeting.impl.ui.widget

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@IntDef(BtnState.UN_ENABLE_FORBID, BtnState.UN_ENABLE_CAN_APPLY)
@Retention(AnnotationRetention.SOURCE)
annotation class BtnState{

    companion object{
        const val UN_ENABLE_FORBID = 0
        const val UN_ENABLE_CAN_APPLY = 1
    }
}
