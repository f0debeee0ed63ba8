/*
 * Checked exception that carries a numeric error code with its message. The message is also kept
 * in its own field and returned by getErrorMessage.
 */
package app.device;

public class ErrorCodeException extends Exception {

    private int errorCode;
    private String message;

    /**
     * Leaves errorCode at 0 and the stored message null.
     */
    public ErrorCodeException() {
        super();
    }

    public ErrorCodeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.message = message;
    }

    public ErrorCodeException(int errorCode, String message,
                              Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return message;
    }
}
