/*
 * Drives the password platform view from creation to its reports to Dart. Dart creates the view
 * through the PlatformViewsController with length limits, a keyboard type and an optional server
 * random and regex. The test then adds the view to the content frame and taps it, so its on-screen
 * keyboard opens there, and taps keys by their label or content description. Each accepted key
 * sends CFCAChangedCallBack on CHANNEL, and finishing sends CFCAResultCallBack. The tests read
 * these from dart.callsToDart and decrypt the SM2 ciphertext with the private key. Other tests
 * cover grid drawing, layout switching, regex filtering, layout building and night mode.
 */
package com.talrovia.guijin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvatix.mobile.sipkeyboard.DisplayMode;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.lorvatix.mobile.sipkeyboard.SipKeyboardView;
import com.lorvatix.mobile.sipkeyboard.layout.KeyLayout;
import com.lorvatix.mobile.sipkeyboard.layout.KeyboardLayouts;
import com.lorvatix.mobile.sipkeyboard.layout.LayoutCatalog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLegacyCanvas;

import androidx.test.platform.app.InstrumentationRegistry;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class PasswordFieldTest {
    /** The private key of the SM2 public key that the field ships with. */
    private static final BigInteger KEY = new BigInteger("2A5911247FF08C2228E9CA9F5CEC3931CCB515A75555C8FC155A5B13441197C1", 16);
    /**
     * The channel on which the view created with id 7 in field sends its calls.
     */
    private static final String CHANNEL = "cfca_pwd_input_field_7";

    private MainActivity activity;
    private DartExecutor dart;
    private ViewGroup content;

    @Before
    public void setUp() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // the user taps
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        // The window's content frame. Both the field and its keyboard are added here, so find and
        // keyboard search under it.
        content = activity.findViewById(android.R.id.content);
    }

    /** Dart creates the view; Flutter places it in the window; the user taps it. */
    private TextView field(String pwdType, int keyBoardType, String serverRandom, String regex) {
        // Copied into a HashMap because Map.of is immutable and the optional keys are added next.
        // A value of null is never put; the key is left out instead. The minimum length is 2 and
        // the maximum 4.
        Map<String, Object> params = new HashMap<>(Map.of("pwdType", pwdType, "nMinInputLength", 2,
                "nMaxInputLength", 4, "hintStr", "password", "keyBoardType", keyBoardType));
        if (serverRandom != null) params.put("strServerRandom", serverRandom);
        if (regex != null) params.put("strInputRegex", regex);
        TextView view = (TextView) activity.getFlutterEngine().getPlatformViewsController()
                .createView("cfca_common_pwd_text_field", 7, params);
        // Sized 300 by 60, the same size as the bitmap the grid test draws into.
        content.addView(view, 300, 60);
        view.performClick();
        return view;
    }

    /**
     * Depth-first search that returns the first view, in child order, whose content description or
     * TextView text equals label. It returns null when nothing matches.
     */
    private View find(View view, String label) {
        if (label.equals(view.getContentDescription())
                || view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Looks only at direct children of content, so the result is null once the field has removed
     * its keyboard.
     */
    private SipKeyboardView keyboard() {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SipKeyboardView) return (SipKeyboardView) content.getChildAt(i);
        }
        return null;
    }

    private void tap(String... labels) {
        for (String label : labels) {
            View key = find(content, label);
            // A missing key fails with its label instead of a NullPointerException.
            assertNotNull("key " + label, key);
            key.performClick();
        }
    }

    private List<Map.Entry<String, MethodCall>> calls() {
        // Every call the platform makes to Dart, in order, as entries of channel and MethodCall.
        return dart.callsToDart;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> last(String method) {
        // Checks only the newest call. With no calls at all, get(-1) throws.
        MethodCall call = calls().get(calls().size() - 1).getValue();
        assertEquals(CHANNEL, calls().get(calls().size() - 1).getKey());
        assertEquals(method, call.method);
        return (Map<String, Object>) call.arguments;
    }

    private static String decrypt(Object base64) throws Exception {
        X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
        byte[] body = Base64.getDecoder().decode((String) base64);
        // The field sends the ciphertext without the leading 0x04 byte of the uncompressed C1
        // point, so it is put back in front; a 100-byte body becomes 101 bytes.
        byte[] cipher = new byte[body.length + 1];
        cipher[0] = 4;
        System.arraycopy(body, 0, cipher, 1, body.length);
        // The byte order C1C2C3 must match the order the field writes, or decryption fails.
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C2C3);
        engine.init(false, new ECPrivateKeyParameters(KEY, new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH())));
        return new String(engine.processBlock(cipher, 0, cipher.length), StandardCharsets.UTF_8);
    }

    @Test
    public void plainFieldTypesOnItsKeyboardAndReportsCiphertext() throws Exception {
        TextView view = field("1", 0, "SR-42", null);
        tap("a");
        assertEquals(1, calls().size());
        Map<String, Object> result = last("CFCAChangedCallBack");
        assertEquals(1, result.get("sipLength"));
        // One character is below nMinInputLength 2, so no ciphertext is sent yet.
        assertEquals("", result.get("encryptString"));   // shorter than nMinInputLength
        tap("7");
        result = last("CFCAChangedCallBack");
        assertEquals(2, result.get("sipLength"));
        // Across these tests, index 0 follows digits, 1 lower case, 2 upper case and 3 other
        // symbols. So "a7" gives 1,1,0,0.
        assertArrayEquals(new int[] {1, 1, 0, 0}, (int[]) result.get("cipherInfoArr"));
        // The plaintext is the server random followed by the typed text: "SR-42" plus "a7".
        assertEquals("SR-42a7", decrypt(result.get("encryptString")));
        // The random string decrypts to 32 lower-case hex characters.
        assertTrue(decrypt(result.get("randomEncryptString")).matches("[0-9a-f]{32}"));
        // The field shows one U+2022 bullet per character and never the characters themselves.
        assertEquals("\u2022\u2022", view.getText().toString());

        // The key labelled 完成 sends the final result and removes the keyboard.
        tap("完成");
        assertEquals("SR-42a7", decrypt(last("CFCAResultCallBack").get("encryptString")));
        assertNull(keyboard());
        // focus from Dart reopens the keyboard, which Backspace needs, and is answered at once.
        assertTrue(dart.callFromDart(CHANNEL, "focus", null).answered);
        tap("Backspace");
        assertEquals(1, last("CFCAChangedCallBack").get("sipLength"));
        // unFocus sends the result for the current single character and closes the keyboard again.
        assertTrue(dart.callFromDart(CHANNEL, "unFocus", null).answered);
        assertEquals(1, last("CFCAResultCallBack").get("sipLength"));
        assertNull(keyboard());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void gridFieldDrawsBoxesAndStopsAtMaxLength() {
        TextView view = field("0", 1, "SR", null);
        // Each of the six digits sends one call.
        tap("1", "2", "3", "4", "5", "6");
        assertEquals(6, calls().size());
        tap("7");
        // The seventh tap is refused, and no call is made.
        assertEquals(6, calls().size());
        assertEquals(6, last("CFCAChangedCallBack").get("sipLength"));

        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // LEGACY graphics mode makes the canvas a ShadowLegacyCanvas that records draw calls: six
        // boxes and six dots, one pair per box.
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        assertEquals(6, drawn.getRectPaintHistoryCount());
        assertEquals(6, drawn.getCirclePaintHistoryCount());
        // Colour 0 is a fully transparent background.
        assertEquals("no EditText underline", 0, ((ColorDrawable) view.getBackground()).getColor());
    }

    @Test
    public void capsFerryAndSymbolKeysSwitchLayouts() throws Exception {
        field("1", 0, "SR", null);
        // Caps lock stays on after Q and W, so the lower-case q key is absent.
        tap("Switchtouppercase", "Q", "W");
        assertNull(find(content, "q"));                   // caps lock stays on
        tap("Switchtolowercase", "e");
        // A long press on the caps key arms the one-shot capital, and after R the letters are
        // lower case again.
        find(content, "Switchtouppercase").performLongClick();
        tap("R");                                         // the ferry key types one capital
        assertNotNull(find(content, "t"));
        // On the symbol keyboard Backspace removes R, then @ makes "QWe@", four characters.
        tap("Switchtosymbolkeyboard", "Backspace", "@");
        assertNull(find(content, "a"));
        // The field is at nMaxInputLength 4, so "a" is refused.
        tap("Backtoletterkeyboard", "a");                 // past the max length: refused
        Map<String, Object> result = last("CFCAChangedCallBack");
        assertEquals(4, result.get("sipLength"));
        assertArrayEquals(new int[] {0, 1, 1, 1}, (int[]) result.get("cipherInfoArr"));
        // The plaintext is "SR" plus "QWe@".
        assertEquals("SRQWe@", decrypt(result.get("encryptString")));
    }

    @Test
    public void regexRefusesCharactersAndMissingServerRandomGivesEmptyStrings() {
        field("1", 0, null, "[a-z]");
        tap("1");
        // "1" fails the regex [a-z] and is refused without any call to Dart.
        assertTrue(calls().isEmpty());
        tap("b", "c");
        Map<String, Object> result = last("CFCAChangedCallBack");
        assertEquals(2, result.get("sipLength"));
        // Without a server random both strings stay empty, even at the minimum length of 2.
        assertEquals("", result.get("encryptString"));
        assertEquals("", result.get("randomEncryptString"));
        assertArrayEquals(new int[] {0, 1, 0, 0}, (int[]) result.get("cipherInfoArr"));
    }

    @Test
    public void eachKeyboardTypeBuildsItsLayoutsAndChildrenOverlayParents() {
        // The QWERT keyboard has three layout groups. Group 0 has three variants (lower, capital,
        // ferry), group 1 holds symbols and group 2 has id 14.
        KeyLayout[][] qwert = KeyboardLayouts.getInstance(activity, SIPKeyboardType.QWERT_KEYBOARD, DisplayMode.LIGHT).getKeyLayouts();
        assertEquals(3, qwert[0].length);
        assertEquals(LayoutCatalog.SYMBOL, qwert[1][0].getCatalog());
        assertEquals(14, qwert[2][0].getId());
        // Key 10 of each letter variant is compared, to see what the capital child takes from its
        // parent.
        KeyLayout.Key small = qwert[0][0].getKeys().get(10), capital = qwert[0][1].getKeys().get(10);
        assertEquals("q", small.title);
        assertEquals("Q", capital.title);                 // the child's own titles
        assertEquals(small.width, capital.width, 0);      // the parent's key sizes
        KeyLayout.Key caps = qwert[0][1].getKeys().get(20);
        assertEquals("capslock", caps.type);              // the parent's type, the child's target
        assertEquals(11, caps.target);
        // The third variant turns key 10 into a ferry_letter, while the parent's key 10 stays a
        // plain letter.
        assertEquals("ferry_letter", qwert[0][2].getKeys().get(10).type);
        assertEquals("letter", qwert[0][0].getKeys().get(10).type);  // the parent is unchanged
        KeyLayout.Key symbolDelete = qwert[1][0].getKeys().get(33);
        // The expected position of key 33 of the symbol layout is the sum 643.
        assertEquals(6 + 100.5 + 49.5 + 5 * 78 + 4 * 12 + 49, symbolDelete.x, 0.01);

        // For each number-style keyboard: the expected layout id and the title of key 9.
        Object[][] numbers = {{SIPKeyboardType.NUMBER_KEYBOARD, 5, "0"}, {SIPKeyboardType.NUMBER_DECIMAL_KEYBOARD, 4, "."},
                {SIPKeyboardType.IDENTITY_KEYBOARD, 3, "X"}};
        for (Object[] number : numbers) {
            KeyLayout[][] layouts = KeyboardLayouts.getInstance(activity, (SIPKeyboardType) number[0], DisplayMode.LIGHT).getKeyLayouts();
            // These keyboards have a single layout group.
            assertEquals(1, layouts.length);
            assertEquals(number[1], layouts[0][0].getId());
            assertEquals(number[2], layouts[0][0].getKeys().get(9).title);
        }
    }

    @Test
    @Config(qualifiers = "night")
    public void nightModeTakesTheDarkDocuments() {
        field("1", 1, "R", null);
        // Under the night qualifier the keyboard background is opaque black.
        assertEquals(0xFF000000, ((ColorDrawable) keyboard().getBackground()).getColor());
    }
}
