/*
 * Data class grouping a nullable activity, an alert tip resource id and three nullable flags.
 */
package com.alibaba.android.dingtalkim.models

import android.app.Activity

data class UpdateDialogModel(
        var activity: Activity?,
        var alertTipsRes: Int?,
        var isCancelable: Boolean?,
        var isFinishAfterAction: Boolean?,
        var shouldNavToUpdate: Boolean?
)
