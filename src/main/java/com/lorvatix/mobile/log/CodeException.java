/*
 * A checked exception carrying one of the numeric codes below; getEncryptData throws it when the
 * server random, the input length or the type settings are not usable.
 */
package com.lorvatix.mobile.log;

/**
 * An error of the password keyboard SDK, with its code.
 */
public class CodeException extends Exception {
    /** No server random was set before the input was read. */
    public static final int NO_SERVER_RANDOM = 0x3001;
    /** The input is shorter than the field's minimum length. */
    public static final int INPUT_TOO_SHORT = 0x3002;
    /** A cipher type or output value type the field does not support. */
    public static final int UNSUPPORTED_TYPE = 0x3003;

    /**
     * The code given at construction, read back through getCode.
     */
    private final int code;

    public CodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
