/*
 * Hashes text with SM3 and returns the digest as hex through ByteCodec.
 */
package crypto.gm.util.sm3;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.digests.SM3Digest;

import crypto.gm.util.codec.ByteCodec;

/**
 * SM3 digest of a text's UTF-8 bytes, as lower-case hex.
 */
public final class Sm3Signer {
    private Sm3Signer() {
    }

    public static String sign(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(data, 0, data.length);
        // SM3 gives 32 bytes, so the result is always 64 hex characters. Each call uses its own
        // digest object, so calls share no state.
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        return ByteCodec.encode(hash);
    }
}
