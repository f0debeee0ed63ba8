/*
 * A checked exception that carries a string error code alongside its message; getCode lets callers
 * branch on the code, and the create factories build it from a code with either a message or
 * another exception.
 */
package com.alibaba.taurus.ai.agent.kit.rx;

public class BizException extends Exception {

    private final String code;

    public BizException(String code, String message) {
        super(message);
        this.code = code;
    }

    public BizException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public static BizException create(String code, String message) {
        return new BizException(code, message);
    }

    /**
     * Copies e's message and e's cause, so e itself is not the cause of the new exception.
     */
    public static BizException create(String code, Exception e) {
        return new BizException(code, e.getMessage(), e.getCause());
    }

    public String getCode() {
        return code;
    }
}
