/*
 * Runs one long Robolectric test that replays a file of Dart calls against the real app. run reads
 * the file line by line. A camera line is handled only while an earlier reply is still open; every
 * other line becomes a call from Dart. After each line, settle pumps the main looper and prints
 * any new calls to Dart. It also launches the intents that name this app's own activities, so the
 * plugin's screens really run, and while a camera image is set it feeds that image to the newest
 * screen's camera. launched and seenCallsToDart carry over between settle calls, so each call to
 * Dart is printed once and the newest screen is known.
 */
package com.talrovia.guijin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tencent.ocr.sdk.fragment.BaseFragment;
import com.tencent.ocr.sdk.net.OcrRecognizer;
import com.tencent.ocr.server.OcrCloudServer;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * The start: runs MainActivity under Robolectric and plays the Dart side from the calls file named
 * by -Dcalls, one call a line: channel, method, JSON arguments. Prints each reply, each call the
 * platform makes to Dart and each intent the app starts; the app's own activities are launched.
 * The cloud OCR stand-in runs with the key -DocrSecretKey; a line `camera <image file>` feeds that
 * image to the open camera until the call still waiting for its reply (a scan) is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Activities in start order; settle feeds frames only to the last one.
     */
    private final List<Activity> launched = new ArrayList<>();
    /**
     * Index of the first call to Dart not yet printed. It survives between settle calls so nothing
     * is printed twice.
     */
    private int seenCallsToDart;
    /**
     * Set only while a camera line is being settled; settle feeds it on every round.
     */
    private BufferedImage cameraImage;

    @Test
    public void run() throws Exception {
        // Without -DocrSecretKey the server accepts example-secret-key.
        OcrCloudServer server = OcrCloudServer.start(System.getProperty("ocrSecretKey", "example-secret-key"), 0);
        OcrRecognizer.address = server.url();
        CameraFrames.addBackCamera();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        // The last reply that was still open after its settle. Later camera lines keep feeding
        // frames until it is answered.
        DartExecutor.Reply pending = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Splits into at most three parts so JSON containing spaces stays whole. "ocrPlugin
            // ocrPluginResult {\"ocrType\": 0}" gives three parts.
            String[] parts = line.split("\\s+", 3);
            if (parts[0].equals("camera") && pending != null) {
                System.out.println(">> camera " + parts[1]);
                cameraImage = ImageIO.read(new File(parts[1]));
                settle(dart, pending);
                // Cleared so later settle calls stop feeding frames.
                cameraImage = null;
                System.out.println("<< " + pending);
                continue;
            }
            // A line with only a channel and a method sends null arguments.
            Object args = parts.length > 2 ? toJava(new JSONTokener(parts[2]).nextValue()) : null;
            System.out.println(">> " + parts[0] + " " + parts[1] + (args == null ? "" : " " + args));
            DartExecutor.Reply reply = dart.callFromDart(parts[0], parts[1], args);
            settle(dart, reply);
            System.out.println("<< " + reply);
            // Only an unanswered reply is kept for camera lines to answer.
            pending = reply.answered ? null : reply;
        }
        server.stop();
    }

    /** Lets the app work until the call is answered (or a short while when it never is). */
    private void settle(DartExecutor dart, DartExecutor.Reply reply) throws InterruptedException {
        // An answered call gets 200 ms for follow-up work; an open one gets up to 5 s.
        long end = System.currentTimeMillis() + (reply.answered ? 200 : 5000);
        while (System.currentTimeMillis() < end) {
            Activity screen = launched.isEmpty() ? null : launched.get(launched.size() - 1);
            // Frames go only to a live FragmentActivity whose fragment has actually opened a
            // camera, and one frame is fed on every round.
            if (cameraImage != null && screen instanceof FragmentActivity && !screen.isFinishing()) {
                BaseFragment fragment = (BaseFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(android.R.id.content);
                if (fragment.cameraHolder != null && fragment.cameraHolder.state.camera != null) {
                    CameraFrames.feed(fragment.cameraHolder.state.camera, cameraImage);
                }
            }
            // Runs everything posted to the main looper, including replies and screen start-up.
            shadowOf(Looper.getMainLooper()).idle();
            for (; seenCallsToDart < dart.callsToDart.size(); seenCallsToDart++) {
                Map.Entry<String, ?> call = dart.callsToDart.get(seenCallsToDart);
                System.out.println("-> Dart " + call.getKey() + " " + call.getValue());
            }
            Intent intent;
            // Started intents are recorded on the application's shadow; all of them are drained,
            // printed and passed to launchOwn.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("intent " + intent + (intent.getData() == null ? "" : " data=" + intent.getData()));
                launchOwn(intent);
            }
            // Once answered, the remaining wait shrinks to 150 ms. An answer after 1 s of a 5 s
            // window ends the wait at about 1.15 s.
            if (reply.answered && System.currentTimeMillis() + 150 < end) {
                end = System.currentTimeMillis() + 150;
            }
            // The pause lets background threads, such as requests to the server, make progress
            // between rounds.
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private void launchOwn(Intent intent) {
        // Intents without a component, or with a component in another package, such as the album
        // pick, are only printed.
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity to resumed so its fragment and camera exist before the
            // next round.
            launched.add(Robolectric.buildActivity(type, intent).setup().get());
        } catch (ClassNotFoundException e) {
            System.out.println("no such activity " + intent.getComponent());
        }
    }

    /**
     * Turns parsed JSON into Java values recursively. JSONObject becomes a LinkedHashMap in the
     * order keys() returns, JSONArray becomes a list, JSONObject.NULL becomes null, and numbers,
     * strings and booleans pass through unchanged.
     */
    private static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
