package com.alibaba.dinggov.ui.widget.iconfont

abstract class ComplexString {
    /**
     * Subclasses that don't override this report false.
     */
    open val isComplex: Boolean
        get() = false


     /**
      * May return null.
      */
     abstract fun getDisplayString(): String?
}
