package com.lorvatix.mobile.sipedit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;

/**
 * The secure password field.
 */
public class SipEditText extends EditText {
    public SipEditText(Context context) {
        super(context);
    }

    public int getPasswordMinLength() { throw new UnsupportedOperationException(); }
    public void setPasswordMinLength(int length) { throw new UnsupportedOperationException(); }
    public int getPasswordMaxLength() { throw new UnsupportedOperationException(); }
    public void setPasswordMaxLength(int length) { throw new UnsupportedOperationException(); }
    public SIPKeyboardType getSipKeyboardType() { throw new UnsupportedOperationException(); }
    public void setSipKeyboardType(SIPKeyboardType type) { throw new UnsupportedOperationException(); }
    public int getCipherType() { throw new UnsupportedOperationException(); }
    public void setCipherType(int type) { throw new UnsupportedOperationException(); }
    public int getOutputValueType() { throw new UnsupportedOperationException(); }
    public void setOutputValueType(int type) { throw new UnsupportedOperationException(); }
    public String getInputRegex() { throw new UnsupportedOperationException(); }
    public void setInputRegex(String regex) { throw new UnsupportedOperationException(); }
    public BitmapDrawable getTopBarLogoImage() { throw new UnsupportedOperationException(); }
    public void setTopBarLogoImage(BitmapDrawable image) { throw new UnsupportedOperationException(); }
    public void setServerRandom(String serverRandom) { throw new UnsupportedOperationException(); }
    public void setSipDelegator(SipEditTextDelegator delegator) { throw new UnsupportedOperationException(); }
    public void hideSecurityKeyboard() { throw new UnsupportedOperationException(); }
    public int getInputLength() { throw new UnsupportedOperationException(); }
    public SipResult getEncryptData() throws CodeException { throw new UnsupportedOperationException(); }
    public int[] getCipherAttributes() { throw new UnsupportedOperationException(); }
}
