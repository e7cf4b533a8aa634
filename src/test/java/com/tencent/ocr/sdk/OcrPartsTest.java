/*
 * Tests the SDK's parts one at a time under Robolectric, which supplies a working
 * android.graphics.Rect. The parts are NV21 rotation and cropping in ImageUtils, the card check
 * DetectionFramework runs on preview frames, Tc3Signer's hashing, and an OcrRecognizer call
 * against a local OcrCloudServer. The detection test writes the DetectRects and DetectionFramework
 * singletons and leaves them set. The recognition test swaps the static OcrRecognizer.address and
 * has to put it back.
 */
package com.tencent.ocr.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Rect;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.ocr.sdk.common.ISDKKitResultListener;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.net.OcrRecognizer;
import com.tencent.ocr.sdk.net.Tc3Signer;
import com.tencent.ocr.sdk.utils.ImageUtils;
import com.tencent.ocr.server.OcrCloudServer;
import com.tencent.youtu.sdkkitframework.framework.DetectionFramework;
import com.tencent.youtu.sdkkitframework.framework.DetectRects;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OcrPartsTest {
    /**
     * Lets byte values above 127, such as the 200 and 210 luma below, be written as int literals;
     * the cast keeps only the low eight bits.
     */
    private static byte[] frame(int... bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = (byte) bytes[i];
        }
        return out;
    }

    @Test
    public void rotateTurnsNv21ClockwiseAndCropKeepsChromaPairs() {
        // 4x4 luma 0..15, then 2x2 VU pairs 100..107
        byte[] nv21 = frame(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
                100, 101, 102, 103, 104, 105, 106, 107);
        // Each new row is an old column read bottom to top, so column 0 (0, 4, 8, 12) becomes 12,
        // 8, 4, 0. VU pairs move whole, so the pair grid (100,101)(102,103) over
        // (104,105)(106,107) becomes (104,105)(100,101) over (106,107)(102,103).
        assertArrayEquals(frame(12, 8, 4, 0, 13, 9, 5, 1, 14, 10, 6, 2, 15, 11, 7, 3,
                104, 105, 100, 101, 106, 107, 102, 103), ImageUtils.rotate(nv21, 4, 4));
        // 6 wide, 2 high: the rotated frame is 2 wide, 6 high
        byte[] wide = frame(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 100, 101, 102, 103, 104, 105);
        // The first new row is old column 0 read bottom to top, 6 then 0. The lone row of three VU
        // pairs turns into a column in the same order, so the chroma bytes stay 100 to 105.
        assertArrayEquals(frame(6, 0, 7, 1, 8, 2, 9, 3, 10, 4, 11, 5, 100, 101, 102, 103, 104, 105),
                ImageUtils.rotate(wide, 6, 2));

        // Offset 2,2 takes luma rows and columns 2 and 3 (10, 11, 14, 15) and the one VU pair over
        // them, the fourth pair, 106 and 107.
        assertArrayEquals(frame(10, 11, 14, 15, 106, 107), ImageUtils.crop(nv21, 4, 4, 2, 2, 2, 2));
        // odd offsets round down to even ones
        assertArrayEquals(frame(2, 3, 6, 7, 102, 103), ImageUtils.crop(nv21, 4, 4, 3, 1, 2, 2));
    }

    @Test
    public void detectionReportsOnlyAFrameWhoseDetectRectHoldsABrightCard() {
        int w = 64, h = 48;
        // The preview rect equals the frame size, so hasCard scales the detect rect by 1 and looks
        // at columns 16..47 and rows 12..35 as given.
        DetectRects.getInstance().previewRect = new Rect(0, 0, w, h);
        DetectRects.getInstance().detectRect = new Rect(16, 12, 48, 36);
        byte[] dark = new byte[w * h * 3 / 2];
        Arrays.fill(dark, (byte) 30);
        byte[] bright = dark.clone();
        // Only the luma plane turns bright, so the surround's mean of 210 plus 40 sets a threshold
        // of 250 that no pixel passes.
        Arrays.fill(bright, 0, w * h, (byte) 210);
        byte[] card = dark.clone();
        for (int y = 13; y < 36; y++) {
            // Sampling every second pixel from 16,12 gives 192 samples in the detect rect. This
            // card hits 165 of them (rows 14..34, columns 18..46), above the 0.75 share, and each
            // is above the all-30 surround's threshold of 70.
            Arrays.fill(card, y * w + 17, y * w + 47, (byte) 200);
        }
        Object[] heard = new Object[1];
        DetectionFramework framework = DetectionFramework.getInstance();
        framework.start((data, width, height) -> heard[0] = data);
        framework.detector.update(dark, w, h, 1);
        framework.detector.update(bright, w, h, 1);
        assertNull(heard[0]);
        framework.detector.update(card, w, h, 1);
        // The listener gets the very array passed in, and the detector stops the framework after
        // this first hit.
        assertSame(card, heard[0]);
        assertFalse(framework.started);
    }

    @Test
    public void canonicalRequestMatchesTheCloudApiDocsExample() {
        String body = "{\"Limit\": 1, \"Filters\": [{\"Values\": [\"\\u672a\\u547d\\u540d\"], \"Name\": \"instance-name\"}]}";
        // Checking the body's hash alone first tells a hashing fault apart from one in how
        // canonicalRequest joins content type, host and body.
        assertEquals("35e9c5b0e3ae67532d3c9f17ead6c90222632e5b1ff7f6e89887f1398934f064", Tc3Signer.sha256Hex(body));
        assertEquals("5ffe6a04c0664d6b969fab9a13bdab201d63ee709638e2749d62a09ca18d7031", Tc3Signer.sha256Hex(
                Tc3Signer.canonicalRequest("application/json; charset=utf-8", "cvm.tencentcloudapi.com", body)));
    }

    private static String[] recognize(String secretKey, OcrType type, byte[] jpeg) {
        // Slot 0 holds failed or succeed, and slots 1 to 3 hold the callback's arguments. The
        // array is read as soon as recognize returns, so the assertions hold only if the listener
        // was called before then.
        String[] got = new String[4];
        OcrRecognizer.recognize(OcrSDKConfig.newBuilder("AKIDtest", secretKey, null).build(), type, jpeg,
                new ISDKKitResultListener() {
                    @Override
                    public void onProcessFailed(String code, String errorMessage, String extra) {
                        got[0] = "failed";
                        got[1] = code;
                        got[2] = errorMessage;
                    }

                    @Override
                    public void onProcessSucceed(String response, String imageBase64, String extra) {
                        got[0] = "succeed";
                        got[1] = response;
                        got[2] = imageBase64;
                        got[3] = extra;
                    }
                });
        return got;
    }

    @Test
    public void recognitionRoundTripAgainstTheServiceStandIn() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        OcrCloudServer server = OcrCloudServer.start("right-key", 0);
        String defaultAddress = OcrRecognizer.address;
        OcrRecognizer.address = server.url();
        try {
            String[] front = recognize("right-key", OcrType.IDCardOCR_FRONT, jpeg.toByteArray());
            assertEquals("succeed", front[0]);
            JsonObject info = JsonParser.parseString(front[1]).getAsJsonObject();
            assertEquals("FRONT", info.get("CardSide").getAsString());
            assertEquals(40, info.get("ImageWidth").getAsInt());
            assertEquals(30, info.get("ImageHeight").getAsInt());
            assertEquals(info.get("RequestId").getAsString(), front[3]);
            // The image Base64 decodes to exactly the bytes sent, so the JPEG reaches the listener
            // unchanged.
            assertArrayEquals(jpeg.toByteArray(), java.util.Base64.getDecoder().decode(front[2]));

            String[] back = recognize("right-key", OcrType.IDCardOCR_BACK, jpeg.toByteArray());
            JsonObject backInfo = JsonParser.parseString(back[1]).getAsJsonObject();
            assertEquals("BACK", backInfo.get("CardSide").getAsString());
            assertNotEquals(front[3], back[3]);

            String[] wrongKey = recognize("wrong-key", OcrType.IDCardOCR_FRONT, jpeg.toByteArray());
            assertEquals("failed", wrongKey[0]);
            // The server recomputes each signature with its own key, so a client signing with
            // another key gets the signature error code.
            assertEquals("AuthFailure.SignatureFailure", wrongKey[1]);
        } finally {
            server.stop();
        }
        // Once the server is stopped, nothing answers on its port. The address is restored before
        // the assertions, so a failing one can't leave it set for later tests.
        String[] down = recognize("right-key", OcrType.IDCardOCR_FRONT, jpeg.toByteArray());
        OcrRecognizer.address = defaultAddress;
        assertEquals("failed", down[0]);
        assertEquals(OcrRecognizer.NETWORK_ERROR, down[1]);
    }
}
