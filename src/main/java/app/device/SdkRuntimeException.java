/*
 * Unchecked exception that wraps another throwable as its cause.
 */
package app.device;

/**
 * SDK运行时异常
 */

public class SdkRuntimeException extends RuntimeException {

    public SdkRuntimeException(Throwable cause) {
        super(cause);
    }
}
