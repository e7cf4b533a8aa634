/*
 * SipKeyboardView picks DARK when the system night mode is on.
 */
package com.lorvatix.mobile.sipkeyboard;

/**
 * The keyboard's colour scheme.
 */
public enum DisplayMode {
    LIGHT,
    DARK
}
