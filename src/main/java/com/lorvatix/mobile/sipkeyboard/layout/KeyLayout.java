package com.lorvatix.mobile.sipkeyboard.layout;

import org.json.JSONObject;

/**
 * One keyboard layout.
 */
public class KeyLayout {
    public KeyLayout(JSONObject params) {
        throw new UnsupportedOperationException();
    }

    public void apply(JSONObject params) {
        throw new UnsupportedOperationException();
    }

    public void apply(LayoutCatalog catalog) {
        throw new UnsupportedOperationException();
    }
}
