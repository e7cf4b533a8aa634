/*
 * Sends one HTTP request synchronously with retries and reports a single outcome to a
 * ResponseCallback. For each try, exchange configures the connection, writes the optional body
 * (gzip-compressed if requested) and returns the status code. read then collects the response
 * text.
 */
package app.report.task;

import com.tencent.could.component.common.net.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import app.report.payload.HttpRequest;

/**
 * Sends one HttpRequest on the calling thread. A try that fails with an I/O error or a 5xx answer
 * is repeated until getRetryCount() tries are used; then the callback gets onSuccess(body) for a
 * 2xx answer, else onFailure(reason).
 */
public class HttpSender {
    public static void send(HttpRequest request, ResponseCallback callback) {
        String reason = "no try made";
        // At least one try is made even when getRetryCount is zero or negative.
        for (int attempt = 0; attempt < Math.max(1, request.getRetryCount()); attempt++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                try {
                    int code = exchange(connection, request);
                    // For codes of 400 and above the text comes from the error stream, which may
                    // be null; read turns null into an empty string.
                    String body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    if (code >= 200 && code < 300) {
                        callback.onSuccess(body);
                        return;
                    }
                    reason = "HTTP " + code + " " + body;
                    // A 3xx or 4xx answer stops at once; only 5xx answers and I/O errors go on to
                    // another try.
                    if (code < 500) {
                        break;
                    }
                } finally {
                    // Runs on every path, including the early return after onSuccess.
                    connection.disconnect();
                }
            } catch (IOException e) {
                reason = e.toString();
            }
        }
        callback.onFailure(reason);
    }

    private static int exchange(HttpURLConnection connection, HttpRequest request) throws IOException {
        connection.setRequestMethod(request.getMethod().name());
        connection.setConnectTimeout(request.getTimeoutMillis());
        connection.setReadTimeout(request.getTimeoutMillis());
        // Set before the request's own headers, so a header with the same name replaces it.
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (request.getBody() != null) {
            byte[] body = request.getBody().getBytes(StandardCharsets.UTF_8);
            if (request.isCompressed()) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                // Closing the gzip stream writes its trailer, so the bytes are taken only after
                // this block.
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(body);
                }
                body = zipped.toByteArray();
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            connection.setDoOutput(true);
            // Declares the exact byte count (after compression when used), so the body is streamed
            // without being buffered.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        return connection.getResponseCode();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
