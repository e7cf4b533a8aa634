package com.talrovia.guijin.sm2;

import java.security.SecureRandom;

import k.a.b.a.e_2;

import org.bouncycastle.asn1.v2.d_2;
import org.bouncycastle.asn1.v2.i_2;
import org.bouncycastle.crypto.n.l_2;
import org.bouncycastle.crypto.n.n;
import org.bouncycastle.crypto.n.r;

class Sm2KeyProvider {

    private final e_2 curve;
    private final l_2 domainParams;
    private final org.bouncycastle.crypto.l.a keyPairGenerator;

    /**
     * Built once per process through the holder, so the curve, domain parameters and generator are
     * shared by all callers.
     */
    private Sm2KeyProvider() {
        final i_2 sm2P256v1;
        sm2P256v1 = d_2.a("sm2p256v1");
        curve = sm2P256v1.l();
        sm2P256v1.m();
        domainParams = new l_2(sm2P256v1.l(), sm2P256v1.m(),
                sm2P256v1.s(), sm2P256v1.n(), sm2P256v1.t());
        final n ecParams;
        ecParams = new n(domainParams, new SecureRandom());
        keyPairGenerator = new org.bouncycastle.crypto.l.a();
        keyPairGenerator.a(ecParams);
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
    r toPublicKeyParams(byte[] keyBytes) {
        final byte[] bytes;
        // A key of exactly 64 bytes is combined with a single 0x04 byte, giving 65 bytes. Keys of
        // any other length are used unchanged.
        if (keyBytes.length == 64) {
            bytes = k.a.c.c.a.a.a(new byte[]{0x04}, keyBytes);
        } else {
            bytes = keyBytes;
        }
        final k.a.b.a.i_2 pukPoint = curve.j(bytes);
        return new r(pukPoint, domainParams);
    }

    private static final class Sm2KeyProviderHolder {
        //在加载外部类时不会加载该内部类，这样可以实现懒加载
        private static final Sm2KeyProvider INSTANCE = new Sm2KeyProvider();
    }

}
