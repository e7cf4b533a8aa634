/*
 * Immutable pair from getEncryptData: the ciphertext of the server random plus the input, and the
 * ciphertext of the client random, both in the field's chosen encoding.
 */
package com.lorvatix.mobile.sipedit;

/**
 * The password field's encrypted output.
 */
public class SipResult {
    private final String encryptInput;
    private final String encryptRandomNum;

    public SipResult(String encryptInput, String encryptRandomNum) {
        this.encryptInput = encryptInput;
        this.encryptRandomNum = encryptRandomNum;
    }

    public String getEncryptInput() {
        return encryptInput;
    }

    public String getEncryptRandomNum() {
        return encryptRandomNum;
    }
}
