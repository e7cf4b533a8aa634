/*
 * Sends one image to the OCR service and turns the answer into a listener call. recognize
 * Base64-encodes the JPEG and wraps it with the card side in a JSON body. It adds the action,
 * version, timestamp and optional region and token headers, signs the body with Tc3Signer and
 * hands the request to HttpSender. The static address and region are read once per call, so a
 * change only reaches later calls. The callback ends in onProcessSucceed, or in onProcessFailed
 * with the service's code, RESPONSE_ERROR or NETWORK_ERROR.
 */
package com.tencent.ocr.sdk.net;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.could.component.common.net.RequestMethod;
import com.tencent.could.component.common.net.ResponseCallback;
import com.tencent.ocr.sdk.common.ISDKKitResultListener;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrType;

import java.net.URI;
import java.util.Base64;
import java.util.HashMap;

import app.report.payload.HttpRequest;
import app.report.task.HttpSender;

/**
 * Recognises an ID card image with the cloud OCR service (action IDCardOCR, version 2018-11-19).
 * The request is signed with the config's secretId and secretKey and sent through HttpSender on
 * the calling thread. The answer's Response object goes to onProcessSucceed; an Error in it, or a
 * transport failure, to onProcessFailed. extra is the answer's RequestId ("" without one).
 */
public class OcrRecognizer {
    /** The OCR service address, a runtime setting; tests and the start point it at 127.0.0.1. */
    public static volatile String address = "https://ocr.tencentcloudapi.com";
    /** Sent as X-TC-Region when not empty. */
    public static volatile String region;
    /**
     * The same string goes into the Content-Type header and into the signature, so the two must
     * stay identical or the signed value no longer matches what is sent.
     */
    public static final String CONTENT_TYPE = "application/json; charset=utf-8";
    /**
     * Local failure codes handed to onProcessFailed in place of the service's Error.Code:
     * NETWORK_ERROR when the request fails, RESPONSE_ERROR when the answer has no Response object.
     */
    public static final String NETWORK_ERROR = "NetworkError";
    public static final String RESPONSE_ERROR = "ResponseError";

    public static void recognize(OcrSDKConfig config, OcrType ocrType, byte[] jpeg, ISDKKitResultListener listener) {
        // Base64 output holds only letters, digits, '+', '/' and '=', so it can go into the JSON
        // string below without escaping.
        String image = Base64.getEncoder().encodeToString(jpeg);
        // Every type but IDCardOCR_BACK, null included, is sent as the front side.
        String side = ocrType == OcrType.IDCardOCR_BACK ? "BACK" : "FRONT";
        String body = "{\"ImageBase64\":\"" + image + "\",\"CardSide\":\"" + side + "\"}";
        // Copied once so the URL that is sent and the host that is signed come from the same
        // value, even if address changes meanwhile.
        String url = address;
        // Seconds since the epoch; the same value goes into X-TC-Timestamp and into the
        // signature's scope, and they must agree.
        long timestamp = System.currentTimeMillis() / 1000;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", CONTENT_TYPE);
        headers.put("X-TC-Action", "IDCardOCR");
        headers.put("X-TC-Version", "2018-11-19");
        headers.put("X-TC-Timestamp", String.valueOf(timestamp));
        if (!TextUtils.isEmpty(region)) {
            headers.put("X-TC-Region", region);
        }
        if (!TextUtils.isEmpty(config.getTempToken())) {
            headers.put("X-TC-Token", config.getTempToken());
        }
        // Signed last, over the exact body string and the authority of url (host:port when a port
        // is given), so neither may change after this line.
        headers.put("Authorization", Tc3Signer.authorization(config.getSecretId(), config.getSecretKey(), "ocr",
                CONTENT_TYPE, URI.create(url).getAuthority(), timestamp, body));
        HttpRequest request = HttpRequest.Builder.newBuilder().setUrl(url).setMethod(RequestMethod.POST)
                .setHeaders(headers).setBody(body).build();
        HttpSender.send(request, new ResponseCallback() {
            @Override
            public void onSuccess(String text) {
                JsonObject response;
                try {
                    // Invalid JSON, a non-object root or a non-object Response all throw here and
                    // are folded into the missing-Response case; an answer without Response gives
                    // null directly.
                    response = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("Response");
                } catch (RuntimeException e) {
                    response = null;
                }
                if (response == null) {
                    listener.onProcessFailed(RESPONSE_ERROR, "no Response in the answer: " + text, "");
                    return;
                }
                // An answer without RequestId reports "" as the request id.
                String requestId = response.has("RequestId") ? response.get("RequestId").getAsString() : "";
                JsonObject error = response.getAsJsonObject("Error");
                // An Error object inside Response takes precedence over any result fields.
                if (error != null) {
                    listener.onProcessFailed(error.get("Code").getAsString(), error.get("Message").getAsString(), requestId);
                } else {
                    // The whole Response object is passed on as JSON text, together with the
                    // Base64 image that was sent.
                    listener.onProcessSucceed(response.toString(), image, requestId);
                }
            }

            @Override
            public void onFailure(String reason) {
                // Transport failures carry no request id, since no answer was parsed.
                listener.onProcessFailed(NETWORK_ERROR, reason, "");
            }
        });
    }
}
