/*
 * Keeps the typed password out of the view's text. Keys from SipKeyboardView go through edit into
 * a private buffer, while setText receives only mask characters. Focus, clicks and detaching show
 * or remove the keyboard, which is laid over the activity's content and reported to an optional
 * SipEditTextDelegator. getEncryptData checks the settings, then encrypts the buffer and the
 * field's client random.
 */
package com.lorvatix.mobile.sipedit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.lorvatix.mobile.sipkeyboard.SipKeyboardView;
import com.talrovia.guijin.sm2.Sm2Encryptor;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.bouncycastle.util.encoders.Hex;

/**
 * The secure password field. Only the SDK's keyboard types into it; the typed text stays inside
 * and the field shows one mask per character. Its output is SM2 ciphertext (C1C2C3, without the
 * leading 04) under {@link #SM2_PUBLIC_KEY}: the server random followed by the typed text, and
 * the field's own client random.
 */
public class SipEditText extends EditText {
    /** The SM2 public key (uncompressed point) the field encrypts under; the server holds its private key. */
    public static final String SM2_PUBLIC_KEY = "044F54BC9C17C255836A69D98693E260FA433F26C8D4E38A8385884C1AA82645E1"
            + "906B1994C3B2720C5F31050C88185BFD9222B4E850043660E71917A2BB21A10C";
    private static final char MASK = '\u2022';

    private final StringBuilder input = new StringBuilder();
    /**
     * Sixteen bytes from SecureRandom written as 32 hex characters and made once per field, so
     * every getEncryptData call encrypts the same value.
     */
    private final String clientRandom;
    private int passwordMinLength;
    /**
     * Checked only when keys are typed; lowering it later does not trim text already in the
     * buffer.
     */
    private int passwordMaxLength = 16;
    private SIPKeyboardType sipKeyboardType = SIPKeyboardType.QWERT_KEYBOARD;
    private int cipherType;
    /**
     * 1 selects hex output and 2 selects Base64; any other value makes getEncryptData throw.
     */
    private int outputValueType = 1;
    private String inputRegex;
    private Pattern inputPattern;
    private BitmapDrawable topBarLogoImage;
    private String serverRandom;
    private SipEditTextDelegator delegator;
    private SipKeyboardView keyboard;

    public SipEditText(Context context) {
        super(context);
        // No system keyboard, hardware keys or paste reach the text: only the SDK's keyboard types.
        setKeyListener(null);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setLongClickable(false);
        // Keeps the system keyboard closed when the field takes focus.
        setShowSoftInputOnFocus(false);
        byte[] random = new byte[16];
        new SecureRandom().nextBytes(random);
        clientRandom = Hex.toHexString(random);
    }

    public int getPasswordMinLength() { return passwordMinLength; }
    public void setPasswordMinLength(int length) { passwordMinLength = length; }
    public int getPasswordMaxLength() { return passwordMaxLength; }
    /**
     * Redraws because subclasses such as the grid field draw their boxes from this value.
     */
    public void setPasswordMaxLength(int length) { passwordMaxLength = length; invalidate(); }
    public SIPKeyboardType getSipKeyboardType() { return sipKeyboardType; }
    public void setSipKeyboardType(SIPKeyboardType type) { sipKeyboardType = type; }
    public int getCipherType() { return cipherType; }
    public void setCipherType(int type) { cipherType = type; }
    public int getOutputValueType() { return outputValueType; }
    public void setOutputValueType(int type) { outputValueType = type; }
    public String getInputRegex() { return inputRegex; }
    public BitmapDrawable getTopBarLogoImage() { return topBarLogoImage; }
    public void setTopBarLogoImage(BitmapDrawable image) { topBarLogoImage = image; }
    public void setServerRandom(String serverRandom) { this.serverRandom = serverRandom; }
    public void setSipDelegator(SipEditTextDelegator delegator) { this.delegator = delegator; }
    public int getInputLength() { return input.length(); }

    /** Each typed character must match the whole regex; null or empty lets every character in. */
    public void setInputRegex(String regex) {
        inputRegex = regex;
        // Compiled once here, so an invalid regex throws PatternSyntaxException from this setter.
        inputPattern = regex == null || regex.isEmpty() ? null : Pattern.compile(regex);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            showSecurityKeyboard();
        } else {
            hideSecurityKeyboard();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the keyboard from the activity before detaching, so it does not stay on screen
        // without its field.
        hideSecurityKeyboard();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean performClick() {
        requestFocus();
        // Focus may already have shown the keyboard; the attached check in showSecurityKeyboard
        // makes this second call do nothing.
        showSecurityKeyboard();
        return super.performClick();
    }

    /** Shows the SDK's keyboard at the bottom of the activity's window, built afresh each time. */
    public void showSecurityKeyboard() {
        if (keyboard != null && keyboard.getParent() != null) {
            return;
        }
        keyboard = new SipKeyboardView(getContext(), sipKeyboardType, topBarLogoImage, new SipKeyboardView.Listener() {
            @Override
            public void onInput(String title) {
                // The key's whole title is checked: with a maximum of 6 and 5 characters typed, a
                // two-character title is refused, and the regex must match the title as a whole.
                if (input.length() + title.length() <= passwordMaxLength
                        && (inputPattern == null || inputPattern.matcher(title).matches())) {
                    edit(input.length(), title);
                }
            }

            @Override
            public void onDelete() {
                if (input.length() > 0) {
                    edit(input.length() - 1, "");
                }
            }

            @Override
            public void onDone() {
                // Hidden before the delegator is told, so the delegator sees the keyboard already
                // gone.
                hideSecurityKeyboard();
                if (delegator != null) {
                    delegator.onDefaultTopBarDoneButtonClicked(SipEditText.this);
                }
            }
        });
        if (delegator != null) {
            // Told before the view is added, with the height scaled for the first layout.
            delegator.beforeKeyboardShow(this, keyboard.getKeyboardHeight());
        }
        // The field's context must be an Activity; the keyboard is placed at the bottom of its
        // content view.
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(keyboard, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void hideSecurityKeyboard() {
        if (keyboard == null || keyboard.getParent() == null) {
            return;
        }
        ((ViewGroup) keyboard.getParent()).removeView(keyboard);
        if (delegator != null) {
            delegator.afterKeyboardHidden(this, keyboard.getKeyboardHeight());
        }
    }

    private void edit(int from, String typed) {
        int before = input.length();
        // Replaces everything from the given index to the end: appending passes the current
        // length, and deleting passes length - 1 with an empty string.
        input.replace(from, before, typed);
        char[] masks = new char[input.length()];
        Arrays.fill(masks, MASK);
        // The view gets one mask per buffered character, and setSelection keeps the cursor after
        // the last mask.
        setText(new String(masks));
        setSelection(masks.length);
        if (delegator != null) {
            delegator.onTextChangeListener(before, input.length());
        }
    }

    /**
     * The encrypted input and client random, in hex (outputValueType 1) or Base64 (2); a new
     * ciphertext on every call.
     */
    public SipResult getEncryptData() throws CodeException {
        // The checks run in this order, so a missing server random is reported even when the input
        // is also too short.
        if (serverRandom == null || serverRandom.isEmpty()) {
            throw new CodeException(CodeException.NO_SERVER_RANDOM, "no server random set");
        }
        if (input.length() < passwordMinLength) {
            throw new CodeException(CodeException.INPUT_TOO_SHORT, "input shorter than " + passwordMinLength);
        }
        if (cipherType != 0 || (outputValueType != 1 && outputValueType != 2)) {
            throw new CodeException(CodeException.UNSUPPORTED_TYPE, "cipher type " + cipherType + ", output type " + outputValueType);
        }
        // The first ciphertext covers the server random with the input appended directly, with no
        // separator; the second covers only the client random.
        return new SipResult(encrypt(serverRandom + input), encrypt(clientRandom));
    }

    private String encrypt(String plain) {
        byte[] cipher = Sm2Encryptor.encrypt(Hex.decode(SM2_PUBLIC_KEY), plain.getBytes(StandardCharsets.UTF_8));
        return outputValueType == 1 ? Hex.toHexString(cipher) : Base64.encodeToString(cipher, Base64.NO_WRAP);
    }

    /** 0/1 flags: the input holds digits, lower case letters, upper case letters, symbols. */
    public int[] getCipherAttributes() {
        int[] flags = new int[4];
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Each character raises exactly one flag; anything that is not a digit or a lower or
            // upper case letter, such as a space, counts as a symbol, so "ab1" gives [1, 1, 0, 0].
            flags[Character.isDigit(c) ? 0 : Character.isLowerCase(c) ? 1 : Character.isUpperCase(c) ? 2 : 3] = 1;
        }
        return flags;
    }
}
