/*
 * Runs a whole OCR scan through MainActivity under Robolectric. Each test has Dart call the
 * ocrPlugin channel, then launches the scan screen that the plugin starts, and then feeds it
 * camera frames, an album image or button taps until the reply reaches Dart. A local
 * OcrCloudServer, started in setUp with KEY, receives the recognition requests because the static
 * OcrRecognizer.address points at it. tearDown puts that address and the shared landscape setting
 * back, so one test never leaks into the next. The scan, awaitReply and assertRecognised helpers
 * share the reply field and must be used in that order.
 */
package com.talrovia.guijin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import androidx.core.content.ContextCompat;

import com.talrovia.guijin.ocr.OcrConfig;
import com.talrovia.huiyinfeng.R;
import com.tencent.ocr.sdk.activity.BaseActivity;
import com.tencent.ocr.sdk.fragment.BaseFragment;
import com.tencent.ocr.sdk.net.OcrRecognizer;
import com.tencent.ocr.server.OcrCloudServer;
import com.tencent.youtu.sdkkitframework.framework.DetectionFramework;

import io.flutter.embedding.engine.dart.DartExecutor;

/** A scan from Dart's call to its reply, with the cloud OCR stand-in and images fed to the camera. */
@RunWith(RobolectricTestRunner.class)
public class OcrRecognitionTest {
    /**
     * The only secret the server accepts. Any other secretKey makes it answer with its
     * authentication error.
     */
    private static final String KEY = "right-key";
    /**
     * Read when the test instance is built, before setUp overwrites the static address, so
     * tearDown can restore it.
     */
    private final String defaultAddress = OcrRecognizer.address;
    private OcrCloudServer server;
    private MainActivity activity;
    /**
     * Set by scan and read by awaitReply. It is the answer to the most recent Dart call and stays
     * unanswered until the plugin replies.
     */
    private DartExecutor.Reply reply;
    private BufferedImage card;

    @Before
    public void setUp() throws Exception {
        server = OcrCloudServer.start(KEY, 0);
        // The address is static, so every recognizer in the test talks to this server until
        // tearDown resets it.
        OcrRecognizer.address = server.url();
        card = ImageIO.read(new File("examples/card.png"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registers a back camera so the scan screen can open one. OcrScanScreenTest shows the
        // failure dialog once camera info is cleared.
        CameraFrames.addBackCamera();
    }

    @After
    public void tearDown() {
        server.stop();
        OcrRecognizer.address = defaultAddress;
        // The config is a process-wide singleton, so the landscape case would otherwise reach
        // later tests.
        OcrConfig.getInstance().getConfig().setLandscape(false);
    }

    /** Dart asks for a scan; the scan screen the SDK starts is launched and its fragment returned. */
    @SuppressWarnings("unchecked")
    private BaseFragment scan(int ocrType, String secretKey) throws Exception {
        // The map carries the arguments the plugin reads. ocrType 0 is checked as the front side
        // and 1 as the back.
        reply = activity.getFlutterEngine().getDartExecutor().callFromDart("ocrPlugin", "ocrPluginResult",
                Map.of("ocrType", ocrType, "secretId", "AKIDexample", "secretKey", secretKey));
        // Robolectric records the started intent instead of launching it, so the test builds that
        // activity itself from the intent's class name.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // setup drives the screen to resumed, so the fragment is attached and its camera opened
        // before the fragment is returned.
        BaseActivity screen = Robolectric.buildActivity((Class<BaseActivity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
        return (BaseFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private Map<?, ?> awaitReply(BaseFragment fragment) throws InterruptedException {
        // Polls for up to 500 rounds of 10 ms, about 5 s, because recognition goes over the
        // network off the main looper. Each round idles the looper so posted callbacks run.
        for (int i = 0; i < 500 && !reply.answered; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(reply.answered);
        // Once the screen has replied it must also finish.
        assertTrue(fragment.requireActivity().isFinishing());
        return (Map<?, ?>) reply.value;
    }

    private static Camera cameraOf(BaseFragment fragment) {
        // The camera the fragment's holder opened. It is null when opening failed.
        return fragment.cameraHolder.state.camera;
    }

    private void assertRecognised(Map<?, ?> value, String side, double width, double height) throws Exception {
        assertEquals(1, value.get("success"));
        Map<?, ?> info = (Map<?, ?>) value.get("resultInfo");
        assertEquals(side, info.get("CardSide"));
        // These are compared as boxed Double values, so the result map must hold the sizes as
        // doubles; an Integer 480 would not be equal.
        assertEquals(width, info.get("ImageWidth"));
        assertEquals(height, info.get("ImageHeight"));
        // The response's RequestId must not appear in any log message, so no part of the result is
        // written to the log.
        assertTrue("the result is not logged", ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains((String) info.get("RequestId"))));
        // Reads back the image saved at resultImage and checks that its pixel width matches the
        // reported ImageWidth.
        byte[] saved = Files.readAllBytes(new File((String) value.get("resultImage")).toPath());
        assertEquals(width, ImageIO.read(new java.io.ByteArrayInputStream(saved)).getWidth(), 0);
    }

    @Test
    public void cardFrameIsDetectedAndRecognisedFrontPortraitBackLandscape() throws Exception {
        BaseFragment front = scan(0, KEY);
        CameraFrames.feed(cameraOf(front), card);
        Map<?, ?> value = awaitReply(front);
        // In portrait the card comes back 480 wide and 640 high.
        assertRecognised(value, "FRONT", 480, 640);
        assertTrue(((String) value.get("resultImage")).endsWith("/frontImage.jpg"));

        // Both steps are needed: the config selects the landscape screen, and the qualifier makes
        // Robolectric report landscape, which swaps the size to 640 by 640's counterpart, 640 wide
        // and 480 high.
        OcrConfig.getInstance().getConfig().setLandscape(true);
        RuntimeEnvironment.setQualifiers("+land");
        BaseFragment back = scan(1, KEY);
        CameraFrames.feed(cameraOf(back), card);
        assertRecognised(awaitReply(back), "BACK", 640, 480);
    }

    @Test
    public void wrongSecretKeyAnswersTheServersAuthError() throws Exception {
        // The server rejects the signature, and its message is passed through as error with
        // success 0.
        BaseFragment fragment = scan(0, "wrong-key");
        CameraFrames.feed(cameraOf(fragment), card);
        assertEquals(Map.of("success", 0, "error",
                "The provided credentials could not be validated. Please check your signature is correct."), awaitReply(fragment));
    }

    @Test
    public void darkFrameIsNotDetectedAndRemindConfirmLeavesTakingAPictureByHand() throws Exception {
        BaseFragment fragment = scan(1, KEY);
        Camera camera = cameraOf(fragment);
        // An all-black 32 by 24 frame in which no card can be detected.
        CameraFrames.feed(camera, new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB));
        // One second before REMIND_TIMEOUT_MS no dialog exists yet; the next second reaches the
        // timeout and the dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseFragment.REMIND_TIMEOUT_MS - 1000));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未能识别证件，是否切换模式拍照上传？", shadowOf(dialog).getMessage().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.pale_green), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());

        // Confirming stops the DetectionFramework, so from here on frames are no longer detected
        // automatically.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DetectionFramework.getInstance().started);
        CameraFrames.feed(camera, card);
        shadowOf(Looper.getMainLooper()).idle();
        // Even a good card frame now leaves the reply open; only the take-photo button captures
        // it.
        assertFalse(reply.answered);
        fragment.takePhotoButton.performClick();
        assertRecognised(awaitReply(fragment), "BACK", 480, 640);
    }

    @Test
    public void albumImageIsPickedAndRecognised() throws Exception {
        BaseFragment fragment = scan(0, KEY);
        // The album button starts a GET_CONTENT pick for images and waits for its result.
        fragment.albumButton.performClick();
        ShadowActivity screen = shadowOf(fragment.requireActivity());
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Makes the content resolver return card.png when the fragment opens the picked URI.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new FileInputStream("examples/card.png"));
        screen.receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        Map<?, ?> value = awaitReply(fragment);
        // The album path reports this file as 320 by 240, unlike the 480 by 640 the camera path
        // gives.
        assertRecognised(value, "FRONT", 320, 240);
        byte[] saved = Files.readAllBytes(new File((String) value.get("resultImage")).toPath());
        // The masks stop sign extension. Bytes -1 and -40 become 0xFF00 | 0xD8 = 0xFFD8, the JPEG
        // start-of-image marker.
        assertEquals("JPEG start of image", 0xFFD8, (saved[0] & 0xff) << 8 | saved[1] & 0xff);
    }
}
