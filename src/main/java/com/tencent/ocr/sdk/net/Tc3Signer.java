/*
 * Computes an Authorization header value for a signed POST. authorization builds the credential
 * scope from the UTC day of the timestamp and hashes canonicalRequest into the string to sign. It
 * then derives a key by chaining HMACs over the date, the service and "tc3_request", and signs
 * with that key. sha256Hex, hmac and hex do the byte work.
 */
package com.tencent.ocr.sdk.net;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.LocalDate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * TC3-HMAC-SHA256 signing as the cloud API's docs describe, for a POST to "/" with no query
 * string that signs the content-type and host headers.
 */
public class Tc3Signer {
    public static final String ALGORITHM = "TC3-HMAC-SHA256";
    public static final String SIGNED_HEADERS = "content-type;host";

    /**
     * The lines come in a fixed order: method, path, an empty query, then the two headers, each
     * ending in a newline (hence the blank line). The signed header names and the body's SHA-256
     * in hex follow. Header values are trimmed.
     */
    public static String canonicalRequest(String contentType, String host, String body) {
        return "POST\n/\n\ncontent-type:" + contentType.trim() + "\nhost:" + host.trim() + "\n\n"
                + SIGNED_HEADERS + "\n" + sha256Hex(body);
    }

    /** The Authorization header value; the date of the credential scope is the UTC day of timestamp. */
    public static String authorization(String secretId, String secretKey, String service, String contentType,
                                       String host, long timestamp, String body) {
        // Whole days since the epoch, rounded down: timestamp 86399 falls in day 0 and 86400 in
        // day 1, and floorDiv also rounds down for negative times. toString gives yyyy-MM-dd.
        String date = LocalDate.ofEpochDay(Math.floorDiv(timestamp, 86400L)).toString();
        String scope = date + "/" + service + "/tc3_request";
        String stringToSign = ALGORITHM + "\n" + timestamp + "\n" + scope + "\n"
                + sha256Hex(canonicalRequest(contentType, host, body));
        // Each HMAC's output keys the next one, in the order date, service, "tc3_request";
        // changing the order gives a different signature.
        byte[] key = hmac(("TC3" + secretKey).getBytes(StandardCharsets.UTF_8), date);
        key = hmac(hmac(key, service), "tc3_request");
        return ALGORITHM + " Credential=" + secretId + "/" + scope + ", SignedHeaders=" + SIGNED_HEADERS
                + ", Signature=" + hex(hmac(key, stringToSign));
    }

    /**
     * Every Java platform is required to provide SHA-256, so the checked exception is rewrapped as
     * unchecked.
     */
    public static String sha256Hex(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(byte[] key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        // BigInteger drops leading zero bytes, so the width of two digits per byte pads them back:
        // {0x00, 0x0f} gives "000f".
        return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
    }
}
