package com.lorvatix.mobile.sipkeyboard.layout;

/**
 * The layout groups.
 */
public enum LayoutCatalog {
    LETTER;

    public static LayoutCatalog fromName(String name) {
        throw new UnsupportedOperationException();
    }
}
