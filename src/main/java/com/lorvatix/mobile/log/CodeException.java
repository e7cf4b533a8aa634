package com.lorvatix.mobile.log;

/**
 * An error of the password keyboard SDK, with its code.
 */
public class CodeException extends Exception {
    private final int code;

    public CodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
