/*
 * Chooses the layout set SipKeyboardView loads; QWERT_KEYBOARD is the default.
 */
package com.lorvatix.mobile.sipkeyboard;

/**
 * Which keyboard the password field shows.
 */
public enum SIPKeyboardType {
    QWERT_KEYBOARD,
    NUMBER_KEYBOARD,
    NUMBER_DECIMAL_KEYBOARD,
    IDENTITY_KEYBOARD
}
