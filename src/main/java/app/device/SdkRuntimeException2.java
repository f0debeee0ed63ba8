/*
 * Unchecked exception that wraps a cause, with or without a message.
 */
package app.device;

public class SdkRuntimeException2 extends RuntimeException {
    public SdkRuntimeException2(String message, Throwable cause) {
        super(message, cause);
    }

    public SdkRuntimeException2(Throwable cause) {
        super(cause);
    }
}
