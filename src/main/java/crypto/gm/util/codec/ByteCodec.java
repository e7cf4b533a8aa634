/*
 * Converts between byte arrays and hex text with the Bouncy Castle Hex encoder.
 */
package crypto.gm.util.codec;

import org.bouncycastle.util.encoders.Hex;

/**
 * Hex codec for the GM channel: keys arrive as hex text and ciphertext leaves as lower-case hex.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static byte[] decode(String hex) {
        // A null string gives null rather than an exception; any other text is left to Hex.decode.
        return hex == null ? null : Hex.decode(hex);
    }

    public static String encode(byte[] bytes) {
        return Hex.toHexString(bytes);
    }
}
