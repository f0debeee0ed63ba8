package com.alibaba.android.dingtalk.bundle

/**
 * Every lifecycle hook defaults to doing nothing; only getBundleId must be implemented.
 */
abstract class BundleApplication {

    /**
     * Called with the [context] of the bundle when the base context is attached.
     */
    open fun onAttachBaseContext(context: BundleContext) {
    }

    /**
     * Called before [onApplicationCreate].
     */
    open fun onApplicationPreCreate(context: BundleContext) {
    }

    /**
     * Called after [onApplicationPreCreate] to perform the business
     * initialization tasks.
     */
    open fun onApplicationCreate(context: BundleContext) {
    }

    /**
     * Get current bundle ID.
     *
     * @return the bundle ID
     */
    abstract fun getBundleId(): String

    /**
     * Running in which process, main process or sub process.
     *
     * @return the running process
     */
    open fun runInProcess(): ProcessName {
        // Unless overridden, a bundle runs only in the main process.
        return ProcessName.MAIN
    }

    enum class ProcessName {
        // Runs in the main process.
        MAIN,
        // Runs in the sub process.
        SUB,
        // Runs in all processes.
        ALL
    }
}
