/*
 * Drives MainActivity's method channels the way Dart would and checks the replies and side
 * effects. setUp builds the activity through setup, which attaches a Flutter engine whose
 * DartExecutor offers callFromDart; call sends one method call and requires an answer. Each test
 * covers one channel: app checks and launch intents, network speed and APK install, language
 * storage, moving the task back, and SM2 and SM3 through gmPlugin.
 */
package com.talrovia.guijin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.flutter.embedding.engine.dart.DartExecutor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DartExecutor dart;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so the channels are
        // registered before any test calls them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = activity.getFlutterEngine().getDartExecutor();
    }

    /**
     * Fails the test when the handler never replies. Tests that expect an error or notImplemented
     * call callFromDart themselves.
     */
    private Object call(String channel, String method, Object args) {
        DartExecutor.Reply reply = dart.callFromDart(channel, method, args);
        assertTrue(channel + "." + method + " replied", reply.answered);
        return reply.value;
    }

    @Test
    public void startRegistersChannelsAndViewType() {
        assertTrue(dart.channels().containsAll(Arrays.asList("googlePlay", "googleMap", "netChannelName",
                "languagePlugin", "android/back/desktop", "ocrPlugin", "gmPlugin")));
        assertTrue(activity.getFlutterEngine().getPlatformViewsController().getRegistry()
                .hasViewType("cfca_common_pwd_text_field"));
    }

    @Test
    public void googlePlayChecksInstallAndOpensPinnedUrl() {
        // No store package is installed at first, so the check answers false until the shadow
        // package manager gains one.
        assertEquals(false, call("googlePlay", "isInstallGooglePlay", null));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertEquals(true, call("googlePlay", "isInstallGooglePlay", null));

        assertEquals(true, call("googlePlay", "enterGoogle", "https://play.google.com/store/apps/details?id=x"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The intent is bound to the store package and carries the given URL unchanged.
        assertEquals("com.android.vending", started.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=x", started.getDataString());
        // An empty URL is refused with false and starts nothing.
        assertEquals(false, call("googlePlay", "enterGoogle", ""));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void googleMapChecksInstallAndOpensDirections() {
        assertEquals(false, call("googleMap", "isInstallGoogleMap", null));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.apps.maps";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertEquals(true, call("googleMap", "isInstallGoogleMap", null));

        assertEquals(true, call("googleMap", "openGoogleMap", Map.of("latitude", "39.9", "longitude", "116.4", "placeName", "x")));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", started.getPackage());
        // The coordinates are joined with a comma, encoded as %2C, into the destination parameter;
        // placeName does not appear in the URL.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=39.9%2C116.4", started.getDataString());
    }

    @Test
    public void netChannelMeasuresSpeedAndInstallsThroughFileProvider() throws Exception {
        // Runs the main looper for a second so the speed monitor has a measurement before
        // startSpeed is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Either a number with two decimals and a unit, or a whole count of bytes.
        assertTrue(String.valueOf(call("netChannelName", "startSpeed", null)).matches("\\d+(\\.\\d\\d)?(B|KB|MB|GB)"));

        File apk = new File(activity.getCacheDir(), "update.apk");
        assertTrue(apk.createNewFile());
        assertEquals(true, call("netChannelName", "installApp", Map.of("path", apk.getPath())));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The file is shared through the app's FileProvider under its cache root, with read
        // permission granted to the installer.
        assertEquals("content://com.rrtx.sme_flutter.provider/cache/update.apk", started.getDataString());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A path outside every configured root makes the FileProvider fail, and its message comes
        // back as an error reply.
        assertEquals("error error: Failed to find configured root that contains /opt/elsewhere.apk",
                dart.callFromDart("netChannelName", "installApp", Map.of("path", "/opt/elsewhere.apk")).toString());
        assertTrue(dart.callFromDart("netChannelName", "other", null).notImplemented);
    }

    @Test
    public void speedFormatsEachUnit() {
        TrafficSpeedMonitor monitor = new TrafficSpeedMonitor(activity);
        // The expectations read the first argument in kilobytes and the second in milliseconds.
        // 2048 × 1000 over 1000 ms is 2048 KB/s, shown as 2.00MB; 500 over 1000 ms is half a
        // kilobyte, shown as 512B.
        assertEquals("2.00MB", monitor.formatSpeed(2048 * 1000L, 1000));
        assertEquals("3.00GB", monitor.formatSpeed(3L * 1024 * 1024 * 1000, 1000));
        assertEquals("5.00KB", monitor.formatSpeed(5 * 1000L, 1000));
        assertEquals("512B", monitor.formatSpeed(500, 1000));
    }

    @Test
    public void languageIsKeptBetweenSetAndGet() {
        // No language is stored at the start, so the getter answers null.
        assertEquals(null, call("languagePlugin", "getLanguage", null));
        call("languagePlugin", "setLanguage", Map.of("languageStr", "zh_CN"));
        assertEquals("zh_CN", call("languagePlugin", "getLanguage", null));
        assertTrue(dart.callFromDart("languagePlugin", "other", null).notImplemented);
    }

    @Test
    public void backDesktopRepliesAndMovesTaskBack() {
        assertEquals(true, call("android/back/desktop", "backDesktop", null));
        // Besides replying true, the activity moves its task to the back.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void sm2EncryptDecryptsUnderTheMatchingPrivateKey() throws Exception {
        X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
        ECDomainParameters domain = new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH());
        // A fixed private key; the public point is computed from it rather than stored.
        BigInteger d = new BigInteger("3945208F7B2144B13F36E38AC6D39F95889393692860B51A42FB81EF4DF7C5B8", 16);
        byte[] point = x9.getG().multiply(d).normalize().getEncoded(false);
        // The plugin gets the public key once as the 65-byte uncompressed point and once without
        // its leading 04 byte; both forms must encrypt for the same key.
        for (byte[] key : new byte[][] {point, Arrays.copyOfRange(point, 1, 65)}) {
            String hex = (String) call("gmPlugin", "SM2Encrypt", Map.of("gPubkey", Hex.toHexString(key), "contentStr", "密码abc"));
            // The reply leaves out the leading 04 of C1, so it is put back before decrypting in
            // C1C2C3 order.
            byte[] cipher = Hex.decode("04" + hex);
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C2C3);
            engine.init(false, new ECPrivateKeyParameters(d, domain));
            assertEquals("密码abc", new String(engine.processBlock(cipher, 0, cipher.length), StandardCharsets.UTF_8));
        }
        // An empty text gives an empty reply instead of a ciphertext.
        assertEquals("", call("gmPlugin", "SM2Encrypt", Map.of("gPubkey", Hex.toHexString(point), "contentStr", "")));
    }

    @Test
    public void sm3SignatureIsTheDigestOfTheText() {
        // Compares with a fixed 64-character lower-case digest of "abc", the form Sm3Signer
        // returns.
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                call("gmPlugin", "SM3Signature", Map.of("dataJson", "abc")));
        // Unknown methods on gmPlugin are reported as not implemented.
        assertTrue(dart.callFromDart("gmPlugin", "other", null).notImplemented);
    }
}
