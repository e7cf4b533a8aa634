/*
 * Encrypts bytes with an SM2 public key through BouncyCastle's SM2Engine, with Sm2KeyProvider
 * turning the raw key into curve parameters. A null or empty key or message, and an
 * InvalidCipherTextException, all yield an empty array instead of an exception.
 */
package com.talrovia.guijin.sm2;

import java.security.SecureRandom;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.Arrays;

public class Sm2Encryptor {
    //默认的编码方式
    // C1C2C3 fixes the order of the ciphertext parts; the decrypting side must use the same mode.
    private static final SM2Engine.Mode MODE = SM2Engine.Mode.C1C2C3;

    /**
     * 使用sm2公钥进行加密
     *
     * @param publicKey      sm2公钥
     * @param plainMessage 待加密的内容
     * @return sm2加密后的内容
     */
    public static byte[] encrypt(byte[] publicKey, byte[] plainMessage) {
        if (publicKey == null || publicKey.length == 0) {
            return new byte[0];
        }

        if (plainMessage == null || plainMessage.length == 0) {
            return new byte[0];
        }

        ECPublicKeyParameters publicKeyParameters = Sm2KeyProvider.getInstance().toPublicKeyParams(publicKey);//获取sm2公钥参数

        SM2Engine engine = new SM2Engine(MODE);
        // A fresh SecureRandom on each call makes the ciphertext differ even for the same message.
        engine.init(true, new ParametersWithRandom(publicKeyParameters, new SecureRandom()));

        try {
            byte[] cipher = engine.processBlock(plainMessage, 0, plainMessage.length);
            // The engine writes C1 as an uncompressed point starting with a 0x04 byte, and that
            // byte is dropped here. A 16-byte message gives 65+16+32 = 113 bytes, returned as 112.
            return Arrays.copyOfRange(cipher, 1, cipher.length);
        } catch (InvalidCipherTextException e) {
            e.printStackTrace();
        }

        return new byte[0];
    }

}
