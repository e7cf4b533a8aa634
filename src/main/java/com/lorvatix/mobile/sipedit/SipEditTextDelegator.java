/*
 * Callbacks from SipEditText: the keyboard shown or hidden with its pixel height, the text length
 * before and after each edit, and the top bar's Done.
 */
package com.lorvatix.mobile.sipedit;

import android.widget.EditText;

/**
 * What the password field tells its owner.
 */
public interface SipEditTextDelegator {
    void beforeKeyboardShow(EditText sip, int keyboardHeight);

    void afterKeyboardHidden(EditText sip, int keyboardHeight);

    void onTextChangeListener(int before, int after);

    void onDefaultTopBarDoneButtonClicked(EditText sip);

    void afterClickDone(EditText sip);
}
