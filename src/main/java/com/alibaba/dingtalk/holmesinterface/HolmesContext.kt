/*
 * Trace parameters plus a submit listener, both nullable. It is passed to
 * holmesStartSpecialDetecting and handed on to ISubmitHandler.onSubmit.
 */
package com.alibaba.dingtalk.holmesinterface

data class HolmesContext(

    var holmesTraceParams: HolmesTraceParams?,
    var onSubmitListener: OnSubmitListener?
)
