// Stand-in for the cloud OCR service (the cloud API's IDCardOCR action, version 2018-11-19), which
// no registry serves: an HTTP server on 127.0.0.1 that checks each request's TC3-HMAC-SHA256
// signature with the secret key it was started with (recomputed through the client's Tc3Signer)
// and answers in the API's {"Response": {...}} shape: a new RequestId with the card side and the
// decoded image's width and height, or an Error with Code and Message.
package com.tencent.ocr.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ocr.sdk.net.Tc3Signer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import javax.imageio.ImageIO;

public class OcrCloudServer {
    private final HttpServer server;
    private final String secretKey;

    private OcrCloudServer(String secretKey, int port) throws IOException {
        this.secretKey = secretKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server that accepts requests signed with secretKey; port 0 picks a free port. */
    public static OcrCloudServer start(String secretKey, int port) throws IOException {
        return new OcrCloudServer(secretKey, port);
    }

    /** The address to set as OcrRecognizer.address. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject response;
        try {
            response = answer(exchange.getRequestHeaders(), body);
        } catch (RuntimeException e) {
            response = error("InvalidParameter", "Bad request: " + e);
        }
        response.addProperty("RequestId", UUID.randomUUID().toString());
        JsonObject root = new JsonObject();
        root.add("Response", response);
        byte[] out = root.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JsonObject answer(Headers headers, String body) {
        String auth = headers.getFirst("Authorization");
        String timestamp = headers.getFirst("X-TC-Timestamp");
        // Unlike the cloud API, which rejects a request whose X-TC-Timestamp is more than a few
        // minutes off its clock, this stub checks only that the signature matches, whatever the
        // timestamp's age.
        if (auth == null || timestamp == null || !auth.contains("Credential=") || !auth.equals(Tc3Signer.authorization(
                auth.replaceFirst("^.*Credential=([^/,]*).*$", "$1"), secretKey, "ocr",
                headers.getFirst("Content-Type"), headers.getFirst("Host"), Long.parseLong(timestamp), body))) {
            return error("AuthFailure.SignatureFailure",
                    "The provided credentials could not be validated. Please check your signature is correct.");
        }
        if (!"IDCardOCR".equals(headers.getFirst("X-TC-Action")) || !"2018-11-19".equals(headers.getFirst("X-TC-Version"))) {
            return error("InvalidAction", "The action or version is not supported.");
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String side = request.get("CardSide").getAsString();
        if (!side.equals("FRONT") && !side.equals("BACK")) {
            return error("InvalidParameterValue", "CardSide must be FRONT or BACK.");
        }
        BufferedImage image;
        try {
            // The cloud action also accepts an ImageUrl in place of ImageBase64; this stub reads
            // only ImageBase64.
            image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(request.get("ImageBase64").getAsString())));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            return error("FailedOperation.ImageDecodeFailed", "The image could not be decoded.");
        }
        // The real action returns recognized card fields such as Name and IdNum for FRONT; this
        // stub returns only the side and the decoded image's size.
        JsonObject result = new JsonObject();
        result.addProperty("CardSide", side);
        result.addProperty("ImageWidth", image.getWidth());
        result.addProperty("ImageHeight", image.getHeight());
        return result;
    }

    private static JsonObject error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("Code", code);
        error.addProperty("Message", message);
        JsonObject response = new JsonObject();
        response.add("Error", error);
        return response;
    }
}
