/*
 * Checks the Android side of the scan screen without any recognition. Dart calls ocrPlugin, and
 * scan asserts that no reply has come yet and that the expected screen class was started, then
 * launches it. scan keeps the screen's controller so a test can move the screen through its
 * lifecycle. The tests cover the portrait and landscape screens, preview wiring, cancelling, a
 * camera that fails to open, the torch and pinch zoom. Several tests change the shared
 * CustomConfigUi singleton, and restoreConfig puts its title and orientation back.
 */
package com.talrovia.guijin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import com.talrovia.guijin.ocr.OcrConfig;
import com.talrovia.huiyinfeng.R;
import com.tencent.ocr.sdk.activity.BaseActivity;
import com.tencent.ocr.sdk.activity.OcrDetectActivity;
import com.tencent.ocr.sdk.activity.OcrLandDetectActivity;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.fragment.BaseFragment;
import com.tencent.ocr.sdk.fragment.OcrDetectFragment;
import com.tencent.ocr.sdk.fragment.OcrHorDetectFragment;
import com.tencent.youtu.sdkkitframework.framework.DetectRects;

import io.flutter.embedding.engine.dart.DartExecutor;

@RunWith(RobolectricTestRunner.class)
public class OcrScanScreenTest {
    private MainActivity activity;
    private DartExecutor dart;
    /**
     * The same singleton the plugin reads. Changes made here affect the screen under test and any
     * later test, hence restoreConfig.
     */
    private final CustomConfigUi ui = OcrConfig.getInstance().getConfig();
    private DartExecutor.Reply reply;
    /**
     * Kept so a test can pause the screen and check that the camera is released.
     */
    private ActivityController<? extends BaseActivity> screenController;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        CameraFrames.addBackCamera();
    }

    @After
    public void restoreConfig() {
        ui.setLandscape(false);
        // Restores the title that frontScanPreviewsOnPortraitScreenAndBackCancels clears to null.
        ui.setTitleBarText("提示");
    }

    /** Dart asks for a scan; the screen the SDK starts is launched (Android's part). */
    private BaseActivity scan(int ocrType, Class<? extends BaseActivity> screen) {
        reply = dart.callFromDart("ocrPlugin", "ocrPluginResult", Map.of("ocrType", ocrType, "secretId", "id", "secretKey", "key"));
        // The call stays open while the screen is up; only cancelling, failing or recognising
        // answers it.
        assertFalse(reply.answered);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The landscape config decides the class: OcrDetectActivity in portrait,
        // OcrLandDetectActivity in landscape.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        screenController = Robolectric.buildActivity(screen, started).setup();
        return screenController.get();
    }

    private static BaseFragment fragmentOf(BaseActivity screen) {
        return (BaseFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void assertFailedWith(String error) {
        // Runs the main looper first so the reply the screen posts has reached Dart before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reply.answered);
        // An error reply carries exactly two entries, success 0 and the message.
        assertEquals(Map.of("success", 0, "error", error), reply.value);
    }

    @Test
    public void frontScanPreviewsOnPortraitScreenAndBackCancels() {
        // With no configured title, the screen shows its own default title for ocrType 0.
        ui.setTitleBarText(null);
        BaseActivity screen = scan(0, OcrDetectActivity.class);
        assertEquals("身份证人像面识别", screen.titleTextView.getText().toString());
        BaseFragment fragment = fragmentOf(screen);
        assertTrue(fragment instanceof OcrDetectFragment);
        Camera camera = fragment.cameraHolder.state.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        // The preview goes to the fragment's own surface and is rotated by 90 degrees for the
        // portrait screen.
        assertEquals(fragment.surfaceView.getHolder(), shadowOf(camera).getPreviewDisplay());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        // portrait: the detection sees the upright 480-wide frame, the card frame inside it
        assertEquals(480, DetectRects.getInstance().previewRect.width());
        // The detection rectangle must be non-empty and lie wholly inside the preview rectangle.
        assertTrue(DetectRects.getInstance().previewRect.contains(DetectRects.getInstance().detectRect) && !DetectRects.getInstance().detectRect.isEmpty());

        fragment.backButton.performClick();
        // The back button finishes the screen and answers Dart with the cancel message.
        assertTrue(screen.isFinishing());
        assertFailedWith("用户取消识别");
    }

    @Test
    public void landscapeConfigOpensLandscapeScreenAndSystemBackCancels() {
        ui.setLandscape(true);
        BaseActivity screen = scan(1, OcrLandDetectActivity.class);
        // The landscape screen shows no action bar.
        assertEquals(null, screen.getActionBar());
        BaseFragment fragment = fragmentOf(screen);
        assertTrue(fragment instanceof OcrHorDetectFragment);
        Camera camera = fragment.cameraHolder.state.camera;
        assertTrue(shadowOf(camera).isPreviewing());

        // System back cancels in the same way as the on-screen button.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertFailedWith("用户取消识别");
        // Pausing the screen through its controller releases the camera.
        screenController.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void cameraThatFailsToOpenShowsErrorDialogWhoseConfirmFails() {
        // Removes the back camera added in setUp, so opening the camera fails.
        ShadowCamera.clearCameraInfo();
        BaseActivity screen = scan(0, OcrDetectActivity.class);
        assertEquals(null, fragmentOf(screen).cameraHolder.state.camera);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("相机打开失败", shadowOf(dialog).getTitle().toString());
        // The dialog holds the reply open until the user confirms it.
        assertFalse(reply.answered);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The reply joins the dialog title and the failure reason with ": ".
        assertFailedWith("相机打开失败: no back camera");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void flashButtonTurnsTorchOnAndOffWithConfiguredImages() {
        BaseFragment fragment = fragmentOf(scan(0, OcrDetectActivity.class));
        Camera camera = fragment.cameraHolder.state.camera;
        // getCreatedFromResId shows which drawable resource each button displays. Both start as
        // the configured images.
        assertEquals(R.drawable.config_ocr_light_off, shadowOf(fragment.flashButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.config_ocr_take_pictures, shadowOf(fragment.takePhotoButton.getDrawable()).getCreatedFromResId());

        // Each click toggles the torch flash mode and swaps the button image to match.
        fragment.flashButton.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.config_ocr_light_on, shadowOf(fragment.flashButton.getDrawable()).getCreatedFromResId());
        fragment.flashButton.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.config_ocr_light_off, shadowOf(fragment.flashButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pinchZoomsInAndOutWithinTheCameraRange() {
        BaseActivity screen = scan(0, OcrDetectActivity.class);
        Camera camera = fragmentOf(screen).cameraHolder.state.camera;
        Camera.Parameters params = camera.getParameters();
        // Declares zoom supported with a maximum of 8, so the pinch handler has a range to scale
        // into.
        params.set("zoom-supported", "true");
        params.set("max-zoom", 8);
        camera.setParameters(params);

        // The second finger goes down; pointer index 1 is shifted into the index bits of the
        // action. Its distance of 100 is the starting span.
        screen.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        screen.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 200));
        // Spreading the fingers from 100 to 200 raises the zoom to 5.
        assertEquals(5, camera.getParameters().getZoom());
        screen.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 300));
        // A span of 300 would go past the camera's range, so the zoom is held at max-zoom 8.
        assertEquals(8, camera.getParameters().getZoom());
        screen.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 20));
        // Closing the fingers to 20 holds the zoom at the bottom, 0.
        assertEquals(0, camera.getParameters().getZoom());
    }

    /** Two fingers on a line, distance apart. */
    private static MotionEvent pinch(int action, float distance) {
        // Pointer ids 0 and 1 sit at y 200, at x 50 and x 50 plus distance. For a distance of 100
        // that gives x 50 and x 150.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 50 + i * distance;
            coords[i].y = 200;
        }
        // Times, meta and button state, device, edge flags, source and flags are all 0, and both
        // precisions are 1, so only the span differs between events.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
