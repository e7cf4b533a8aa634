/*
 * Turns raw SM2 public key bytes into BouncyCastle ECPublicKeyParameters on the sm2p256v1 curve
 * for Sm2Encryptor. One instance is built lazily through the holder class. Its constructor loads
 * the curve and domain parameters that toPublicKeyParams then uses for each key.
 */
package com.talrovia.guijin.sm2;

import java.security.SecureRandom;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.Arrays;

class Sm2KeyProvider {

    private final ECCurve curve;
    private final ECDomainParameters domainParams;
    private final ECKeyPairGenerator keyPairGenerator;

    private Sm2KeyProvider() {
        final X9ECParameters sm2P256v1 = GMNamedCurves.getByName("sm2p256v1");
        curve = sm2P256v1.getCurve();
        domainParams = new ECDomainParameters(sm2P256v1.getCurve(), sm2P256v1.getG(),
                sm2P256v1.getN(), sm2P256v1.getH(), sm2P256v1.getSeed());
        final ECKeyGenerationParameters ecParams = new ECKeyGenerationParameters(domainParams, new SecureRandom());
        keyPairGenerator = new ECKeyPairGenerator();
        keyPairGenerator.init(ecParams);
    }

    static Sm2KeyProvider getInstance() {
        return Sm2KeyProviderHolder.INSTANCE;
    }

    /**
     * 如果公钥是64字节时，则进行合成公钥
     *
     * @param keyBytes 原始公钥内容
     * @return 公钥内容
     */
    ECPublicKeyParameters toPublicKeyParams(byte[] keyBytes) {
        final byte[] bytes;
        // A 64-byte key is taken as the bare X and Y coordinates, 32 bytes each. Prefixing 0x04
        // gives the 65-byte uncompressed encoding that decodePoint expects.
        if (keyBytes.length == 64) {
            bytes = Arrays.concatenate(new byte[]{0x04}, keyBytes);
        } else {
            // Other lengths go to decodePoint unchanged, so 65-byte uncompressed and 33-byte
            // compressed keys also work, while other encodings make it throw.
            bytes = keyBytes;
        }
        final ECPoint pukPoint = curve.decodePoint(bytes);
        return new ECPublicKeyParameters(pukPoint, domainParams);
    }

    /**
     * JVM class initialization runs only once, so concurrent first calls share one instance.
     */
    private static final class Sm2KeyProviderHolder {
        //在加载外部类时不会加载该内部类，这样可以实现懒加载
        private static final Sm2KeyProvider INSTANCE = new Sm2KeyProvider();
    }

}
